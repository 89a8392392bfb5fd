/*
 * Requests a device password reminder for the stored key in the background, then hands the
 * returned string, or ServerTask's recorded error, to a StringFetchListener.
 */
package com.selrania.flirtodroid.tasks;

public final class FetchStringTask extends ServerTask {
	// used for the device password reminder
	private String key;
	private StringFetchListener listener;

	@Override
	protected final Object runInBackground(final Object[] params) {
		return this.connection.requestDevicePasswordReminder(this.key);
	}

	@Override
	protected final void onPostExecute(final Object result) {
		final String string = (String) result;

		if (this.error != null) {
			this.listener.onStringError(this.error);
		} else {
			// A null string from the connection still counts as success and is passed on as is.
			this.listener.onStringFetched(string);
		}
	}

	public FetchStringTask(final StringFetchListener listener, final String key) {
		this.key = key;
		this.listener = listener;
	}
}
