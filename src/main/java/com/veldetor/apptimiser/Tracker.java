package com.veldetor.apptimiser;

/**
 * Somo Apptimiser analytics tracker.
 *
 */
public interface Tracker 
{
	/**
	 * Records an event of the given type with optional source, source site and info.
	 */
	void track(
		int eventType,
		String source,
		String sourceSite,
		String info
	);
	
	/**
	 * Uploads the queued events.
	 */
	void flush();
}
