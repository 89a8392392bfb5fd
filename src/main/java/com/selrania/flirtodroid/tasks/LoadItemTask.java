/*
 * Calls markRead for an item in the background and, if the server returns a JSON response, builds
 * a Conversation2 from it and passes it with the read flag to the shared store's
 * markDirectMessageRead. The listener learns only whether ServerTask recorded an error.
 */
package com.selrania.flirtodroid.tasks;

import org.json.JSONException;
import org.json.JSONObject;

import com.selrania.flirtodroid.model.Conversation2;
import com.selrania.flirtodroid.model.SharedData;

public final class LoadItemTask extends ServerTask {
	private final LoadItemListener listener;
	private final long itemId;
	private boolean read = false;

	@Override
	protected final Object runInBackground(final Object[] params) throws JSONException {
		final JSONObject response = this.connection.markRead(this.itemId);
		if (response != null) {
			final SharedData shared = SharedData.getInstance();
			shared.markDirectMessageRead(new Conversation2(response), this.read);
		}
		// This constant result is not read by onPostExecute.
		return 1;
	}

	@Override
	protected final void onPostExecute(final Object result) {
		if (this.error != null) {
			this.listener.onError(this.error);
		} else {
			this.listener.onItemLoaded();
		}
	}

	public LoadItemTask(final LoadItemListener checkStateListener, final long itemId, final boolean read) {
		super();
		this.listener = checkStateListener;
		this.itemId = itemId;
		this.read = read;
	}

}
