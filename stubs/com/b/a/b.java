/*
 * Stand-in for the old Facebook Android SDK client, under its obfuscated name (com.b.a, which no
 * registry serves; the real sign-in dialog no longer works). It answers as a user who cancelled
 * the sign-in, unless a test has set the identity it returns through signInAs.
 */
package com.b.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;
import java.net.MalformedURLException;

public class b {
    private static String identity;
    private final String appId;
    private boolean authorized;

    public b(String appId) {
        this.appId = appId;
    }

    /**
     * For tests only: the next sign-ins succeed, and "me" answers with this JSON object (id,
     * email, birthday, gender); null makes them cancelled again.
     */
    public static void signInAs(String meJson) {
        identity = meJson;
    }

    /**
     * Signs in with the given permissions; the answer comes at once through the listener.
     */
    public void a(Activity activity, String[] permissions, d listener) {
        authorized = identity != null;
        if (authorized) {
            listener.a(new Bundle());
        } else {
            listener.onCancel();
        }
    }

    /**
     * Takes the result of the sign-in screen; the stand-in opens none, so there is nothing to do.
     */
    public void a(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Fetches a Graph API object as JSON text.
     */
    public String a(String graphPath) throws MalformedURLException, IOException {
        if (!authorized || !"me".equals(graphPath)) {
            throw new IOException("No Facebook object " + graphPath + " for app " + appId);
        }
        return identity;
    }
}
