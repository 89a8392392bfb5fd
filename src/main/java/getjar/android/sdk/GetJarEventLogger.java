/*
 * Static helpers that keep tracking state in the private "GetJarSDKPrefs" preferences and send
 * install, open and usage events as HTTP GET requests. The referrer, the open-sent flag, the
 * cached User-Agent, the installation ID and the launch count all live in that one preferences
 * file. logEvent2 and logUsage2 build a query string from a base URL system property, the
 * installation ID, the referrer, package details and the Android ID, then return the HTTP status
 * code. IDs go through a class looked up by name when it is available; otherwise they are sent as
 * read.
 */
package getjar.android.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class GetJarEventLogger {
	/**
	 * Shared generator, used only for fallback device IDs when the telephony service reports none.
	 */
	private static Random random = new Random();

	/**
	 * Overwrites any earlier referrer; commit() writes synchronously before returning.
	 */
	public static void saveReferrer(Context context, String referrer) {
		context.getSharedPreferences("GetJarSDKPrefs", Context.MODE_PRIVATE)
				.edit().putString("GetJarReferrerValue", referrer).commit();
	}

	/**
	 * Returns null when no referrer has been saved yet.
	 */
	public static String getReferrer(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				"GetJarSDKPrefs", Context.MODE_PRIVATE);
		return prefs.getString("GetJarReferrerValue", null);
	}

	/**
	 * Only the presence of the key matters; the stored boolean is not read anywhere in this class.
	 */
	public static boolean isOpenEventSent(Context context) {
		return context.getSharedPreferences("GetJarSDKPrefs",
				Context.MODE_PRIVATE).contains("GetJarOpenEventFlag");
	}

	public static void markOpenEventSent(Context context) {
		context.getSharedPreferences("GetJarSDKPrefs", Context.MODE_PRIVATE)
				.edit().putBoolean("GetJarOpenEventFlag", true).commit();
	}

	/**
	 * Builds the event URL, sends it and returns the HTTP status, or 400 when the response or its
	 * status line is null; network failures propagate as IOException.
	 */
	public static int logEvent2(Context context, String referrer,
			String userAgent, EventType eventType) throws IOException {
		System.out
				.println(String
						.format("[GETJAR] logEvent() called [eventType:%1$s referrer:%2$s]",
								eventType.name(), referrer));

		// The base URL comes from the tmodroid.eventLoggerUrl system property, or the default
		// written here if it is unset; a null referrer yields an empty referrer= value rather than
		// the word null.
		String url = String
				.format(System.getProperty("tmodroid.eventLoggerUrl", "http://eventlogger.example") + "/backchannel/event?src=sdk&eventType=%1$s&eventTimestamp=%2$d&uniqueUserId=%3$s&referrer=%4$s",
						eventType.name(), System.currentTimeMillis(),
						URLEncoder.encode(getInstallationId(context)),
						referrer == null ? "" : URLEncoder.encode(referrer));

		// Starts from the application's package name, and the PackageManager lookup overwrites it
		// only on success, so a failed lookup still leaves a usable name.
		String packageName = context.getApplicationContext()
				.getApplicationInfo().packageName;
		try {
			PackageManager mgr = context.getPackageManager();
			PackageInfo info = mgr.getPackageInfo(packageName,
					PackageManager.GET_META_DATA);

			packageName = info.packageName;

		} catch (Throwable e) {
			e.printStackTrace();
		}

		url += "&package=" + URLEncoder.encode(packageName);

		// androidID is appended only when the processed ID is non-empty; getAndroidId returns null
		// for IDs shorter than two characters.
		String androidId = getAndroidId(context);
		if (androidId != null && androidId.length() > 0) {
			url += String
					.format("&androidID=%1$s", URLEncoder.encode(androidId));
		}

		HttpGet get = new HttpGet(url);
		// The callers shown here pass the cached WebView string from getUserAgent.
		get.setHeader("User-Agent", userAgent);
		HttpClient client = new DefaultHttpClient();

		HttpResponse response = client.execute(get);

		StatusLine statusLine = null;
		if (response != null) {
			statusLine = response.getStatusLine();
		}

		// A missing status is reported as 400, so callers that compare against 200 treat it as a
		// failure.
		int responseCode = 0;
		if (statusLine != null) {
			System.out.println(String.format(
					"[GETJAR] GET to '%1$s' [%2$d - '%3$s']", url,
					statusLine.getStatusCode(), statusLine.getReasonPhrase()));

			responseCode = statusLine.getStatusCode();
		} else {
			System.out.println(String.format(
					"[GETJAR] NULL status returned from GET to '%1$s'", url));
			responseCode = HttpStatus.SC_BAD_REQUEST;
		}

		return responseCode;
	}

	/**
	 * Works like logEvent2 but targets the usage endpoint, bumps the stored launch count while
	 * building the URL, and adds the version code and name when package info is available.
	 */
	public static int logUsage2(Context context, String referrer,
			String userAgent) throws IOException {
		System.out.println(String.format(
				"[GETJAR] logUsage() called [referrer:%1$s]", referrer));

		// The launch count is incremented and committed before the request is sent, so a failed
		// request still counts as a launch; the first call on a fresh install sends launchCount=1.
		String url = String
				.format(System.getProperty("tmodroid.eventLoggerUrl", "http://eventlogger.example") + "/backchannel/usage?src=sdk&eventType=OPEN&usageTime=%1$d&installationID=%2$s&referrer=%3$s&launchCount=%4$d",
						System.currentTimeMillis(),
						URLEncoder.encode(getInstallationId(context)),
						referrer == null ? "" : URLEncoder.encode(referrer),
						incrementAndStoreLaunchCount(context));

		String packageName = context.getApplicationContext()
				.getApplicationInfo().packageName;

		PackageInfo info = null;
		try {
			PackageManager mgr = context.getPackageManager();
			info = mgr.getPackageInfo(packageName,
					PackageManager.GET_META_DATA);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		// The version fields and the resolved package name are used only when the lookup
		// succeeded.
		if (info != null) {
			url += String.format("&versionCode=%1$s&versionName=%2$s",
					Integer.toString(info.versionCode),
					URLEncoder.encode(info.versionName));
			packageName = info.packageName;
		}

		// The parameter here is packageName, while logEvent2 sends the same value as package.
		url += "&packageName=" + URLEncoder.encode(packageName);

		String androidId = getAndroidId(context);
		if (androidId != null && androidId.length() > 0) {
			url += String
					.format("&androidID=%1$s", URLEncoder.encode(androidId));
		}

		HttpGet get = new HttpGet(url);
		get.setHeader("User-Agent", userAgent);
		HttpClient client = new DefaultHttpClient();

		HttpResponse response = client.execute(get);

		StatusLine statusLine = null;
		if (response != null) {
			statusLine = response.getStatusLine();
		}

		int responseCode = 0;
		if (statusLine != null) {
			System.out.println(String.format(
					"[GETJAR] GET to '%1$s' [%2$d - '%3$s']", url,
					statusLine.getStatusCode(), statusLine.getReasonPhrase()));

			responseCode = statusLine.getStatusCode();
		} else {
			System.out.println(String.format(
					"[GETJAR] NULL status returned from GET to '%1$s'", url));
			responseCode = HttpStatus.SC_BAD_REQUEST;
		}

		return responseCode;
	}

	/**
	 * Returns the cached WebView User-Agent, reading and caching it on first
	 * use.
	 */
	public static String getUserAgent(Context context) {
		String userAgent = "";

		SharedPreferences prefs = context.getSharedPreferences(
				"GetJarSDKPrefs", Context.MODE_PRIVATE);

		if (prefs.contains("GetJarUserAgent")) {
			userAgent = prefs.getString("GetJarUserAgent", "");
		} else {
			// The WebView is built on the caller's thread; both callers shown,
			// Application.onCreate and BroadcastReceiver.onReceive, run on the main thread.
			WebView webView = new WebView(context);

			userAgent = webView.getSettings().getUserAgentString();

			// Caching means a WebView is built only on the first call, until the app's data is
			// cleared.
			prefs.edit().putString("GetJarUserAgent", userAgent).commit();
		}

		return userAgent;
	}

	/**
	 * Returns the stored installation ID, creating and storing it on first
	 * use.
	 */
	private static String getInstallationId(Context context) {
		String installationId = null;

		SharedPreferences prefs = context.getSharedPreferences(
				"GetJarSDKPrefs", Context.MODE_PRIVATE);

		if (prefs.contains("GetJarInstallationID")) {
			installationId = prefs.getString("GetJarInstallationID", null);

		} else {
			// When the telephony device ID is null, an ID is generated from the current millis in
			// base 36 followed by a random value below 999999 in base 36; for example, millis 1000
			// gives "rs" and random 35 gives "z", making "rsz", with no separator between the
			// parts.
			String deviceID = ((TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE))
					.getDeviceId();

			if (deviceID == null) {
				System.out
						.println("[GETJAR] The device is not reporting an ID, generating one");

				deviceID = Long.toString(System.currentTimeMillis(), 36)
						+ Integer.toString(random.nextInt(999999), 36);
			}

			// Pass the ID through the optional encryption module
			try {
				// The class and its static method are looked up by name at run time, and any
				// failure, including an absent class, falls back to the raw ID.
				Class<?> c = Class.forName("getjar.android.sdk.d");

				Method method = c.getMethod("zor", String.class);

				installationId = (String) method.invoke(null, deviceID);
			} catch (Throwable t) {
				System.out
						.println("[GETJAR] Failed to call in to the GetJar encryption module, proceeding with clear-text installation ID");
				installationId = deviceID;
			}

			// Save away this installation ID
			prefs.edit().putString("GetJarInstallationID", installationId)
					.commit();
		}

		// The ID is stored once, so later calls return the same value even if the device ID
		// changes.
		return installationId;
	}

	/**
	 * Reads Settings.Secure.ANDROID_ID and passes it through the same reflective call as the
	 * installation ID; it returns null when the ID is null or shorter than two characters, and
	 * callers treat that as absent.
	 */
	private static String getAndroidId(Context context) {
		String result = null;
		String androidId = Settings.Secure.getString(
				context.getContentResolver(), Settings.Secure.ANDROID_ID);

		if (androidId != null && androidId.length() > 1) {
			// Pass the ID through the optional encryption module
			try {
				Class<?> c = Class.forName("getjar.android.sdk.d");

				Method method = c.getMethod("zor", String.class);

				result = (String) method.invoke(null, androidId);
			} catch (Throwable t) {
				System.out
						.println("[GETJAR] Failed to call in to the GetJar encryption module, proceeding with clear-text Android ID");
				result = androidId;
			}
		}

		return result;
	}

	/**
	 * Builds a readable description of an exception: its class, message and
	 * stack trace.
	 */
	public static String describeError(Throwable throwable) {
		StringBuilder sb = new StringBuilder();

		sb.append("***** ERROR *****\r\n");
		// Only the given throwable is described and its causes are not followed; a null argument
		// throws NullPointerException at getClass().
		Throwable t = throwable;
		sb.append(t.getClass().getName() + "\r\n");
		sb.append("Message: " + t.getMessage() + "\n\n");
		StackTraceElement[] stack = t.getStackTrace();
		for (int i = 0; i < stack.length; i++) {
			sb.append(stack[i].getFileName() + " : "
					+ stack[i].getClassName() + " : "
					+ stack[i].getMethodName() + " ["
					+ stack[i].getLineNumber() + "]\n");
		}

		// Return result
		return (sb.toString());
	}

	/**
	 * Increments the stored launch count and returns the new value.
	 */
	private static int incrementAndStoreLaunchCount(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				"GetJarSDKPrefs", Context.MODE_PRIVATE);
		// The count starts from 0 when unset, so the first call returns 1.
		int launchCount = prefs.getInt("GetJarLaunchCount", 0);
		launchCount++;
		prefs.edit().putInt("GetJarLaunchCount", launchCount).commit();
		System.out
				.println(String.format("[GETJAR] Launch count: %1$d", launchCount));
		return (launchCount);
	}
}
