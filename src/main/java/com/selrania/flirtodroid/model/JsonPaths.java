/*
 * Static helpers that read values from nested JSONObjects using dot-separated paths such as
 * rd.row_created.ms. Every segment except the last names a nested object, and the last segment
 * names the value itself. getLongByPath and getDoubleByPath throw JSONException when any step is
 * missing. The int, string, boolean, object and array readers catch it instead and return 0, false
 * or null. The list converters and getLongMapByPath also declare JSONException. Subclasses inherit
 * these helpers and also inherit from Observable.
 */
package com.selrania.flirtodroid.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collection of static functions used to extract data from JSONObjects. Subclasses can use these
 * functions to access the data in the JSONObject via dot-separated paths.
 */
public abstract class JsonPaths extends Observable {

	/**
	 * Follows every segment except the last, so for a.b.c it returns the object at a.b; a path
	 * with one segment returns json itself.
	 */
	private static JSONObject parentObject(JSONObject json, String[] pathSegments)
			throws JSONException {
		JSONObject parent = json;
		for (int i = 0; i < pathSegments.length - 1; i++)
			parent = parent.getJSONObject(pathSegments[i]);
		return parent;
	}

	public static long getLongByPath(JSONObject json, String path) throws JSONException {
		// split takes a regular expression, which is why the dot is escaped.
		String[] pathSegments = path.split("\\.");
		JSONObject parent = parentObject(json, pathSegments);
		return parent.getLong(pathSegments[pathSegments.length - 1]);
	}

	public static int getIntByPath(JSONObject json, String path) {
		int value = 0;
		try {
			String[] pathSegments = path.split("\\.");
			JSONObject parent = parentObject(json, pathSegments);
			// On failure value stays 0, so a missing key reads the same as a stored 0.
			value = parent.getInt(pathSegments[pathSegments.length - 1]);
		} catch (JSONException ex) {}
		return value;
	}

	public static double getDoubleByPath(JSONObject json, String path) throws JSONException {
		String[] pathSegments = path.split("\\.");
		JSONObject parent = parentObject(json, pathSegments);
		return parent.getDouble(pathSegments[pathSegments.length - 1]);
	}

	public static String getStringByPath(JSONObject json, String path) {
		String value = null;
		String[] pathSegments = path.split("\\.");
		try {
			JSONObject parent = parentObject(json, pathSegments);
			value = parent.getString(pathSegments[pathSegments.length - 1]);
		} catch (JSONException ex) {}
		return value;
	}

	public static boolean getBooleanByPath(JSONObject json, String path) {
		boolean result = false;
		String[] pathSegments = path.split("\\.");
		try {
			JSONObject parent = parentObject(json, pathSegments);
			try {
				// Try an integer value first
				result = parent.getInt(pathSegments[pathSegments.length - 1]) > 0;
			} catch (JSONException ex) {
				// No, it's a boolean
				result = parent.getBoolean(pathSegments[pathSegments.length - 1]);
			}
		} catch (JSONException ex) {}
		return result;
	}

	public static JSONObject getJSONObjectByPath(JSONObject json, String path) {
		String[] pathSegments = path.split("\\.");
		JSONObject value = null;
		try {
			JSONObject parent = parentObject(json, pathSegments);
			value = parent.getJSONObject(pathSegments[pathSegments.length - 1]);
		} catch (JSONException ex) {}
		return value;
	}

	public static JSONArray getJSONArrayByPath(JSONObject json, String path) {
		String[] pathSegments = path.split("\\.");
		JSONArray value = null;
		try {
			JSONObject parent = parentObject(json, pathSegments);
			value = parent.getJSONArray(pathSegments[pathSegments.length - 1]);
		} catch (JSONException ex) {}
		return value;
	}

	public static List<JSONObject> getJSONObjectListByPath(JSONObject json, String path)
			throws JSONException {
		// Returns null when the array is absent, because getJSONArrayByPath gives null and
		// toJSONObjectList passes that null through.
		return toJSONObjectList(getJSONArrayByPath(json, path));
	}

	public static List<Long> toLongList(JSONArray jsonArray) throws JSONException {
		// The list is sized to the array length up front; an element that cannot be read as a long
		// throws JSONException.
		List<Long> result = new ArrayList<Long>(jsonArray.length());
		for (int i = 0; i < jsonArray.length(); i++)
			result.add(jsonArray.getLong(i));
		return result;
	}

	public static List<Integer> toIntList(JSONArray jsonArray) throws JSONException {
		List<Integer> result = new ArrayList<Integer>(jsonArray.length());
		for (int i = 0; i < jsonArray.length(); i++)
			result.add(jsonArray.getInt(i));
		return result;
	}

	public static List<JSONObject> toJSONObjectList(JSONArray jsonArray) throws JSONException {
		// A null array gives a null result rather than an empty list.
		if (jsonArray != null) {
			List<JSONObject> result = new ArrayList<JSONObject>(jsonArray.length());
			for (int i = 0; i < jsonArray.length(); i++)
				result.add(jsonArray.getJSONObject(i));
			return result;
		}
		return null;
	}

	public static Map<String, Long> getLongMapByPath(JSONObject json, String path)
			throws JSONException {
		Map<String, Long> result = new HashMap<String, Long>();
		// The object at path has to exist, because its keys are iterated directly; each value is
		// read with getLong.
		JSONObject object = getJSONObjectByPath(json, path);
		for (@SuppressWarnings("unchecked")
		Iterator<String> i = object.keys(); i.hasNext();) {
			String key = i.next();
			result.put(key, object.getLong(key));
		}
		return result;
	}

	/**
	 * Parses each key as a decimal long, where a key that is not numeric throws
	 * NumberFormatException. The iterator is used up in the process.
	 */
	public static List<Long> parseLongKeys(Iterator<String> j) {
		ArrayList<Long> l = new ArrayList<Long>();
		for (; j.hasNext();) {
			String ls = j.next();
			l.add(Long.parseLong(ls));
		}
		return l;
	}
}
