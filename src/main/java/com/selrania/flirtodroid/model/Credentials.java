package com.selrania.flirtodroid.model;

import org.json.JSONObject;

/**
 * The account the server created on sign-up.
 */
public final class Credentials {
	/**
	 * Keeps the reply object itself, so later changes to that object show here.
	 */
	private final JSONObject data;

	public Credentials(JSONObject data) {
		this.data = data;
	}
}
