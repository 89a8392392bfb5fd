/*
 * Checks that TMOApp.onCreate copies the login stored in the "FlirtoApp" preferences into
 * SessionStore's static fields. Three layouts are checked: the current keys, the older "un"/"pw"
 * pair, and a "un" that holds a token.
 */
package com.milazo.tmodroid.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.milazo.tmodroid.signup.SponsorPayAdProvider;
import com.selrania.flirtodroid.network.SessionStore;
import com.selrania.flirtodroid.signup.SignupStrategyHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The application start (the manifest's TMOApp): the stored login comes back at each start. */
@RunWith(RobolectricTestRunner.class)
public class TMOAppTest {

	@Test
	public void theLoginStoredInFlirtoAppIsRestoredAtStart() {
		TMOApp app = (TMOApp) RuntimeEnvironment.getApplication();
		// At start the signup strategy is the SponsorPayAdProvider singleton itself.
		assertSame(SponsorPayAdProvider.getInstance(), SignupStrategyHolder.getInstance().getStrategy());

		app.getSharedPreferences("FlirtoApp", Context.MODE_PRIVATE).edit()
				.putString("username", "alice").putString("password", "alice123").putLong("profileId", 1001).commit();
		// commit writes the preferences synchronously, and onCreate runs again so it reads them.
		app.onCreate();
		assertEquals("alice", SessionStore.username);
		assertEquals("alice123", SessionStore.password);
		assertEquals(1001, SessionStore.profileId);

		// the older app kept the login under "un" and "pw"; a "un" holding ':' is a token
		app.getSharedPreferences("FlirtoApp", Context.MODE_PRIVATE).edit().clear()
				.putString("un", "bob").putString("pw", "bob123").commit();
		app.onCreate();
		assertEquals("bob", SessionStore.username);
		assertEquals("bob123", SessionStore.password);
		// "bob" holds no ':', so it is taken as a username and no token is set.
		assertNull(SessionStore.authToken);
		app.getSharedPreferences("FlirtoApp", Context.MODE_PRIVATE).edit().clear().putString("un", "1002:x7").commit();
		// "1002:x7" holds ':', so it becomes the auth token and the username stays null.
		app.onCreate();
		assertNull(SessionStore.username);
		assertEquals("1002:x7", SessionStore.authToken);
	}
}
