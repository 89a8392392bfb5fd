/*
 * Sign-in tests that start from the launcher: sign-in through the Login screen, a stored session
 * signing in by itself, reactivation of a deactivated account, input checks and the server's error
 * text, and the password reminder. Server state is seeded before the launch so the first fetches
 * see it. AppTest.returnResult is what lets the screen waiting on Login carry on.
 */
package com.selrania.flirtodroid.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milazo.tmodroid.AppTest;
import com.milazo.tmodroid.ServerTestRunner;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.network.SessionStore;
import com.selrania.flirtodroid.ui.widgets.SlidingDrawer;
import com.selrania.resources.DrawableIds;
import com.selrania.resources.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ReplacementServer;
import server.State;

/** Signing in from the launcher: AnonymousUser's Sign in, the Login screen, forgot password, Dashboard. */
@RunWith(ServerTestRunner.class)
public class LoginTest {

	/**
	 * On the signed-out launcher screen, the left title button is the one that starts Login.
	 */
	private static Login loginFromLauncher(Activity launcher) {
		launcher.findViewById(ViewIds.leftTitleButton).performClick();
		return (Login) AppTest.follow(launcher);
	}

	@Test
	public void signingInFromTheLauncherReachesDashboardWithTheServersCounters() {
		// Points and online state are set before launching, so Dashboard's first fetch carries
		// these counters.
		State state = ReplacementServer.state();
		state.byName("alice").points = 1234;
		state.byName("carol").online = true;
		Activity launcher = AppTest.launch();
		Login login = loginFromLauncher(launcher);
		AppTest.signIn(login, "alice", "alice123");
		// The launcher waits for Login's result; handing it over makes it start Dashboard.
		AppTest.returnResult(login, launcher);
		Dashboard dashboard = (Dashboard) AppTest.follow(launcher);

		// The points label carries a trailing space, so the text is compared with it.
		assertEquals("1234 ", ((TextView) dashboard.findViewById(ViewIds.rightTitleButton)).getText().toString());
		// bob's last message to alice is unread
		assertEquals("1", ((TextView) dashboard.findViewById(ViewIds.flirtbox_counter)).getText().toString());
		// alice, bob and carol are on line: the counter shows the digit 3
		AppTest.waitFor(() -> shadowOf(((BitmapDrawable) ((ImageView) ((LinearLayout) dashboard
				.findViewById(ViewIds.flirtsOnlineFrame)).getChildAt(0)).getDrawable()).getBitmap())
				.getCreatedFromResId() == DrawableIds.counter_3);
	}

	@Test
	public void aRememberedLoginSignsInByItselfFromTheLauncher() {
		// A saved session makes the launch go straight to Dashboard, with no tap on Sign in.
		SessionStore.saveSession(RuntimeEnvironment.getApplication(), "alice", "alice123", 0);
		Dashboard dashboard = (Dashboard) AppTest.follow(AppTest.launch());
		// Dashboard still starts Login, which signs in with the stored session without input.
		Login login = (Login) AppTest.follow(dashboard);
		// Login finishing by itself is the sign that the stored session was accepted.
		AppTest.waitFor(login::isFinishing);
		AppTest.returnResult(login, dashboard);

		// Once Login's result is delivered, Dashboard must stay open rather than finish.
		assertFalse(dashboard.isFinishing());
		// The signed-in profile's id has to match the stored user's server id, not just any
		// session.
		assertEquals(ReplacementServer.state().byName("alice").id, SharedData.getInstance().getMyProfile().getId());
	}

	@Test
	public void decliningReactivationOpensTheWallet() {
		// A deactivated account makes the server's reply to sign-in lead to the reactivation
		// dialog this test declines.
		ReplacementServer.state().byName("alice").deactivated = true;
		Login login = loginFromLauncher(AppTest.launch());
		((EditText) login.findViewById(ViewIds.formFlirtname)).setText("alice");
		((EditText) login.findViewById(ViewIds.formPassword)).setText("alice123");
		login.findViewById(ViewIds.loginButton).performClick();
		// The dialog appears only after the server's reply, so the test waits for any alert
		// message.
		AppTest.waitFor(() -> dialogMessage() != null);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Declining opens the sliding wallet drawer on the Login screen rather than closing it.
		SlidingDrawer wallet = (SlidingDrawer) login.findViewById(ViewIds.slidingDrawer);
		AppTest.waitFor(wallet::isOpened);
		// Login stays open after the decline.
		assertFalse(login.isFinishing());
	}

	@Test
	public void anEmptyFlirtnameDoesNotSendAndAWrongPasswordShowsTheLoginError() {
		Login login = loginFromLauncher(AppTest.launch());
		// The same button is used for both cases, first disabled and then enabled.
		View send = login.findViewById(ViewIds.loginButton);
		((EditText) login.findViewById(ViewIds.formPassword)).setText("alice123");
		// With the flirtname empty the button is disabled, so a real tap must do nothing, which
		// performClick would not show.
		tap(send);
		AppTest.settle();
		assertFalse(send.isEnabled());
		// No session on the server proves no sign-in request got through.
		assertTrue(ReplacementServer.state().sessions.isEmpty());

		((EditText) login.findViewById(ViewIds.formFlirtname)).setText("alice");
		((EditText) login.findViewById(ViewIds.formPassword)).setText("wrong");
		// Both fields are now filled, so the button is enabled and this tap does send.
		tap(send);
		AppTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// The toast text is the server's error message, shown as returned.
		assertEquals("Sorry, that flirtname and password don't match.", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		// A wrong password creates no session on the server.
		assertTrue(ReplacementServer.state().sessions.isEmpty());
	}

	@Test
	public void forgotPasswordShowsTheServersReply() {
		Login login = loginFromLauncher(AppTest.launch());
		login.findViewById(ViewIds.forgotPasswordButton).performClick();
		// The Forgot password button on Login starts the ForgotPassword screen.
		ForgotPassword forgot = (ForgotPassword) AppTest.follow(login);

		((EditText) forgot.findViewById(ViewIds.formForgotFlirtname)).setText("alice");
		forgot.findViewById(ViewIds.formForgotSend).performClick();
		// The reply arrives asynchronously and shows as an alert dialog.
		AppTest.waitFor(() -> dialogMessage() != null);
		assertEquals("We've sent a password reminder to alice's email address.", dialogMessage());
		// The server records the reminder with the account's email address, proving the request
		// reached it.
		assertTrue(ReplacementServer.state().recorded.contains("passwordReminder alice@example.com"));
	}

	/** The message of the dialog on show, leaving out progress spinners. */
	private static String dialogMessage() {
		// Returns the first dialog still showing that qualifies, or null when none does, which
		// callers treat as not shown yet.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// ProgressDialog is a subclass of AlertDialog, so it has to be excluded by name or a
			// spinner would be read as the message.
			if (dialog.isShowing() && dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)) {
				return shadowOf((AlertDialog) dialog).getMessage().toString();
			}
		}
		return null;
	}

	/** A finger's tap: unlike performClick, it does nothing on a disabled button. */
	private static void tap(View view) {
		// Both events carry the same timestamp, so the touch is a tap, not a long press.
		long now = SystemClock.uptimeMillis();
		// The point (1, 1) lies inside the view; a disabled view takes the touch but does not call
		// its click listener.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
	}
}
