/*
 * Fetches the recent ratings for a profile id, wraps the JSON in a RatingSummary and passes it to
 * the listener only when no error was recorded.
 */
package com.selrania.flirtodroid.tasks;

import com.selrania.flirtodroid.model.RatingSummary;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task to load the rating summary of a profile.
 */
public final class ProfileLoadTask extends ServerTask {

    private final ProfileListener listener;
    private final int profileId;

    @Override
    protected final Object runInBackground(Object... params) throws JSONException {
        JSONObject data = this.connection.getRecentRatings(profileId);
        RatingSummary summary = new RatingSummary(data);
        return summary;
    }

    @Override
    protected final void onPostExecute(Object result) {

    	RatingSummary summary = (RatingSummary)result;
        
    	// errors are not reported to the listener
    	if (error == null)
            listener.onProfileLoaded(summary);
    }

    public ProfileLoadTask(ProfileListener listener, int inProfileId) {
        this.listener = listener;
        profileId = inProfileId;
    }
}
