/*
 * Defines the logging calls used across the package, each tied to the tag given at construction;
 * subclasses choose where output goes and return an int result.
 */
package com.veldetor.apptimiser;

abstract class Logger {
	protected final String tag;

	protected Logger(final String tag) {
		this.tag = tag;
	}

	abstract int debug(String message);
	abstract int debugFormatted(String format, Object... args);
	abstract int debugThrowableFormatted(Throwable th, String format, Object... args);
	abstract int error(String message, Throwable th);
	abstract int errorFormatted(Throwable th, String format, Object... args);
	abstract int info(String message);
	abstract int warn(String message);
	abstract int warnFormatted(String format, Object... args);
}
