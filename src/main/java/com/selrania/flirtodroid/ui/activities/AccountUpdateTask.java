package com.selrania.flirtodroid.ui.activities;

/**
 * Runnable that restores the Market transactions if needed and reloads the purchased items of the
 * given account.
 */
final class AccountUpdateTask implements Runnable {
   AccountUpdateTask(Account account) { this.account = account; }

   @Override
   public final void run() {
      Account.restoreTransactionsIfNeeded(account);
      Account.loadPurchasedItems(account);
   }

   final Account account;
}
