package com.selrania.flirtodroid.imaging;

/**
 * Stops the image work of an activity that is being left: every thread of its group is
 * interrupted and the group is emptied.
 */
public final class ActivityTracker {
	private static ActivityTracker instance;

	private ActivityTracker() {
	}

	public static synchronized ActivityTracker getInstance() {
		if (instance == null) {
			instance = new ActivityTracker();
		}
		return instance;
	}

	public final void release(TaskGroup group) {
		for (Thread thread : group) {
			thread.interrupt();
		}
		group.clear();
	}
}
