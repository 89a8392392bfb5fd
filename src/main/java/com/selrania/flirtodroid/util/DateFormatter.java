package com.selrania.flirtodroid.util;

import android.content.Context;

import com.selrania.resources.ResourceIds;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateFormatter {
	
    /**
     * These shared DateFormat instances are not synchronized, so two threads must not format at
     * the same time.
     */
    protected static final DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
    protected static final SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEEE");
    protected static final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);

	/**
	 * Checks whether the first Calendar's date is after the second Calendar's
	 * date.
	 * <p>
	 * If either calendar is <code>null</code>, an
	 * <code>IllegalArgumentException</code> is thrown.
	 * </p>
	 * 
	 * @param cal1
	 *            the first date, not altered, not null
	 * @param cal2
	 *            the second date, not altered, not null
	 * @return true if cal1 date is after cal2 date ignoring time.
	 * @exception IllegalArgumentException
	 *                if either calendar is null
	 */
	private static boolean isAfterDay(final Calendar cal1, final Calendar cal2) {
		if (cal1 == null || cal2 == null) {
			throw new IllegalArgumentException("The dates must not be null");
		}
		if (cal1.get(Calendar.ERA) < cal2.get(Calendar.ERA)) {
			return false;
		}
		if (cal1.get(Calendar.ERA) > cal2.get(Calendar.ERA)) {
			return true;
		}
		if (cal1.get(Calendar.YEAR) < cal2.get(Calendar.YEAR)) {
			return false;
		}
		if (cal1.get(Calendar.YEAR) > cal2.get(Calendar.YEAR)) {
			return true;
		}
		// Same era and year, so only the day of year is compared and the time of day is ignored.
		return cal1.get(Calendar.DAY_OF_YEAR) > cal2.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * Shows the time for events today or later, the weekday for the previous six days, and a short
	 * date otherwise. On the 10th, the 10th shows a time, the 4th to 9th a weekday, and the 3rd a
	 * date.
	 */
	public static String formatTimestamp(final long timestamp) {
		final Date date = new Date(timestamp);
		
        final Calendar eventDate = Calendar.getInstance();
		eventDate.setTime(date);

		final Calendar checkDate = Calendar.getInstance();
		checkDate.add(Calendar.DAY_OF_YEAR, -1);

		String result;

		if (isAfterDay(eventDate, checkDate)) {
			result = timeFormat.format(date);
		} else {
			checkDate.add(Calendar.DAY_OF_YEAR, -6);
			if (isAfterDay(eventDate, checkDate)) {
				result = weekdayFormat.format(date);
			} else {
				result = dateFormat.format(date);
			}
		}

		return result;
	}
	
	public static String formatTimeLeft(final Context context, final long milis) {
		// Seconds are truncated. Up to 3600 s counts as minutes: 3600000 ms gives 60, 3601000 ms
		// gives 1 hour, and under 60 s gives 0 minutes.
		final int secs = (int) (milis / 1000);
		String timeLeft;
		if (secs <= 3600) {
			timeLeft = String.format(context.getString(ResourceIds.mins_left), secs / 60);
		} else {
			timeLeft = String.format(context.getString(ResourceIds.hours_left), secs / 3600);
		}
		return timeLeft;
	}

}
