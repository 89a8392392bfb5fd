/*
 * A countdown whose duration and starting value are both the given interval.
 */
package com.selrania.flirtodroid.model;

public final class TimedEntry extends CountdownTimer
{
	public TimedEntry(long now, long interval)
	{
		setDurationMs(interval);
		startCountdown(interval);
	}
}
