/*
 * Drives the Login, FacebookConnect and Register screens through Facebook sign-in against
 * ReplacementServer, with each test choosing the Facebook profile JSON it signs in with. The
 * server's aliases map, keyed "fbc|" plus the Facebook id, records which account an identity is
 * linked to; tests read or seed it under the ReplacementServer class lock. Each flow clicks a
 * button, waits for the asynchronous result, and passes activity results back down the chain
 * (Register to FacebookConnect to Login) by hand. Profiles that are under age or cannot be read
 * must be reported with a toast and never leave progress showing.
 */
package com.selrania.flirtodroid.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.milazo.tmodroid.AppTest;
import com.milazo.tmodroid.ServerTestRunner;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.ui.widgets.TabButtonHolder;
import com.selrania.flirtodroid.util.ViewUtils;
import com.selrania.resources.ResourceIds;
import com.selrania.resources.ViewIds;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import server.ReplacementServer;
import server.State;

/**
 * Signing in with Facebook (the sign-in stand-in answering as the identity a test gives it): a
 * linked identity signs in, an unknown one is linked to an existing account on Facebook connect or
 * opens Register filled in from Facebook.
 */
@RunWith(ServerTestRunner.class)
public class FacebookConnectTest {
	/**
	 * Birthday is MM/dd/yyyy; several tests derive bad profiles from this string with replace, so
	 * its exact text matters.
	 */
	private static final String ERIN = "{\"id\":\"fb42\",\"email\":\"erin@example.com\",\"birthday\":\"06/15/1990\",\"gender\":\"female\"}";

	@After
	public void forgetTheIdentity() {
		com.b.a.b.signInAs(null);
	}

	/**
	 * Returns the account id the identity is linked to, or null while it is unlinked; for "fb42"
	 * it reads key "fbc|fb42".
	 */
	private static Long linked(String facebookId) {
		synchronized (ReplacementServer.class) {
			return ReplacementServer.state().aliases.get("fbc|" + facebookId);
		}
	}

	/** Signs in with Facebook on the Login screen as an identity no account is linked to yet. */
	private static FacebookConnect connectUnknown(Login login) {
		com.b.a.b.signInAs(ERIN);
		login.findViewById(ViewIds.rightTitleButton).performClick();
		// The click works asynchronously, so the next activity has to exist before follow can
		// start it.
		AppTest.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		return (FacebookConnect) AppTest.follow(login);
	}

	@Test
	public void unknownIdentityIsLinkedToTheAccountSignedInOnConnect() {
		Login login = AppTest.open(Login.class);
		FacebookConnect connect = connectUnknown(login);
		((EditText) connect.findViewById(ViewIds.formFlirtname)).setText("alice");
		((EditText) connect.findViewById(ViewIds.formPassword)).setText("alice123");
		connect.findViewById(ViewIds.loginButton).performClick();
		// Waiting only for finishing could read the alias before the server has stored it, so both
		// are awaited.
		AppTest.waitFor(() -> connect.isFinishing() && linked("fb42") != null);
		// 1001 is the id that linkToAlice links, so the account signed in as alice receives the
		// identity.
		assertEquals(1001L, (long) linked("fb42"));

		// Login only finishes with RESULT_OK once it has been handed FacebookConnect's result.
		AppTest.returnResult(connect, login);
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
	}

	@Test
	public void unknownIdentityOpensRegisterFilledInAndTheNewAccountIsLinked() {
		Login login = AppTest.open(Login.class);
		FacebookConnect connect = connectUnknown(login);
		connect.findViewById(ViewIds.create_account_btn).performClick();
		Register register = (Register) AppTest.follow(connect);
		assertEquals("erin@example.com", ViewUtils.getViewText(register, ViewIds.formEmail));
		// "female" in the profile selects index 1 of the gender tabs; the server later stores it
		// as "FEMALE".
		assertEquals(1, ((TabButtonHolder) register.findViewById(ViewIds.formGender)).getSelectedIndex());
		assertEquals(View.VISIBLE, register.findViewById(ViewIds.facebook_register_description).getVisibility());

		// The flirtname comes from the form as Register filled it in, so the new account can be
		// found by it later.
		String flirtname = ViewUtils.getViewText(register, ViewIds.formFlirtName);
		((EditText) register.findViewById(ViewIds.formPassword)).setText("secret1");
		((CheckBox) register.findViewById(ViewIds.formTandC)).setChecked(true);
		register.findViewById(ViewIds.btnJoinNow).performClick();
		AppTest.waitFor(register::isFinishing);
		// Results go back one screen at a time; the alias appears only after Login has received
		// them.
		AppTest.returnResult(register, connect);
		AppTest.returnResult(connect, login);
		AppTest.waitFor(() -> login.isFinishing() && linked("fb42") != null);

		State.User erin = ReplacementServer.state().byName(flirtname);
		assertEquals("erin@example.com", erin.username);
		assertEquals("FEMALE", erin.gender);
		// Age is derived from 06/15/1990, with Calendar.JUNE standing for the "06" month.
		assertEquals(ViewUtils.getAge(1990, Calendar.JUNE, 15), erin.age);
		assertEquals(erin.id, (long) linked("fb42"));
		assertEquals(erin.id, SharedData.getInstance().getMyProfile().getId());
	}

	private static void linkToAlice() {
		synchronized (ReplacementServer.class) {
			ReplacementServer.state().aliases.put("fbc|fb42", 1001L);
		}
		com.b.a.b.signInAs(ERIN);
	}

	@Test
	public void linkedIdentitySignsInOnLogin() {
		linkToAlice();
		Login login = AppTest.open(Login.class);
		login.findViewById(ViewIds.rightTitleButton).performClick();
		AppTest.waitFor(() -> login.isFinishing() && SharedData.getInstance().getMyProfile() != null);
		assertEquals(1001L, SharedData.getInstance().getMyProfile().getId());
	}

	@Test
	public void registerWithALinkedIdentitySignsInWithIt() {
		linkToAlice();
		AnonymousUser launcher = AppTest.open(AnonymousUser.class);
		Register register = RegisterTest.joinNow(launcher);
		register.findViewById(ViewIds.facebook_connect).performClick();
		AppTest.waitFor(register::isFinishing);

		AppTest.returnResult(register, launcher);
		Activity login = AppTest.follow(launcher);
		AppTest.waitFor(() -> login.isFinishing() && SharedData.getInstance().getMyProfile() != null);
		assertEquals(1001L, SharedData.getInstance().getMyProfile().getId());
	}

	@Test
	public void registerRefusesAnUnderAgeIdentity() {
		// Birth year becomes the current year minus 17, which makes the age 16 or 17 depending on
		// the date.
		com.b.a.b.signInAs(ERIN.replace("1990", String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 17)));
		Register register = RegisterTest.joinNow(AppTest.open(AnonymousUser.class));
		register.findViewById(ViewIds.facebook_connect).performClick();
		AppTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(register.getString(ResourceIds.register_underage_message), ShadowToast.getTextOfLatestToast());
		// Besides the toast, the join button stays disabled, so the refused identity cannot
		// register.
		assertFalse(register.findViewById(ViewIds.btnJoinNow).isEnabled());
	}

	@Test
	public void aFacebookProfileThatCannotBeReadIsReported() {
		// Login: a birthday without its year
		com.b.a.b.signInAs(ERIN.replace("06/15/1990", "06/15"));
		Login login = AppTest.open(Login.class);
		login.findViewById(ViewIds.rightTitleButton).performClick();
		AppTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// The progress indicator has to be hidden again after the failure, not left spinning.
		assertEquals(View.GONE, login.findViewById(ViewIds.titleProgress).getVisibility());

		// Register: no birthday at all
		ShadowToast.reset();
		// The leading comma is removed along with the birthday field so that the JSON stays
		// well-formed.
		com.b.a.b.signInAs(ERIN.replace(",\"birthday\":\"06/15/1990\"", ""));
		Register register = RegisterTest.joinNow(AppTest.open(AnonymousUser.class));
		register.findViewById(ViewIds.facebook_connect).performClick();
		AppTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(View.GONE, register.findViewById(ViewIds.titleProgress).getVisibility());
	}
}
