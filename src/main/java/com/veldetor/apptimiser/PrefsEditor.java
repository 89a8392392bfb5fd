/*
 * Batches writes to the owner's preferences. Each setter returns this for chaining, and nothing is
 * saved until commit, which returns whether the write succeeded.
 */
package com.veldetor.apptimiser;

import android.content.SharedPreferences;

final class PrefsEditor 
{
	final Preferences owner;
	private final SharedPreferences.Editor editor;
	
	PrefsEditor(final Preferences prefs)
	{
		this.owner = prefs;
		this.editor = prefs.prefs.edit();
	}
	
	final boolean commit() {
		return editor.commit();
	}
	
	/**
	 * A null value removes the key instead of storing it, so later reads return the getters' ""
	 * default.
	 */
	private PrefsEditor putOrRemove(final String name, final String value) {
		if (value != null)
			editor.putString(name, value);
		else
			editor.remove(name);
		return this;
	}

	final PrefsEditor setDeviceId(final String id) {
		return putOrRemove("device.id", id);
	}
	
	final PrefsEditor setReferrer(final String referrer) {
		return putOrRemove("referrer", referrer);
	}

	final PrefsEditor setFingerprint(final String fingerprint) {
		return putOrRemove("fingerprint", fingerprint);
	}
}
