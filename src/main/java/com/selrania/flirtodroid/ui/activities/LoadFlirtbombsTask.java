/*
 * Server task that fetches flirt bombs, builds a sorted list of Notice objects in the background,
 * and then hands that list, or the error, to the SendFlirtbomb screen.
 */
package com.selrania.flirtodroid.ui.activities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.selrania.flirtodroid.model.JsonPaths;
import com.selrania.flirtodroid.model.Notice;
import com.selrania.flirtodroid.tasks.ServerTask;

public final class LoadFlirtbombsTask extends ServerTask {

	final SendFlirtbomb sendFlirtbomb;
	private List<Notice> items;

	protected LoadFlirtbombsTask(SendFlirtbomb activity) {
		this.sendFlirtbomb = activity;
	}
	
	@Override
	protected Object runInBackground(Object... urls) throws JSONException {
		items = new ArrayList<Notice>(100);
		for (JSONObject object : JsonPaths.toJSONObjectList(this.connection.getFlirtBombs())) {
			// Cancellation is checked for each item and returns 0 early, leaving items partly
			// filled; onPostExecute then drops the result.
			if (isCancelled()) {
				return 0;
			}
	
			items.add(new Notice(object));
		}
		
		// Orders the list by Notice's natural ordering.
		Collections.sort(items);
		
		return 1;
	}

	@Override
	protected void onPostExecute(Object result) {
		// Loading is cleared before the cancel check, so the indicator stops even when the result
		// is dropped.
		sendFlirtbomb.setLoading(false);

		if (isCancelled()) {
			return;
		}

		if (this.error != null) {
			sendFlirtbomb.showError(error);
		} else {
			sendFlirtbomb.showRecipientOptions(items);
		}
	}
	
}
