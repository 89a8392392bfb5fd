/*
 * Builds one notify URL from device, version, user-agent, locale, stored referrer and package
 * data, then reports it to the server until a send succeeds. getInstance creates the instance and
 * fires the first send. send starts a ReferrerSendTask unless the sent flag is set or a task is
 * still running; that task and ReferrerRetryHandler drive the retries through retryCount and
 * retryDelay. The query is fixed in the constructor, so saveReferrer must run before the instance
 * is built for the referrer to be included.
 */
package com.selrania.flirtodroid.referrer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.selrania.flirtodroid.network.ServerUrls;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.UUID;

public final class ReferrerTracker {

	/**
	 * Holds the single tracker; release clears it, so the next getInstance builds a fresh URL and
	 * sends again.
	 */
	private static ReferrerTracker instance = null;

	private ReferrerSendTask sendTask;
	private String deviceId;
	private static String queryFormat = "?d=%s&v=%s&ua=%s&t=%s&l=%s&c=%s&ar=%s&p=%s";
	private static String notifyPath = "api/android/notify.jsp";

	/**
	 * A Handler created without a Looper binds to the constructing thread's looper, so getInstance
	 * must run on a thread that has one.
	 */
	Handler retryHandler = new ReferrerRetryHandler(this);
	int retryCount;
	int retryDelay = 3000;

	String url;

	Context context;

	private ReferrerTracker(Context context) {
		this.context = context;
		// The base is the market URL format cut just before "rmc/"; appending notifyPath gives
		// that base followed by api/android/notify.jsp.
		this.url = ServerUrls.marketUrlFormat.substring(0,
				ServerUrls.marketUrlFormat.indexOf("rmc/"));
		this.url = this.url.concat(notifyPath);
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		this.deviceId = tm.getDeviceId();
		String uuid = getAndroidId(context);
		try {
			// Values fill d, v, ua, t, l, c, ar and p in that order, and the uuid, Android version
			// and telephony device id go in unencoded. If encoding throws, url keeps the base path
			// with no query.
			String query = String.format(
					queryFormat,
					uuid,
					Build.VERSION.RELEASE,
					URLEncoder.encode(getUserAgent(context), "UTF-8"),
					deviceId,
					URLEncoder.encode(Locale.getDefault().getDisplayLanguage(),
							"UTF-8"),
					URLEncoder.encode(Locale.getDefault().getDisplayCountry(),
							"UTF-8"),
					URLEncoder.encode(context.getSharedPreferences(
							"ReferrerSDKPrefs", Context.MODE_PRIVATE)
							.getString("ReferrerValuePrefs", ""), "UTF-8"),
					URLEncoder.encode(context.getPackageName(), "UTF-8"));
			this.url = this.url.concat(query);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public static ReferrerTracker getInstance(Context context) {
		if (instance == null) {
			instance = new ReferrerTracker(context);
			instance.send();
		}
		return instance;
	}

	/**
	 * Release all objects associated with this SDK. Should be called to explicitly cleanup
	 * when no longer needed.
	 */
	public final void release() {
		if (this.retryHandler != null) {
			this.retryHandler.removeMessages(1);
		}
		instance = null;
	}

	/**
	 * Request download statistics to be published to the server.
	 */
	public final void send() {
		SharedPreferences preferences = context.getSharedPreferences(
				"ReferrerSDKPrefs", Context.MODE_PRIVATE);
		if (!preferences.getBoolean("ReferrerSent", false)) {
			// A task that is still pending or running blocks a new one, so repeated calls keep at
			// most one request in flight.
			if (sendTask == null
					|| sendTask.getStatus() == AsyncTask.Status.FINISHED) {
				sendTask = new ReferrerSendTask(this);
				sendTask.execute();
			}
		}
	}

	public static String getUserAgent(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"ReferrerSDKPrefs", Context.MODE_PRIVATE);
		String userAgent;
		// Using contains rather than an empty default means a stored empty string is returned
		// without creating a WebView.
		if (preferences.contains("ReferrerUserAgentPrefs")) {
			userAgent = preferences.getString("ReferrerUserAgentPrefs", "");
		} else {
			userAgent = new WebView(context).getSettings().getUserAgentString();
			preferences.edit().putString("ReferrerUserAgentPrefs", userAgent).commit();
		}
		return userAgent;
	}

	public static void saveReferrer(Context context, String referrer) {
		context.getSharedPreferences("ReferrerSDKPrefs", Context.MODE_PRIVATE)
				.edit().putString("ReferrerValuePrefs", referrer).commit();
	}

	public static String buildErrorReport(Throwable error) {
		StringBuilder sb = new StringBuilder();
		sb.append("***** ERROR *****\r\n");
		sb.append(error.getClass().getName() + "\r\n");
		sb.append("Message: " + error.getMessage() + "\n\n");
		StackTraceElement[] trace = error.getStackTrace();
		for (int i = 0; i < trace.length; ++i) {
			sb.append(trace[i].getFileName() + " : "
					+ trace[i].getClassName() + " : " + trace[i].getMethodName()
					+ " [" + trace[i].getLineNumber() + "]\n");
		}
		return sb.toString();
	}

	public static String getAndroidId(Context context) {
		String uuid = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		String android_id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// Falls back when ANDROID_ID is null, empty or equal to the fixed constant. A telephony
		// device id becomes a name-based UUID, which is the same on every call; without one, a
		// random UUID is used and differs on each call.
		if ((android_id == null) || (android_id.length() <= 0)
				|| "9774d56d682e549c".equals(android_id)) {
			if (uuid != null) {
				try {
					android_id = UUID.nameUUIDFromBytes(uuid.getBytes("utf8"))
							.toString();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else {
				android_id = UUID.randomUUID().toString();
			}
		}
		return android_id;
	}

}
