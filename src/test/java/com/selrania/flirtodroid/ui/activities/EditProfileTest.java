/*
 * Tests profile editing. The about-me text editor and a checklist editor each write to alice's
 * record at the server, and once their result is handed back the EditProfile summary shows the new
 * value. A further check reads the backstage price shown. open taps the parent row of a summary
 * view and follows to the screen it starts.
 */
package com.selrania.flirtodroid.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.milazo.tmodroid.AppTest;
import com.milazo.tmodroid.ServerTestRunner;
import com.selrania.flirtodroid.ui.widgets.Checklist;
import com.selrania.resources.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;

import server.ReplacementServer;
import server.State;

@RunWith(ServerTestRunner.class)
public class EditProfileTest {

	@Test
	public void aboutMeAndAChecklistFieldReachTheServerAndShowOnTheProfile() {
		AppTest.signIn("alice", "alice123");
		EditProfile profile = AppTest.open(EditProfile.class);
		// Alice's server record is held, so the asserts after each save read the stored values.
		State.User alice = ReplacementServer.state().user(1001);

		EditTextSetting aboutMe = (EditTextSetting) open(profile, ViewIds.edit_profile_about_me);
		aboutMe.editText.setText("Designer in Soho. Loves karaoke.");
		// The right title button saves; the test then waits for the editor to finish.
		aboutMe.findViewById(ViewIds.rightTitleButton).performClick();
		AppTest.waitFor(aboutMe::isFinishing);
		assertEquals("Designer in Soho. Loves karaoke.", alice.description);
		AppTest.returnResult(aboutMe, profile);
		assertEquals("Designer in Soho. Loves karaoke.", text(profile, ViewIds.edit_profile_about_me));

		EditChecklistSetting hair = (EditChecklistSetting) open(profile, ViewIds.edit_profile_hair);
		((Checklist) hair.findViewById(ViewIds.checklist)).getChildAt(3).performClick();
		// The checklist editor is judged done by its OK result code rather than by finishing.
		AppTest.waitFor(() -> shadowOf(hair).getResultCode() == Activity.RESULT_OK);
		assertEquals(4, alice.hairColour);
		AppTest.returnResult(hair, profile);
		assertEquals("Red", text(profile, ViewIds.edit_profile_hair));
	}

	@Test
	public void theBackstagePriceShowsWhatBuyersPay() {
		AppTest.signIn("alice", "alice123");
		EditProfile profile = AppTest.open(EditProfile.class);
		// alice's share is 50 of every pass; at 70% buyers pay 72
		assertEquals("72", text(profile, ViewIds.editTextBackstageCost));
	}

	/** Taps the row that holds the field's summary and follows to the editor it opens. */
	private static Activity open(EditProfile profile, int field) {
		((View) profile.findViewById(field).getParent()).performClick();
		return AppTest.follow(profile);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
