package com.selrania.flirtodroid.imaging;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * The background threads an activity runs for its images, so that they can be stopped together
 * when the activity is left. Its one user, the crop screen, starts none, so its group stays empty.
 */
public final class TaskGroup implements Iterable<Thread> {
	private final Set<Thread> threads = new HashSet<Thread>();

	public final synchronized void clear() {
		threads.clear();
	}

	@Override
	public final synchronized Iterator<Thread> iterator() {
		return new HashSet<Thread>(threads).iterator();
	}
}
