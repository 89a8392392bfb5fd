package com.selrania.flirtodroid.model;

/**
 * What a sign-up asks the server for: e-mail (title), password (text), chosen flirtname (url), own
 * and wanted gender (thumbnail, fullImage), date of birth (timestamp) and the newsletter choice
 * (hidden).
 */
public final class ProfileDetails {
	public String title;
	public String text;
	public String url;
	public GenderPreference thumbnail;
	public GenderPreference fullImage;
	public long timestamp;
	public boolean hidden;
}
