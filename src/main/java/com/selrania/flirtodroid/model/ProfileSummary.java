/*
 * Holds a profile summary as public fields read from plain JSON keys. getPhoto picks the medium
 * photo on large screens and the small one otherwise.
 */
package com.selrania.flirtodroid.model;

import com.selrania.flirtodroid.app.App;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProfileSummary
{
	public long id;
	public String name;
	public String info;
	public String photoUrl;
	public String mediumPhotoUrl;
	public String largePhotoUrl;
	public int age;
	public int gender;
	public int mood;
	public String text;
	public long time;
	
	public final boolean isMale()
	{
		// Only gender 1 counts as male.
		return gender == 1;
	}
	
	public final String getPhoto()
	{
		if(App.isLargeScreen())
		{
			return mediumPhotoUrl;
		}
		
		return photoUrl;
	}
	
	public ProfileSummary(JSONObject data) throws JSONException
	{
		id = data.getLong("id");
		name = data.getString("flirtname");
		
		// flirtinfo is the only optional key; every other key read here makes the org.json getter
		// throw JSONException when absent.
		if(data.has("flirtinfo"))
		{
			info = data.getString("flirtinfo");
		}
		
		photoUrl = data.getString("photo");
		mediumPhotoUrl = data.getString("photo_m");
		largePhotoUrl = data.getString("photo_l");
		text = data.getString("text");
		gender = data.getInt("gender");
		mood = data.getInt("mood");
		time = data.getLong("time");
		age = data.getInt("age");
	}
}
