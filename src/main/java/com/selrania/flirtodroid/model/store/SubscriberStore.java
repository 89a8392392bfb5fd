package com.selrania.flirtodroid.model.store;

import com.selrania.flirtodroid.model.JsonPaths;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * Backstage passes: the users holding a pass to the signed-in user's backstage (subscribers) and
 * the users whose backstage the signed-in user holds a pass to (subscriptions). The server sends
 * each as an object keyed by user id.
 */
public final class SubscriberStore {
	/**
	 * The setters replace each set whole and never change it in place, so a set handed out earlier
	 * keeps the old ids.
	 */
	private Set<Long> backstageIds = Collections.synchronizedSet(new HashSet<Long>());
	private Set<Long> backstageOfIds = Collections.synchronizedSet(new HashSet<Long>());

	public final void setSubscribers(JSONObject subscribers) {
		backstageIds = toIdSet(subscribers);
	}

	public final void setSubscriptions(JSONObject subscriptions) {
		backstageOfIds = toIdSet(subscriptions);
	}

	/**
	 * @return ids of the users who hold a pass to the signed-in user's backstage
	 */
	public final Set<Long> getBackstageIds() {
		return backstageIds;
	}

	/**
	 * @return ids of the users whose backstage the signed-in user holds a pass to
	 */
	public final Set<Long> getBackstageOfIds() {
		return backstageOfIds;
	}

	@SuppressWarnings("unchecked")
	private static Set<Long> toIdSet(JSONObject byUserId) {
		Set<Long> ids = Collections.synchronizedSet(new HashSet<Long>());
		if (byUserId != null)
			ids.addAll(JsonPaths.parseLongKeys(byUserId.keys()));
		return ids;
	}
}
