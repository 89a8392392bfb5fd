/*
 * Fetches the initial state for this app version and device identifier, extracts its convs array
 * and merges it into the shared conversation store. The task yields false when the state or the
 * array is missing, so the listener can tell a silent miss, reported as
 * onConversationsResult(false), apart from a thrown error.
 */
package com.selrania.flirtodroid.tasks;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.model.DeviceIdentity;
import com.selrania.flirtodroid.model.JsonPaths;
import com.selrania.flirtodroid.model.SharedData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LoadConversationsTask extends ServerTask {
	private final ConversationsListener listener;

	@Override
	protected final Object runInBackground(final Object[] params) throws JSONException {
		Boolean result = true;

		// API version number
		final JSONObject initialState = this.connection.getInitialState(App.getVersionName(App.getAppContext()), DeviceIdentity.getIdentifier());

		if (initialState == null) {
			result = false;
		} else {
			final JSONArray conversations = JsonPaths.getJSONArrayByPath(initialState, "convs");

			if (conversations == null) {
				result = false;
			} else {

				final SharedData shared = SharedData.getInstance();
				shared.getConversations().mergeConversations(conversations);


			}
		}

		return result;
	}

	@Override
	protected final void onPostExecute(final Object result) {
		final Boolean success = (Boolean) result;

		super.onPostExecute(success);

		if (this.error != null) {
			this.listener.onConversationsError(this.error);
		} else {
			// With no error the Boolean is never null, because runInBackground only returns true
			// or false.
			this.listener.onConversationsResult(success);
		}
	}

	public LoadConversationsTask(final ConversationsListener listener) {
		super();
		this.listener = listener;
	}

}
