/*
 * Stand-in for the Flurry agent's event call under its obfuscated name: FlurryAgent.logEvent.
 */
package com.flurry.android;

import java.util.Map;

public final class e {

    private e() {
    }

    public static void a(String eventName, Map<String, String> params) {
        FlurryAgent.logEvent(eventName, params);
    }
}
