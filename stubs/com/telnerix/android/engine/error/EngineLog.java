/*
 * Stand-in for the Zong payment engine's log (com.telnerix.android.engine, which no registry
 * serves): errors always go to the Android log, the rest only while it is enabled.
 */
package com.telnerix.android.engine.error;

import android.util.Log;

public final class EngineLog {
    private static boolean enabled;

    private EngineLog() {
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void log(String tag, String message) {
        if (enabled) {
            Log.i(tag, message);
        }
    }

    public static void log(String tag, String message, String extra) {
        if (enabled) {
            Log.i(tag, message + ": " + extra);
        }
    }

    public static void debug(String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
