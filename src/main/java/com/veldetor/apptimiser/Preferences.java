/*
 * Reads device id, referrer and fingerprint strings from the private somo_apptimiser preferences
 * and returns "" for any unset key; writes go through a PrefsEditor from newEditor.
 */
package com.veldetor.apptimiser;

import android.content.Context;
import android.content.SharedPreferences;

final class Preferences 
{
	final SharedPreferences prefs;
	
	Preferences(Context context) {
		prefs = context.getSharedPreferences("somo_apptimiser", Context.MODE_PRIVATE);
	}
	
	final PrefsEditor newEditor() {
		return new PrefsEditor(this);
	}
	
	final String getDeviceId() {
		return prefs.getString("device.id", "");
	}
	
	final String getReferrer() {
		return prefs.getString("referrer", "");
	}

	final String getFingerprint() {
		return prefs.getString("fingerprint", "");
	}

}
