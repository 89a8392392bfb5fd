/*
 * Server error meaning a new login is required; it also keeps a session url derived from the
 * payload's "context" field.
 */
package com.selrania.flirtodroid.network;

import android.util.Log;

import org.json.JSONObject;

public final class LoginRequiredException extends WebServiceException{

	protected String contextUrl = null;

	LoginRequiredException(JSONObject data,String exceptionType,
			String context, boolean presentable, String localizedMessage,
			String userMessage) {
	
		super(exceptionType,context,presentable,localizedMessage,userMessage);
		
		try {
			contextUrl = data.getString("context");
			// For example, "a/spectre/b/rmc/c" becomes "a/b/rmc/c" and then "a/b".
			contextUrl = contextUrl.replaceAll("/spectre/?", "");
			// If the text has no "/rmc/", indexOf returns -1 and substring throws, so contextUrl
			// keeps the value from the previous step.
			contextUrl = contextUrl.substring(0, contextUrl.indexOf("/rmc/"));
		} catch(Exception e) {
			Log.e("com.selrania.flirtodroid.webservices.LoginRequiredException", "Error getting old session url");
		}
	}

}
