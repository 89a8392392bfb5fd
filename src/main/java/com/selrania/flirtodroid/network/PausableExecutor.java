/*
 * Single-thread executor for ImageCache's image load tasks, whose worker can be held between tasks
 * by a pause flag.
 */
package com.selrania.flirtodroid.network;

import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

final class PausableExecutor extends ThreadPoolExecutor {
	private boolean paused;
	private ReentrantLock pauseLock = new ReentrantLock();
	private Condition resumed = pauseLock.newCondition();
	final ImageCache owner;
	
	public PausableExecutor(ImageCache ref, TimeUnit unit, BlockingQueue queue) {
		// Core and maximum size are both 1, so queued tasks run one at a time in queue order; idle
		// keep-alive is 10 in the given unit.
		super(1,1,10,unit,queue);
		owner=ref;
	}
		
	@Override
	protected final void beforeExecute(Thread thread,Runnable runnable) {
		super.beforeExecute(thread, runnable);
		Log.d(ImageCache.logTag, "queue size :" + super.getQueue().size());
		pauseLock.lock();
		try {
			// Each task waits here while paused is set, until the resumed condition is signalled.
			// The loop rechecks the flag after spurious wakeups.
			while(paused) {
				resumed.await();
			}
		} catch (InterruptedException e) {
			// Restores the worker's interrupted status so the task that follows can see it.
			thread.interrupt();
		} finally {
			pauseLock.unlock();
		}
	}
	
	/**
	 * Drops queued tasks that have not started; a task already running finishes.
	 */
	public final void clearQueue() {
		super.getQueue().clear();
	}
}
