/*
 * Checks that changing the password with a wrong current password shows the failure toast and
 * leaves the server's stored password as it was. It then checks that the right current password
 * lets the new password sign alice in as user 1001.
 */
package com.selrania.flirtodroid.ui.activities;

import static org.junit.Assert.assertEquals;

import com.milazo.tmodroid.AppTest;
import com.milazo.tmodroid.ServerTestRunner;
import com.selrania.R;
import com.selrania.flirtodroid.model.SharedData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import server.ReplacementServer;

@RunWith(ServerTestRunner.class)
public class ChangePasswordTest {

	@Test
	public void wrongCurrentPasswordIsRefusedAndTheRightOneLetsTheNewPasswordSignIn() {
		AppTest.signIn("alice", "alice123");
		ChangePassword screen = AppTest.open(ChangePassword.class);
		screen.currentPassword.setText("alice12");
		screen.newPassword.setText("karaoke9");
		screen.confirmPassword.setText("karaoke9");
		screen.changeButton.performClick();
		// The test first waits for any toast to appear, then compares that toast with the failure
		// string.
		AppTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(screen.getString(R.string.change_password_failure), ShadowToast.getTextOfLatestToast());
		assertEquals("alice123", ReplacementServer.state().user(1001).password);

		// Only the current-password field changes here; the new and confirm fields still hold
		// karaoke9 from the first attempt.
		screen.currentPassword.setText("alice123");
		screen.changeButton.performClick();
		// The test waits for the success text itself, because the failure toast is still the
		// latest one until the change completes.
		AppTest.waitFor(() -> screen.getString(R.string.change_password_success).equals(ShadowToast.getTextOfLatestToast()));

		AppTest.signIn("alice", "karaoke9");
		// Signing in with the new password loads profile 1001, which shows that the server stored
		// it.
		assertEquals(1001, SharedData.getInstance().getMyProfile().getId());
	}
}
