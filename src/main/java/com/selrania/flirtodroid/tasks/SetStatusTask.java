/*
 * Rates a user with the given value in the background, then echoes the same id and value to the
 * listener on success or passes the recorded WebServiceException on failure.
 */
package com.selrania.flirtodroid.tasks;

public final class SetStatusTask extends ServerTask {
	private final SetStatusListener listener;
	private Long id;
	private final int value;

	@Override
	protected final Object runInBackground(final Object[] params) {
		this.connection.rateUser(this.id, this.value);
		return 1;
	}

	@Override
	protected final void onPostExecute(final Object result) {

		if (this.error != null) {
			this.listener.onStatusError(this.error);
		} else {
			this.listener.onStatusSet(this.id, this.value);
		}
	}

	public SetStatusTask(SetStatusListener listener, Long id, int value) {
		super();
		this.listener = listener;
		this.id = id;
		this.value = value;
	}

}
