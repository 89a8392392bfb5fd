/*
 * Unchecked exception for web service errors. fromJson reads a server's JSON error object and
 * picks a subclass by exception type; presentError shows the user message when the server marks it
 * presentable. getMessage and getLocalizedMessage both return the decoded localized message.
 */
package com.selrania.flirtodroid.network;

import android.content.Context;

import android.widget.Toast;
import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.app.ErrorDisplayMode;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

//
//This exception is thrown for any errors that occur using a web service.
//

public class WebServiceException extends RuntimeException {
	String exceptionType;
	boolean presentable;
	String localizedMessage;
	String userMessage;
	String context;

	public final String getExceptionType() {
		return exceptionType;
	}

	public final boolean isPresentable() {
		// The flag is false for exceptions built from a bare message, so those are never presented
		// by presentError.
		return presentable == true;
	}

	@Override
	public String getLocalizedMessage() {
		return localizedMessage;
	}

	@Override
	public String getMessage() {
		return localizedMessage;
	}

	/**
	 * The message-only constructors leave userMessage null, which also makes presentError return
	 * false.
	 */
	WebServiceException(String message) {
		super(message);
		localizedMessage = message;
		presentable = false;
	}

	public WebServiceException(String message, Throwable cause) {
		super(message, cause);
		localizedMessage = message;
		presentable = false;
	}

	WebServiceException(String exceptionType, String context,
			boolean presentable, String localizedMessage, String userMessage) {
		super(localizedMessage);
		this.exceptionType = exceptionType;
		this.context = context;
		this.presentable = presentable;
		// URL-decodes both texts; "Bad+login%21" becomes "Bad login!". A null argument would fail
		// here, but fromJson always supplies "Unknown" for missing fields.
		this.localizedMessage = URLDecoder.decode(localizedMessage);
		this.userMessage = URLDecoder.decode(userMessage);
	}

	public static WebServiceException fromJson(JSONObject data) {

		// Each field falls back to its default when the key is missing or getString or getBoolean
		// throws, so a payload such as {} yields a plain WebServiceException built from "Unknown"
		// values and not presentable.
		String exceptionType = "Unknown";
		try {
			exceptionType = data.getString("exceptionType");
		} catch (JSONException e) {
		}
		;

		String context = "Unknown";
		try {
			context = data.getString("context");
		} catch (JSONException e) {
		}
		;

		boolean presentable = false;
		try {
			presentable = data.getBoolean("isPresentable");

		} catch (JSONException e) {
		}
		;

		String localizedMessage = "Unknown";
		try {
			localizedMessage = data.getString("localizedMessage");
		} catch (JSONException e) {
		}
		;

		String userMessage = "Unknown";
		try {
			userMessage = data.getString("message");
		} catch (JSONException e) {
		}
		;

		// Type names are matched ignoring case. Only the login-required and must-roam types also
		// receive the raw JSON object, from which they read extra fields.
		if (exceptionType
				.equalsIgnoreCase("com.selrania.core.LocalSession$LoginRequired")) {
			return new LoginRequiredException(data, exceptionType, context,
					presentable, localizedMessage, userMessage);
		} else if (exceptionType
				.equalsIgnoreCase("com.selrania.core.LocalSession$LoginException")) {
			return new SessionLoginException(exceptionType, context,
					presentable, localizedMessage, userMessage);
		} else if (exceptionType
				.equalsIgnoreCase("com.selrania.core.SessionMustRoam")) {
			return new SessionMustRoamException(data, exceptionType, context,
					presentable, localizedMessage, userMessage);
		} else if (exceptionType
				.equalsIgnoreCase("com.selrania.exception.UsernameNotUniqueException")) {
			return new ApiException(exceptionType, context, presentable,
					localizedMessage, userMessage);
		} else {
			return new WebServiceException(exceptionType, context, presentable,
					localizedMessage, userMessage);
		}
	}

	public final boolean presentError(Context context) {

		// Returns true only when a message was shown, so callers can fall back to their own
		// handling otherwise.
		if (isPresentable() && userMessage != null) {

			// Messages longer than 50 characters go to a dialog; shorter ones appear as a toast.
			if (userMessage.length() > 50) {
				App.showMessage(context, userMessage, Toast.LENGTH_SHORT, ErrorDisplayMode.DIALOG,false);
			} else {
				App.showMessage(context, userMessage, Toast.LENGTH_SHORT, ErrorDisplayMode.TOAST,false);
			}

			return true;
		}
		return false;
	}
	
	public String getDisplayMessage(Context context) {
		return getMessage();
	}
}
