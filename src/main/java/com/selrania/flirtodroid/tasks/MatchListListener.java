/*
 * Callback for a match load: two ProfileSummary lists on success, or an exception.
 */
package com.selrania.flirtodroid.tasks;

import com.selrania.flirtodroid.model.ProfileSummary;

import java.util.List;

public interface MatchListListener {

	public void onMatchesLoaded(final List<ProfileSummary> likeMe, final List<ProfileSummary> everyOne);
	public void onError3(Exception error);
}
