/*
 * Sends a push-alert setting value to the server in the background and tells a RequestListener
 * whether ServerTask recorded an error, without passing the error itself.
 */
package com.selrania.flirtodroid.tasks;

import android.content.Context;

public final class SendRequestTask extends ServerTask {
	Context context;
	RequestListener listener;
	String value;

	@Override
	protected final Object runInBackground(final Object[] params) {
		this.connection.setPushAlerts(this.value);
		// The returned constant is not read by onPostExecute.
		return 1;
	}

	@Override
	protected final void onPostExecute(final Object result) {

		if (this.error != null) {
			this.listener.onRequestFailed();
		} else {
			this.listener.onRequestSent();
		}
	}

	public SendRequestTask(RequestListener listener, String value, Context context) {
		super();
		this.value = value;
		this.listener = listener;
		this.context = context;
	}

}
