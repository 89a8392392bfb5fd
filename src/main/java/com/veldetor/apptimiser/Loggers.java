/*
 * Holds the single logcat logger shared across the package.
 */
package com.veldetor.apptimiser;

final class Loggers 
{
	static final Logger appLogger = new LogcatLogger("SomoApptimiser");
}
