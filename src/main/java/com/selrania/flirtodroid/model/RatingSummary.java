package com.selrania.flirtodroid.model;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Who rated the signed-in user, from a getRecentRatings reply:
 * {"raters":{"<rating 1..11>":[user ids]}, "numDeletable":n, "deletableFreaks":{"<count>":cost}}.
 */
public final class RatingSummary extends JsonPaths {
	/**
	 * Index is rating - 1: slot 0 holds rating 1 and slot 10 holds rating 11. A slot stays null
	 * when no one gave that rating.
	 */
	private final long[][] raterIds = new long[11][];
	private final int numDeletable;
	private final HashMap<Integer, Integer> deletableFreaks = new HashMap<Integer, Integer>();

	public RatingSummary(JSONObject data) throws JSONException {
		JSONObject raters = getJSONObjectByPath(data, "raters");
		if (raters != null) {
			for (int rating = 1; rating <= 11; rating++) {
				JSONArray ids = raters.optJSONArray(String.valueOf(rating));
				// An empty array also leaves the slot null, so callers only need to test for null.
				if (ids != null && ids.length() > 0) {
					raterIds[rating - 1] = new long[ids.length()];
					for (int i = 0; i < ids.length(); i++)
						raterIds[rating - 1][i] = ids.getLong(i);
				}
			}
		}
		numDeletable = getIntByPath(data, "numDeletable");
		JSONObject freaks = getJSONObjectByPath(data, "deletableFreaks");
		if (freaks != null) {
			for (@SuppressWarnings("unchecked")
			Iterator<String> i = freaks.keys(); i.hasNext();) {
				String count = i.next();
				// A key that isn't a number throws NumberFormatException, not JSONException.
				deletableFreaks.put(Integer.valueOf(count), freaks.getInt(count));
			}
		}
	}

	/**
	 * @param rating 1 to 11
	 * @return ids of the users who gave that rating, or null when none did
	 */
	public final long[] getRaterIds(int rating) {
		// A rating outside 1 to 11 throws ArrayIndexOutOfBoundsException.
		return raterIds[rating - 1];
	}

	public final int getNumDeletable() {
		return numDeletable;
	}

	/**
	 * @return the cost per freak of each number of freaks that can be deleted at once
	 */
	public final HashMap<Integer, Integer> getDeletableFreaks() {
		// This is the live map, so changes made by the caller show in this summary.
		return deletableFreaks;
	}
}
