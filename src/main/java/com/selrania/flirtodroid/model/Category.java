/*
 * Holds a named category read from JSON and sorts categories by their rd.categoryorder value.
 */
package com.selrania.flirtodroid.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class Category extends JsonPaths implements Comparable
{
	private int order;
	private String name;
	private long id;
	
	public final String getName()
	{
		return name;
	}
	
	public final long getId()
	{
		return id;
	}
	
	/**
	 * Sorts ascending by order, e.g. 2 against 5 gives -3; a null argument sorts this category
	 * first.
	 */
	@Override
	public final int compareTo(Object object)
	{
		Category category = (Category)object;
		
		if(category == null)
			return -1;
		
		return order - category.order;
	}
	
	public Category(JSONObject data) throws JSONException
	{
		name = getStringByPath(data, "getName");
		id = getLongByPath(data, "getID");
		order = getIntByPath(data, "rd.categoryorder");
	}
}
