package com.selrania.flirtodroid.model.store;

import com.selrania.flirtodroid.model.Bid;
import com.selrania.flirtodroid.model.CountdownTimer;
import com.selrania.flirtodroid.model.TimedEntry;
import com.selrania.flirtodroid.model.UberProfile;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The signed-in user's running paid features with the time they have left: "WhoRatedMe" from the
 * profile's subscription end (epoch seconds) and "LookAtMe" from the user's own bid.
 */
public final class SubscriptionStore {
	private final Map<String, CountdownTimer> subscriptions = new HashMap<String, CountdownTimer>();

	public final synchronized void setSubscriptions(UberProfile me, List<Bid> bids) {
		// The map is cleared first, so a feature that has ended drops out.
		subscriptions.clear();
		long now = System.currentTimeMillis();
		// Converts seconds to milliseconds; for example, 90 s becomes 90,000 ms.
		long whoRatedMeEnd = me.getWhoRatedMeSubscription() * 1000;
		if (whoRatedMeEnd > now)
			subscriptions.put("WhoRatedMe", new TimedEntry(now, whoRatedMeEnd - now));
		// Locks the caller's list while iterating, as a synchronized list requires.
		synchronized (bids) {
			for (Bid bid : bids) {
				if (bid.getDurationMs() == me.getId())
					subscriptions.put("LookAtMe", bid);
			}
		}
	}

	/**
	 * @return the named feature's countdown, or null when it is not running
	 */
	public final synchronized CountdownTimer getSubscription(String name) {
		return subscriptions.get(name);
	}
}
