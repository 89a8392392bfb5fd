package com.selrania.flirtodroid.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.milazo.tmodroid.AppTest;
import com.milazo.tmodroid.ServerTestRunner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(ServerTestRunner.class)
public class LauncherTest {

	/** Follows a link of the form a house ad's Advert.getLink builds, as the system routes it. */
	static Activity follow(String query) {
		// The application context is needed to reach the package manager the manifest's intent
		// filters are registered with.
		Context app = RuntimeEnvironment.getApplication();
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("tmodroid://app?" + query));
		// Resolving the intent first proves the manifest routes this scheme to Launcher, rather
		// than only testing what Launcher does with it.
		assertEquals(Launcher.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
		// The returned activity is the one Launcher starts, not Launcher itself.
		return AppTest.follow(AppTest.open(Launcher.class, view));
	}

	@Test
	public void eachDeepLinkOpensItsScreen() {
		AppTest.signIn("alice", "alice123");
		// An empty query names no screen and lands on Dashboard; each other pair maps a query to
		// the class expected to open.
		Object[][] links = { { "", Dashboard.class }, { "screen=earn", Earn.class },
				{ "screen=findaflirt&type=rate", FindAFlirt.class }, { "screen=flirtbomb", SendFlirtbomb.class },
				{ "screen=myflirts", MyFlirts.class }, { "screen=myflirts&subScreen=favourites", MyFlirtsFavourites.class },
				{ "screen=lookatme&subScreen=competition", LookAtMe.class } };
		// The link text is the assertion message, so a failure names the link that went to the
		// wrong screen.
		for (Object[] link : links)
			assertEquals(link[0].toString(), link[1], follow((String) link[0]).getClass());

		// Of this link's parameters, only uid is checked here, as a long extra on the started
		// intent.
		Activity profile = follow("screen=profile&uid=1002&action=gift&subScreen=stats");
		assertEquals(ProfileView.class, profile.getClass());
		assertEquals(1002L, profile.getIntent().getLongExtra("com.selrania.flirtodroid.intent.extra.profileid", 0));

		// top-up opens Dashboard, which goes on to the Account screen (and its splash)
		Activity dashboard = follow("screen=topup");
		// Dashboard can start more than one activity, so every started intent is drained and
		// Account only has to be among them.
		List<String> started = new ArrayList<String>();
		for (Intent next; (next = shadowOf(dashboard).getNextStartedActivity()) != null;)
			started.add(next.getComponent().getClassName());
		assertTrue(started.toString(), started.contains(Account.class.getName()));
	}

	/** Signed out, a link asks for sign-in first; the screens wait for it, and open once signed in. */
	@Test
	public void aSignedOutLinkOpensLoginThenTheScreen() {
		// Both the plain and the sub-screen form are checked, since each is routed separately.
		for (String link : new String[] { "screen=myflirts", "screen=myflirts&subScreen=favourites" }) {
			Activity screen = follow(link);
			// The opened screen starts Login only after its queued work has run, so the looper is
			// settled before following.
			AppTest.settle();
			assertEquals(link, Login.class, AppTest.follow(screen).getClass());
		}
		Activity search = follow("screen=findaflirt");
		AppTest.settle();
		Login login = (Login) AppTest.follow(search);
		// Signing in happens on the Login screen itself, not through a stored session.
		AppTest.signIn(login, "alice", "alice123");
		// Handing Login's result back to the waiting screen is what lets it go on to open
		// FindAFlirt.
		AppTest.returnResult(login, search);
		FindAFlirt found = (FindAFlirt) AppTest.follow(search);
		// Profiles are fetched after FindAFlirt opens; a non-empty list shows it ran with the
		// signed-in session.
		AppTest.waitFor(() -> found.profiles != null && !found.profiles.isEmpty());
	}
}
