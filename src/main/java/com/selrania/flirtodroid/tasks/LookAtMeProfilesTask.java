package com.selrania.flirtodroid.tasks;

import android.util.Log;

import com.selrania.flirtodroid.model.Bid;
import com.selrania.flirtodroid.model.ProfileSize;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.model.UberProfile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Task to load a list of user's who have bid on a list of selected gifts.
 * 
 */
public final class LookAtMeProfilesTask extends ServerTask {

	private String tag = "GetLookAtMeProfilesTask";

	private final LookAtMeListener listener;
	private final List<Bid> profiles;

	private List<Bid> matchingProfiles;
	private List<Bid> otherMatches;

	@Override
	protected final Object runInBackground(Object... params1)
			throws JSONException {
		// extract the profile ids from the bids
		List<Long> ids = new ArrayList<Long>(profiles.size());

		// The bids are compared with the current user's profile.
		UberProfile myProfile = SharedData.getInstance().getMyProfile();

		for (Bid bid : profiles) {
			ids.add(bid.getDurationMs());
		}

		// load the bidders' profiles; the returned list is not used here
		this.connection.getProfilesOfType(ids,
				ProfileSize.Thumb);

		// sort the bids into mutual matches and gender matches
		matchingProfiles = new ArrayList<Bid>();
		otherMatches = new ArrayList<Bid>();

		for (Bid bid : profiles) {
			UberProfile profileMatched = bid.getProfile();

			// Throws if the gender or target gender is null.
			Log.d(tag,
					"PofileId: " + profileMatched.getId() + "   Gender: "
							+ profileMatched.getGender().toString()
							+ "   TargetGender: "
							+ profileMatched.getTargetGender().name()
									.toString());

			// These two checks are independent, so one bid can land in both lists.
			if (profileMatched.isMutualMatch(myProfile)) {
				matchingProfiles.add(bid);
			}

			if (profileMatched.isGenderMatch(myProfile)) {
				otherMatches.add(bid);
			}
		}
		// Results are passed through fields; the return value only signals completion.
		return 1;
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute((Integer) result);

		if (error != null)
			listener.onError(error);
		else
			listener.onLookAtMeProfilesLoaded(matchingProfiles, otherMatches);
	}

	public LookAtMeProfilesTask(LookAtMeListener listener,
			List<Bid> matchingProfiles) {
		this.listener = listener;
		// The list is copied so that later changes by the caller do not affect the task.
		profiles = new ArrayList<Bid>(matchingProfiles);
	}
}
