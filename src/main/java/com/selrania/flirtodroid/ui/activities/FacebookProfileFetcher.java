/*
 * Runs off the UI thread after a completed Facebook sign-in. It parses the JSON text returned for
 * "me", copies the id, email, birthday and gender into the Login activity, then starts a
 * UserIdTask with that id. Any parse, I/O or date error is logged and reported back on the UI
 * thread through FacebookProfileErrorTask.
 */
package com.selrania.flirtodroid.ui.activities;

import android.content.Context;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Date;

import com.selrania.flirtodroid.model.GenderPreference;
import com.selrania.flirtodroid.tasks.UserIdTask;

import org.json.JSONException;
import org.json.JSONObject;

final class FacebookProfileFetcher implements Runnable {
    final FacebookLoginListener listener;

    FacebookProfileFetcher(FacebookLoginListener listener) {
        this.listener = listener;
    }

    public final void run() {
        try {
            // A missing field throws JSONException and skips the lookup; the error is reported.
            JSONObject profile = new JSONObject(listener.login.facebook.a("me"));
            // The fields are written one by one, so an error part way through leaves the earlier
            // ones set on the Login.
            listener.login.facebookId = profile.getString("id");
            listener.login.email = profile.getString("email");
            // Date(String) throws IllegalArgumentException on text it can't parse, and the last
            // catch handles that; the result is stored as epoch milliseconds.
            listener.login.dateOfBirth = new Date(profile.getString("birthday")).getTime();
            String gender = profile.getString("gender");
            // Only the text female, in any case, maps to FEMALE; any other value, including an
            // empty string, becomes MALE.
            listener.login.gender = gender.equalsIgnoreCase("female") ? GenderPreference.FEMALE : GenderPreference.MALE;
            new UserIdTask(listener.login, listener.login.facebookId, "fbc").execute(new Context[0]);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            listener.login.runOnUiThread(new FacebookProfileErrorTask(listener.login, e));
        } catch (JSONException e) {
            e.printStackTrace();
            listener.login.runOnUiThread(new FacebookProfileErrorTask(listener.login, e));
        } catch (IOException e) {
            e.printStackTrace();
            listener.login.runOnUiThread(new FacebookProfileErrorTask(listener.login, e));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            listener.login.runOnUiThread(new FacebookProfileErrorTask(listener.login, e));
        }
    }
}
