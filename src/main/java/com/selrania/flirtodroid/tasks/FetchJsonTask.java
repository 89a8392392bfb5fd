/*
 * Runs the connection's logout call on a background thread and, on the UI thread, tells the
 * listener only whether ServerTask recorded an error; the returned JSON is not passed on.
 */
package com.selrania.flirtodroid.tasks;

import org.json.JSONObject;

public final class FetchJsonTask extends ServerTask {
	private final JsonFetchListener listener;

	@Override
	protected final Object runInBackground(final Object[] params) {
		return this.connection.logout();
	}

	@Override
	protected final void onPostExecute(final Object result) {
		final JSONObject json = (JSONObject) result;

		super.onPostExecute(json);

		if (this.error != null) {
			this.listener.onJsonFetchFailed();
		} else {
			this.listener.onJsonFetched();
		}
	}

	public FetchJsonTask(final JsonFetchListener listener) {
		this.listener = listener;
	}
}
