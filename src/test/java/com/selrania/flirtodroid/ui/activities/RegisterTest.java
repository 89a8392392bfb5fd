/*
 * Drives the registration screen through its real views while a test runner answers the app's
 * requests from a replacement server, whose shared state the tests read to see what was created.
 * joinNow opens the form from the launcher, and fill enters every field, including the date of
 * birth through the date picker dialog. Each test then presses join and checks either the server's
 * users or the error the form shows. users reads the user count under the lock on
 * ReplacementServer.class, so a test can compare the count before and after a refused attempt.
 */
package com.selrania.flirtodroid.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.milazo.tmodroid.AppTest;
import com.milazo.tmodroid.ServerTestRunner;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.util.ViewUtils;
import com.selrania.resources.ResourceIds;
import com.selrania.resources.ViewIds;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ReplacementServer;
import server.State;

/**
 * Sign-up from the launcher's "join now": the form is checked before anything is sent, and the
 * server creates the account the new user then signs in with.
 */
@RunWith(ServerTestRunner.class)
public class RegisterTest {

	/**
	 * Clicks the launcher's title button and returns the activity that click started; the cast
	 * fails if that activity is not a Register.
	 */
	static Register joinNow(AnonymousUser launcher) {
		launcher.findViewById(ViewIds.rightTitleButton).performClick();
		return (Register) AppTest.follow(launcher);
	}

	/**
	 * Fills the form as a woman looking for men, born the given years and days before today; the
	 * e-mail is typed, and a null flirtname keeps the one the form makes of it.
	 */
	static void fill(Register register, String email, String flirtname, int years, int days) {
		EditText emailField = (EditText) register.findViewById(ViewIds.formEmail);
		// The field is cleared and then appended one character at a time, so its text listeners
		// run on each keystroke as they would when typing; a null flirtname relies on the value
		// the form builds from these keystrokes.
		emailField.setText("");
		for (char c : email.toCharArray()) {
			emailField.append(String.valueOf(c));
		}
		if (flirtname != null) {
			((EditText) register.findViewById(ViewIds.formFlirtName)).setText(flirtname);
		}
		((EditText) register.findViewById(ViewIds.formPassword)).setText("secret1");
		((ViewGroup) register.findViewById(ViewIds.formGender)).getChildAt(1).performClick();
		// The birth date is today minus the given years plus the given days: with 18 and 0 the
		// eighteenth birthday is today, and with 18 and 1 it is tomorrow, so the person is a day
		// short.
		Calendar born = Calendar.getInstance();
		born.add(Calendar.YEAR, -years);
		born.add(Calendar.DAY_OF_MONTH, days);
		// The date goes through the dialog the button opens, taken as the latest dialog and
		// confirmed with its positive button; Calendar months are zero-based, which is also what
		// updateDate expects.
		register.findViewById(ViewIds.btnDateOfBirth).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(born.get(Calendar.YEAR), born.get(Calendar.MONTH), born.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the queued main-looper work so the picked date reaches the form before the terms
		// box is ticked and the caller presses join.
		shadowOf(Looper.getMainLooper()).idle();
		((CheckBox) register.findViewById(ViewIds.formTandC)).setChecked(true);
	}

	private static int users() {
		// Synchronizes on the same class object as the other reads of the server's state in these
		// tests.
		synchronized (ReplacementServer.class) {
			return ReplacementServer.state().users.size();
		}
	}

	@Test
	public void newAccountSignsInAndReachesDashboard() {
		AnonymousUser launcher = AppTest.open(AnonymousUser.class);
		Register register = joinNow(launcher);
		// Eighteen today is old enough; the flirtname is made of the e-mail's letters and digits.
		fill(register, "erin.b@example.com", null, 18, 0);
		register.findViewById(ViewIds.btnJoinNow).performClick();
		// A successful registration finishes the screen, so this waits for the server's answer.
		AppTest.waitFor(register::isFinishing);

		// The dot in erin.b is dropped and nothing from the '@' on is kept, giving erinb.
		State.User erin = ReplacementServer.state().byName("erinb");
		assertEquals("erin.b@example.com", erin.username);
		assertEquals("FEMALE", erin.gender);
		assertEquals("MALE", erin.targetGender);
		// With days 0 the birthday falls today, and the server records age 18.
		assertEquals(18, erin.age);

		// Handing the register result back to the launcher makes it start the sign-in screen; that
		// screen finishes once the profile is loaded, and its result in turn sends the launcher to
		// the Dashboard.
		AppTest.returnResult(register, launcher);
		Activity login = AppTest.follow(launcher);
		AppTest.waitFor(() -> login.isFinishing() && SharedData.getInstance().getMyProfile() != null);
		assertEquals("erinb", SharedData.getInstance().getMyProfile().getName());
		AppTest.returnResult(login, launcher);
		assertTrue(AppTest.follow(launcher) instanceof Dashboard);
	}

	@Test
	public void takenFlirtnameOffersFreeOnesAndCreatesNothing() {
		Register register = joinNow(AppTest.open(AnonymousUser.class));
		fill(register, "erin@example.com", "alice", 30, 0);
		// The count is taken after fill and just before join, so only the join attempt can change
		// it.
		int before = users();
		register.findViewById(ViewIds.btnJoinNow).performClick();
		// A taken flirtname shows an inline error instead of finishing the screen, and the
		// unchanged count shows no account was made.
		AppTest.waitFor(() -> register.findViewById(ViewIds.formFlirtNameError).getVisibility() == View.VISIBLE);
		assertEquals(before, users());

		// Three free variants are offered; picking one fills the field.
		ArrayList<View> offered = new ArrayList<View>();
		// findViewsWithText collects every view under the popup whose text contains alice,
		// ignoring case.
		register.findViewById(ViewIds.bluePopup).findViewsWithText(offered, "alice", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(3, offered.size());
		offered.get(0).performClick();
		assertEquals(((TextView) offered.get(0)).getText().toString(), ViewUtils.getViewText(register, ViewIds.formFlirtName));
	}

	@Test
	public void takenEmailShowsTheServersError() {
		Register register = joinNow(AppTest.open(AnonymousUser.class));
		fill(register, "alice@example.com", "erin", 30, 0);
		register.findViewById(ViewIds.btnJoinNow).performClick();
		// The form's own checks pass here, so the refusal comes from the server and is shown as a
		// toast.
		AppTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("That flirtname or email is already taken.", ShadowToast.getTextOfLatestToast());
		assertFalse(register.isFinishing());
	}

	@Test
	public void formIsCheckedBeforeAnythingIsSent() {
		Register register = joinNow(AppTest.open(AnonymousUser.class));
		int before = users();
		// A day short of eighteen
		fill(register, "erin@example.com", "erin", 18, 1);
		register.findViewById(ViewIds.btnJoinNow).performClick();
		// No wait is needed: the age check answers on the click itself, before any request is
		// made.
		assertEquals(register.getString(ResourceIds.register_error_too_young), ShadowToast.getTextOfLatestToast());

		// An empty e-mail makes fill append nothing, leaving the field empty.
		fill(register, "", "erin", 30, 0);
		register.findViewById(ViewIds.btnJoinNow).performClick();
		assertEquals(View.VISIBLE, register.findViewById(ViewIds.formEmailError).getVisibility());
		// an address typed from its '@' on is refused alike
		fill(register, "@example.com", "erin", 30, 0);
		register.findViewById(ViewIds.btnJoinNow).performClick();
		assertEquals(View.VISIBLE, register.findViewById(ViewIds.formEmailError).getVisibility());
		// settle lets any pending work finish, so an unchanged count shows that none of the three
		// attempts created a user.
		AppTest.settle();
		assertEquals(before, users());
		assertFalse(register.isFinishing());
	}
}
