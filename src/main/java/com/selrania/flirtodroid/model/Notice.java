/*
 * Holds a server notice's localized text and id, ordered by id.
 */
package com.selrania.flirtodroid.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class Notice extends JsonPaths implements Comparable
{
	private String text;
	private long id;
	
	public final String getText()
	{
		return text;
	}
	
	public final long getId()
	{
		return id;
	}
	
	/**
	 * Sorts ascending by id, e.g. 7 against 3 gives 4; a null argument sorts this notice first.
	 */
	@Override
	public final int compareTo(Object object)
	{
		Notice notice = (Notice)object;
		
		if(notice == null)
			return -1;
		
		return (int)(id - notice.id);
	}
	
	public Notice(JSONObject data) throws JSONException
	{
		text = getStringByPath(data, "localizedText");
		id = getLongByPath(data, "getID");
	}
}
