package com.selrania.flirtodroid.ui.activities;

/**
 * Runnable that calls Account.updateAccount for the given account.
 */
final class AccountUpdateTask implements Runnable {
   AccountUpdateTask(Account account) { this.account = account; }

   @Override
   public final void run() {
      Account.updateAccount(account);
   }

   final Account account;
}
