/*
 * Runnable that, when run, adds every key of the given set into the account's purchaseKeys
 * collection in one addAll call.
 */
package com.selrania.flirtodroid.ui.activities;

import java.util.Set;

final class AccountAddAllTask implements Runnable {
	final Account account;
	private final Set purchases;

	AccountAddAllTask(Account account, Set purchaseKeys) {
		this.account = account;
		this.purchases = purchaseKeys;
	}

	public void run() {
		account.purchaseKeys.addAll(purchases);
	}

}
