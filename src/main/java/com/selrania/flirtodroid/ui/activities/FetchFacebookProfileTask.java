/*
 * Runs off the UI thread and parses the JSON returned by facebookAuth.a("me") into the Register
 * screen's facebookId, email, birthDate and gender fields. It then either rejects an underage user
 * or starts a UserIdTask. Every failure is posted back with runOnUiThread as a
 * FacebookProfileErrorTask.
 */
package com.selrania.flirtodroid.ui.activities;

import com.selrania.flirtodroid.model.GenderPreference;
import com.selrania.flirtodroid.tasks.UserIdTask;
import com.selrania.flirtodroid.util.ViewUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

final class FetchFacebookProfileTask implements Runnable{
	
	final FacebookLoginCallback callback;

	FetchFacebookProfileTask(FacebookLoginCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public final void run() {
		try {
			JSONObject response = new JSONObject(this.callback.activity.facebookAuth.a("me"));
			this.callback.activity.facebookId = response.getString("id");
			this.callback.activity.email = response.getString("email");
			// Missing email, birthday or gender throws a JSONException, which is reported on the
			// form.
			Date birthday = new Date(response.getString("birthday"));
			this.callback.activity.birthDate = birthday.getTime();
			// Only "female", in any letter case, maps to FEMALE; every other value maps to MALE.
			if(response.getString("gender").equalsIgnoreCase("female"))
				this.callback.activity.gender = GenderPreference.FEMALE;
			else
				this.callback.activity.gender = GenderPreference.MALE;
			// getYear counts from 1900 and getMonth is zero-based, so "06/15/1990" passes 90+1900,
			// 5 and 15.
			int age = ViewUtils.getAge(birthday.getYear() + 1900, birthday.getMonth(), birthday.getDate());
			// An age under 18 is reported on the UI thread, and no user id lookup starts.
			if (age < 18) {
				this.callback.activity.runOnUiThread(new ShowUnderageMessageTask(this));
			} else {
				// Starts the lookup with the facebookId just read and the "fbc" string.
				UserIdTask userIdTask = new UserIdTask(this.callback.activity, this.callback.activity.facebookId, "fbc");
				userIdTask.execute();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			this.callback.activity.runOnUiThread(new FacebookProfileErrorTask(this.callback.activity, e));
		} catch (JSONException e) {
			e.printStackTrace();
			this.callback.activity.runOnUiThread(new FacebookProfileErrorTask(this.callback.activity, e));
		} catch (IOException e) {
			e.printStackTrace();
			this.callback.activity.runOnUiThread(new FacebookProfileErrorTask(this.callback.activity, e));
		} catch (Exception e) {
			e.printStackTrace();
			this.callback.activity.runOnUiThread(new FacebookProfileErrorTask(this.callback.activity, e));
		}
	}
	
}
