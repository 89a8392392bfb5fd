/*
 * Measures a countdown from the moment startCountdown is called, so startCountdown must run before
 * formatRemaining, which reads startTime. durationMs is kept separately and plays no part in the
 * remaining time.
 */
package com.selrania.flirtodroid.model;

import android.content.Context;

import com.selrania.flirtodroid.util.DateFormatter;

import java.util.Calendar;
import java.util.Date;

/**
 * Countdown that formats the time remaining until its end.
 */
public class CountdownTimer extends JsonPaths {

	private Date startTime;
	private long offsetMs;
	private long durationMs;

	public final String formatRemaining(Context context) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(this.startTime);
		// The offset is cast to int, so it has to fit in an int, which is about 24.8 days in
		// milliseconds.
		calendar.add(Calendar.MILLISECOND, (int) offsetMs);
		return DateFormatter.formatTimeLeft(
				context,
				Math.max(0, calendar.getTime().getTime()
						- new Date().getTime()));
	}

	public final void startCountdown(long offsetMs) {
		this.offsetMs = Math.max(0, offsetMs);
		this.startTime = new Date();
	}

	public final long getDurationMs() {
		return this.durationMs;
	}

	public final void setDurationMs(long durationMs) {
		this.durationMs = durationMs;
	}

}
