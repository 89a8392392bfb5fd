/*
 * Drives screens through the shared activity shell to check sign-in redirects, the options menu,
 * the wallet drawer, popup choices and sign-out. Two helpers build a screen's options menu and
 * click a popup item by its label. Tests that need a profile sign in through AppTest first, and
 * the checks look at both the app's state and what the replacement server recorded.
 */
package com.selrania.flirtodroid.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.Button;

import com.milazo.tmodroid.AppTest;
import com.milazo.tmodroid.ServerTestRunner;
import com.milazo.tmodroid.ui.activities.SplashScreen;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.ui.activities.Account;
import com.selrania.flirtodroid.ui.activities.AnonymousUser;
import com.selrania.flirtodroid.ui.activities.ChangePassword;
import com.selrania.flirtodroid.ui.activities.Dashboard;
import com.selrania.flirtodroid.ui.activities.FacebookConnect;
import com.selrania.flirtodroid.ui.activities.ForgotPassword;
import com.selrania.flirtodroid.ui.activities.Login;
import com.selrania.flirtodroid.ui.activities.SendFlirtbomb;
import com.selrania.flirtodroid.ui.widgets.SlidingDrawer;
import com.selrania.resources.ViewIds;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.fakes.RoboMenu;

import server.ReplacementServer;

/** The screen shell every screen runs in: sign-in redirect, options menu, wallet drawer, popup menus, sign-out. */
@RunWith(ServerTestRunner.class)
public class BaseControllerTest {

	/**
	 * A Robolectric menu filled by the screen's own onCreateOptionsMenu, so items can be looked up
	 * without an action bar.
	 */
	private static Menu optionsMenu(Activity screen) {
		Menu menu = new RoboMenu(screen);
		screen.onCreateOptionsMenu(menu);
		return menu;
	}

	/** Clicks the popup menu's item with the given label. */
	private static void choose(Activity screen, String label) {
		// The buttons sit two levels down: the first child of bluePopup, and that child's first
		// child.
		ViewGroup popup = (ViewGroup) ((ViewGroup) screen.findViewById(ViewIds.bluePopup)).getChildAt(0);
		ViewGroup items = (ViewGroup) popup.getChildAt(0);
		for (int i = 0; i < items.getChildCount(); i++) {
			// The full label must match; the first matching Button is clicked, and views that are
			// not Buttons are skipped.
			if (items.getChildAt(i) instanceof Button && ((Button) items.getChildAt(i)).getText().toString().equals(label)) {
				items.getChildAt(i).performClick();
				return;
			}
		}
		// Reached only when no button has the label, so a renamed item fails with its label in the
		// message.
		throw new AssertionError("no popup item " + label);
	}

	@Test
	public void signingOutFromTheMenuReturnsToAnonymousUser() {
		AppTest.signIn("bob", "bob123");
		Dashboard dashboard = AppTest.open(Dashboard.class);
		ViewGroup popup = (ViewGroup) dashboard.findViewById(ViewIds.bluePopup);

		// The sign-out item first asks for confirmation in the popup.
		shadowOf(dashboard).clickMenuItem(ViewIds.menuItemSignOut);
		choose(dashboard, "Cancel");
		assertFalse(dashboard.isPopupVisible());
		// Cancel hides the popup and keeps the signed-in profile.
		assertTrue(SharedData.getInstance().hasProfile());

		shadowOf(dashboard).clickMenuItem(ViewIds.menuItemSignOut);
		choose(dashboard, "Yes");
		AppTest.waitFor(dashboard::isFinishing);
		assertFalse(SharedData.getInstance().hasProfile());
		// After sign-out, the first session in the server's map must be marked ended.
		assertTrue(ReplacementServer.state().sessions.values().iterator().next().ended);
		AnonymousUser anonymous = (AnonymousUser) AppTest.follow(dashboard);
		// A grid present on a screen that is not finishing shows that AnonymousUser really opened.
		assertNotNull(anonymous.findViewById(ViewIds.grid));
		assertFalse(anonymous.isFinishing());
	}

	@Test
	public void screensBehindSignInSendToLoginAndPreLoginScreensDoNot() {
		// Nobody is signed in here, so Dashboard has no profile to show.
		Dashboard dashboard = AppTest.open(Dashboard.class);
		Intent login = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(Login.class.getName(), login.getComponent().getClassName());
		// Login is started with AUTO_LOGIN_EXTRA set to true.
		assertTrue(login.getBooleanExtra("com.selrania.flirtodroid.ui.activities.AUTO_LOGIN_EXTRA", false));
		// a cancelled sign-in leaves for the signed-out landing screen
		shadowOf(dashboard).receiveResult(login, Activity.RESULT_CANCELED, null);
		assertTrue(dashboard.isFinishing());
		assertEquals(AnonymousUser.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());

		// These screens run without a profile: none may start Login, and none may offer a sign-out
		// item.
		for (Class<? extends Activity> screen : Arrays.asList(AnonymousUser.class, Login.class, ForgotPassword.class,
				FacebookConnect.class, SplashScreen.class)) {
			Activity opened = AppTest.open(screen);
			// Drains every started activity, not just the first, so a Login started after some
			// other screen is still caught.
			for (Intent next; (next = shadowOf(opened).getNextStartedActivity()) != null;) {
				// The screen's simple name is the failure message, naming the screen that
				// redirected.
				assertFalse(screen.getSimpleName(), next.getComponent().getClassName().equals(Login.class.getName()));
			}
			assertNull(optionsMenu(opened).findItem(ViewIds.menuItemSignOut));
		}
	}

	@Test
	public void optionsMenuItemsOfASignedInScreen() {
		AppTest.signIn("alice", "alice123");
		ChangePassword screen = AppTest.open(ChangePassword.class);
		Menu menu = optionsMenu(screen);
		// All five items must exist on a screen behind sign-in.
		for (int item : new int[] {ViewIds.menuItemHome, ViewIds.menuItemWallet, ViewIds.menuItemTopUp,
				ViewIds.menuItemSendFlirtbombGeneric, ViewIds.menuItemSignOut}) {
			assertNotNull(menu.findItem(item));
		}

		shadowOf(screen).clickMenuItem(ViewIds.menuItemTopUp);
		assertEquals(Account.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		shadowOf(screen).clickMenuItem(ViewIds.menuItemSendFlirtbombGeneric);
		assertEquals(SendFlirtbomb.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		// the wallet drawer opens from the menu and closes itself after five seconds
		SlidingDrawer wallet = (SlidingDrawer) screen.findViewById(ViewIds.slidingDrawer);
		shadowOf(screen).clickMenuItem(ViewIds.menuItemWallet);
		AppTest.waitFor(wallet::isOpened);
		// Advances the main looper's clock by five seconds so the drawer's delayed close can run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		AppTest.waitFor(() -> !wallet.isOpened());

		shadowOf(screen).clickMenuItem(ViewIds.menuItemHome);
		Intent home = shadowOf(screen).getNextStartedActivity();
		assertEquals(Dashboard.class.getName(), home.getComponent().getClassName());
		// Home restarts Dashboard with FLAG_ACTIVITY_CLEAR_TOP and finishes the current screen.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(screen.isFinishing());
	}
}
