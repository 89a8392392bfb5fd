/*
 * Sends every Logger call to Android logcat at the matching level under the instance's tag and
 * returns the log call's result. Formatted variants build the text with Locale.US so numbers look
 * the same on every device locale. The throwable variants pass the exception to logcat so its
 * stack trace is printed.
 */
package com.veldetor.apptimiser;

import android.util.Log;

import java.util.Locale;

final class LogcatLogger extends Logger 
{
	protected LogcatLogger(String tag) {
		super(tag);
	}

	@Override
	final int debug(final String message) {
		return Log.d(tag, message);
	}

	@Override
	final int debugFormatted(final String format, final Object... args) {
		return Log.d(tag, String.format(Locale.US, format, args));
	}

	@Override
	final int error(final String message, final Throwable th) {
		return Log.e(tag, message, th);
	}

	@Override
	final int info(final String message) {
		return Log.i(tag, message);
	}

	@Override
	final int warn(final String message) {
		return Log.w(tag, message);
	}

	@Override
	final int warnFormatted(final String format, final Object... args) {
		return Log.w(tag, String.format(Locale.US, format, args));
	}

	@Override
	final int debugThrowableFormatted(final Throwable th, final String format, final Object... args) {
		return Log.d(tag, String.format(Locale.US, format, args), th);
	}

	@Override
	final int errorFormatted(final Throwable th, final String format, final Object... args) {
		return Log.e(tag, String.format(Locale.US, format, args), th);
	}
}
