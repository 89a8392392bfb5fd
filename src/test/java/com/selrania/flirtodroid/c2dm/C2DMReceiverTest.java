/*
 * Follows push messaging from sign-in to a shown notification. Signing in starts a C2DM REGISTER
 * service, and a REGISTRATION error makes the app register again. A REGISTRATION carrying an id
 * then becomes the user's push token on the replacement server. RECEIVE broadcasts show a
 * notification only when their profile_id is the signed-in user's, and that notification opens
 * Dashboard.
 */
package com.selrania.flirtodroid.c2dm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.milazo.tmodroid.AppTest;
import com.milazo.tmodroid.ServerTestRunner;
import com.selrania.flirtodroid.ui.activities.Dashboard;
import com.selrania.resources.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import server.ReplacementServer;
import server.State.User;

@RunWith(ServerTestRunner.class)
public class C2DMReceiverTest {

	/**
	 * Builds a C2DM broadcast from the action suffix, tagged with the category
	 * com.milazo.tmodroid; for example "RECEIVE" gives com.google.android.c2dm.intent.RECEIVE.
	 */
	static Intent c2dm(String action) {
		return new Intent("com.google.android.c2dm.intent." + action).addCategory("com.milazo.tmodroid");
	}

	@Test
	public void signingInRegistersAndAPushForTheUserOpensDashboard() {
		Application app = RuntimeEnvironment.getApplication();
		AppTest.signIn("alice", "alice123");
		Intent register = shadowOf(app).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
		// The sender extra must equal the c2dm_email string resource.
		assertEquals(app.getString(ResourceIds.c2dm_email), register.getStringExtra("sender"));

		// C2DM answers with an error first (registration asked again), then with the id
		app.sendBroadcast(c2dm("REGISTRATION").putExtra("error", "SERVICE_NOT_AVAILABLE"));
		AppTest.settle();
		assertEquals("com.google.android.c2dm.intent.REGISTER", shadowOf(app).getNextStartedService().getAction());
		// There is no settle after this broadcast; the next lines poll the server state for the
		// token instead.
		app.sendBroadcast(c2dm("REGISTRATION").putExtra("registration_id", "reg-1001"));
		// The User object is read again on each poll, so the check sees the token once the server
		// has stored it.
		User alice = ReplacementServer.state().users.get(1001L);
		AppTest.waitFor(() -> "reg-1001".equals(alice.pushToken));

		// a push for someone else shows nothing; one for the user opens Dashboard
		ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		// profile_id 1002 is not the signed-in id 1001, so no notification may appear.
		app.sendBroadcast(c2dm("RECEIVE").putExtra("message", "Bob rated you").putExtra("profile_id", "1002").putExtra("alert_type", "1"));
		AppTest.settle();
		assertTrue(notifications.getAllNotifications().isEmpty());
		app.sendBroadcast(c2dm("RECEIVE").putExtra("message", "Bob rated you").putExtra("profile_id", "1001").putExtra("alert_type", "1"));
		AppTest.settle();
		// The list was empty before, so its first entry is the one from the push addressed to
		// 1001.
		Notification shown = notifications.getAllNotifications().get(0);
		assertEquals("Bob rated you", shown.tickerText);
		assertEquals(Dashboard.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
