package com.selrania.flirtodroid.model;

/**
 * What a sign-up asks the server for: nickname (title), e-mail (text), chosen flirtname (url), own
 * and wanted gender, date of birth and the time zone flag.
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
