package com.veldetor.apptimiser;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.milazo.tmodroid.AppTest;
import com.milazo.tmodroid.ServerTestRunner;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import server.ReplacementServer;

/**
 * The README's example of the apptimiser tracker, used as an app would use it: the collector's
 * public key in the app's manifest meta-data, a tracker, an event, a flush. The event reaches the
 * collector (tmodroid.collectorUrl) encrypted, and the collector's private key reads it.
 */
@RunWith(ServerTestRunner.class)
public class SomoTrackerTest {

	@Test
	public void aTrackedEventReachesTheCollector() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// INTERNET is granted before the tracker is made.
		shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
		KeyPair collector = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		// The meta-data goes on the package's mutable info, so the tracker reads the key as if it
		// came from the manifest.
		ApplicationInfo manifest = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
		manifest.metaData = new Bundle();
		// getEncoded gives the public key in X.509 form, written in standard Base64.
		manifest.metaData.putString("com.veldetor.apptimiser.PUBLIC_KEY_BASE64_STRING",
				Base64.getEncoder().encodeToString(collector.getPublic().getEncoded()));

		Tracker tracker = SomoTracker.getTracker(app, 5, 7);
		tracker.track(2, "example", "example.com", "hello collector");
		tracker.flush();

		// Events are form-encoded, so the space becomes '+'. collected ends every event with '&',
		// so the last field also matches.
		AppTest.waitFor(() -> collected(collector.getPrivate()).contains("&info=hello+collector&"));
		// the SIM names no country, so the tracker looked it up (tmodroid.geoLookupUrl)
		assertTrue(ReplacementServer.state().recorded.contains("GET /json/"));
	}

	/** What the collector received: the events of every upload, decrypted. */
	static String collected(PrivateKey key) {
		StringBuilder events = new StringBuilder();
		try {
			// Iterates over a copy, so requests recorded during the loop don't disturb it.
			for (String request : new ArrayList<String>(ReplacementServer.state().recorded)) {
				if (!request.startsWith("POST /ProjectXCollector/bulk "))
					continue;
				// The body follows the request line, after one space.
				JSONObject upload = new JSONObject(request.substring("POST /ProjectXCollector/bulk ".length()));
				Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
				rsa.init(Cipher.DECRYPT_MODE, key);
				Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
				// user_key is the AES key, RSA-encrypted for the collector and in URL-safe Base64.
				// The private key recovers it.
				aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(rsa.doFinal(Base64.getUrlDecoder().decode(upload.getString("user_key"))), "AES"));
				JSONArray sent = upload.getJSONArray("events");
				for (int i = 0; i < sent.length(); i++)
					events.append(new String(aes.doFinal(Base64.getUrlDecoder().decode(sent.getJSONObject(i).getString("params"))), "UTF-8")).append("&\n");
			}
		} catch (GeneralSecurityException | JSONException | java.io.UnsupportedEncodingException e) {
			// Any decoding, JSON or cipher failure fails the test.
			throw new AssertionError(e);
		}
		return events.toString();
	}
}
