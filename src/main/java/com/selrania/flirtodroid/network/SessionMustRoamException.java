/*
 * Builds an exception carrying a replacement session address taken from the parsed error response,
 * with any /spectre path segment removed.
 */
package com.selrania.flirtodroid.network;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Another one of those WebserviceExceptionTypes that specify an alternate session address.
 */
public final class SessionMustRoamException extends WebServiceException {

	
	protected String sessionId;
	
	SessionMustRoamException(JSONObject inputObj, String inExceptionType, String inMessage, boolean inPresentable, String inDisplayMessage, String inUserHint) {
		super(inExceptionType, inMessage, inPresentable, inDisplayMessage, inUserHint);

		sessionId = null;
		try {
			sessionId = inputObj.getString("js");
			// replaceAll treats the pattern as a regex and removes every '/spectre' with or
			// without a trailing slash, so 'host/spectre/' becomes 'host'. If the 'js' key is
			// missing, getString throws and sessionId stays null.
			sessionId = sessionId.replaceAll("/spectre/?", ""); // strip the /spectre path segment
		} catch(JSONException ex){
			Log.e("com.selrania.flirtodroid.webservices.SessionMustRoamException", "No new session specified in session must roam exception");
		}
	}
}
