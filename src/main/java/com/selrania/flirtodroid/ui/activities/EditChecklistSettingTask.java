/*
 * Saves one option of a checklist setting to the server and refreshes shared profile data.
 * onPreExecute shows progress, runInBackground sends the update and applies the returned me object
 * to SharedData, and onPostExecute hides progress and then either reports the error or sets
 * RESULT_OK.
 */
package com.selrania.flirtodroid.ui.activities;

import android.app.Activity;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import com.selrania.resources.ViewIds;
import com.selrania.flirtodroid.model.Option;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.tasks.ServerTask;
import com.selrania.flirtodroid.util.ViewUtils;

final class EditChecklistSettingTask extends ServerTask {

	@Override
	protected final Object runInBackground(Object... arg) throws JSONException {
		JSONObject json;
		// execute(option) hands over an Object array holding the option. Only the first element is
		// used.
		Option rec = (Option) arg[0];
		String propertyValue;
		// Multiselect settings send the option's name as the field with true or false, while
		// single-select ones send the setting's field with the option's name as the value.
		if (this.setting.multiselect) {
			propertyValue = rec.selected ? "true" : "false";
			json = this.connection.updateProfile(this.setting.className, rec.getName(), propertyValue);
		} else {
			propertyValue = rec.getName();
			// A null name falls back to the id as text, e.g. id 42 sends "42".
			if (propertyValue == null) {
				propertyValue = Long.toString(rec.getId());
			}
			json = this.connection.updateProfile(this.setting.className, this.setting.fieldName, propertyValue);
		}
		// A reply without a me object throws JSONException out of this method.
		JSONObject jsonMe = json.getJSONObject("me");
		SharedData.getInstance().applyProfile(jsonMe);
		return 1;
	}

	@Override
	protected final void onPostExecute(Object result) {
		this.setting.setProgressVisible(false);
		// Errors meant for the user go to the error view, while other errors use the setting's own
		// display.
		if (error != null) {
			if (error.isPresentable()) {
				ViewUtils.setViewText(this.setting, ViewIds.error, error.getMessage());
				ViewUtils.setViewVisibility(this.setting, ViewIds.error, View.VISIBLE);
			} else {
				this.setting.onConversationsError(error);
			}
		} else {
			// RESULT_OK, returned with the original intent.
			this.setting.setResult(Activity.RESULT_OK, this.setting.getIntent());
		}
	}

	@Override
	protected final void onPreExecute() {
		this.setting.setProgressVisible(true);
	}

	EditChecklistSettingTask(EditChecklistSetting setting) {
		this.setting = setting;
	}

	EditChecklistSettingTask(EditChecklistSetting setting, byte flag) {
		this(setting);
	}

	final EditChecklistSetting setting;
}
