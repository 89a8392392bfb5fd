/*
 * Stand-in for the old Flurry analytics agent (com.flurry.android.FlurryAgent, which no registry
 * serves in this form). It records what it is given in the log and sends nothing.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";
    private static long continueSessionMillis;
    private static String userId;
    private static int age;
    private static byte gender;

    private FlurryAgent() {
    }

    /**
     * A session ended and restarted within this time counts as one session.
     */
    public static void setContinueSessionMillis(long millis) {
        continueSessionMillis = millis;
    }

    /**
     * The apiKey is ignored here. The real agent reports the session under that key.
     */
    public static void onStartSession(Context context, String apiKey) {
        Log.i(TAG, "Session started for " + context.getClass().getSimpleName() + " (continues within "
                + continueSessionMillis + " ms)");
    }

    public static void onEndSession(Context context) {
        Log.i(TAG, "Session ended for " + context.getClass().getSimpleName());
    }

    public static void logEvent(String eventName, Map<String, String> params) {
        Log.i(TAG, "Event " + eventName + " " + params + " user " + userId + " age " + age + " gender " + gender);
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void setAge(int years) {
        age = years;
    }

    public static void setGender(byte value) {
        gender = value;
    }
}
