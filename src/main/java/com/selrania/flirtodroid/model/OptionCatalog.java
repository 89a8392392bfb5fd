package com.selrania.flirtodroid.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Named lists of options with their labels, for example "statusTypes" or
 * "profileIntentionsToLabelMap". A list arrives from the server as an object keyed by option name
 * whose values hold the option's "id" and "label".
 */
public final class OptionCatalog {
	/**
	 * Every method locks this catalog. getOptions hands out the stored list itself, so a caller
	 * sees later addOption changes.
	 */
	private final Map<String, List<Option>> lists = new HashMap<String, List<Option>>();

	/**
	 * Replaces the named list with the options of the given object. A null object leaves the list
	 * as it is.
	 */
	public final synchronized void loadNamedOptions(JSONObject options, String listName) throws JSONException {
		if (options == null)
			return;
		// The list is built first and swapped in whole, so a JSONException leaves the old list in
		// place.
		List<Option> list = new ArrayList<Option>(options.length());
		for (@SuppressWarnings("unchecked")
		Iterator<String> i = options.keys(); i.hasNext();) {
			String key = i.next();
			JSONObject option = options.getJSONObject(key);
			// The options keep the order in which the object yields its keys.
			list.add(new Option(listName, key, option.getString("label"), option.getLong("id")));
		}
		lists.put(listName, list);
	}

	/**
	 * Loads every list of a getProfileLabels reply, which is keyed by list name.
	 */
	public final synchronized void apply(JSONObject labels) throws JSONException {
		if (labels == null)
			return;
		for (@SuppressWarnings("unchecked")
		Iterator<String> i = labels.keys(); i.hasNext();) {
			String listName = i.next();
			// A failing list stops the loop, and the lists before it stay replaced.
			loadNamedOptions(labels.getJSONObject(listName), listName);
		}
	}

	/**
	 * Adds an option to the named list, replacing an option of the same name.
	 */
	public final synchronized void addOption(String listName, String key, String label, long id) {
		List<Option> list = lists.get(listName);
		if (list == null) {
			list = new ArrayList<Option>();
			lists.put(listName, list);
		}
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getName().equals(key)) {
				// At most one option of that name is removed, and the new one goes to the end of
				// the list.
				list.remove(i);
				break;
			}
		}
		list.add(new Option(listName, key, label, id));
	}

	/**
	 * @return the named list, empty when it was never loaded
	 */
	public final synchronized List<Option> getOptions(String listName) {
		List<Option> list = lists.get(listName);
		// The empty list is not stored, so adding to it changes nothing.
		return list != null ? list : new ArrayList<Option>();
	}

	/**
	 * With bitmask set, the options whose bit is set in value; otherwise the options whose value
	 * equals it.
	 */
	public final synchronized List<Option> getOptionsMatching(String listName, long value, boolean bitmask) {
		List<Option> matches = new ArrayList<Option>();
		for (Option option : getOptions(listName)) {
			// Example: value 6 with bitmask set matches ids 2, 4 and any id sharing a bit with 6,
			// such as 3. An id of 0 never matches a mask.
			if (bitmask ? (option.getId() & value) != 0 : option.getId() == value)
				matches.add(option);
		}
		return matches;
	}

	/**
	 * @return the labels joined with ", "
	 */
	public static String joinLabels(List<Option> options) {
		StringBuilder sb = new StringBuilder();
		for (Option option : options) {
			if (sb.length() > 0)
				sb.append(", ");
			sb.append(option.getLabel());
		}
		return sb.toString();
	}
}
