package com.veldetor.apptimiser;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.UUID;

/**
 * Decides once per process, when the class is first loaded, whether extra debug logging is on.
 */
final class DebugConfig {
	final static boolean debugEnabled; 
	
	static {
		Log.d("SomoApptimiser", "SomoApptimiser 1.0");	
		// Starts false, so if storage is not mounted, or the storage calls throw, debugging stays
		// off.
		boolean debug = false;
		try {
			final String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
			{
				// debugging is enabled by a marker file on external storage
				final UUID shitUUID = new UUID(5490616096640154030L, -7543749820389656280L);
				// The marker is a hidden file named "." followed by the UUID's string form, at the
				// storage root.
				final File file = new File(Environment.getExternalStorageDirectory(), "." + shitUUID);
				debug = file.exists();
				if (debug)
					Log.i("SomoApptimiser", "SomoApptimiser Debugging ON");
			}
		}
		catch (final Exception e) {}
		debugEnabled = debug;
	}
}
