package com.selrania.flirtodroid.tasks;

/**
 * Sends placeBid for the amount and reports whether it succeeded.
 */
public final class CheckStateTask extends ServerTask {
	private final CheckStateListener listener;
	private int amount;
	@Override
	protected final Object runInBackground(final Object[] params) {
		return this.connection.placeBid(this.amount);
	}

	@Override
	protected final void onPostExecute(final Object result) {
		final Boolean success = (Boolean) result;

		// A null or false result also counts as failure, in which case the listener may receive a null
		// error.
		if (this.error != null || success == null || !success) {
			this.listener.onCheckError(this.error);
		} else {
			this.listener.onCheckSucceeded();
		}
	}

	public CheckStateTask(final CheckStateListener checkStateListener, int amount) {
		super();
		this.listener = checkStateListener;
		this.amount = amount;

	}

}
