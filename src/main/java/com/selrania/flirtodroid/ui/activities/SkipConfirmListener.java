/*
 * Confirm button of the skip-invite dialog on AllowFriends: it closes the dialog and tracks the
 * confirmed skip. It then moves on to photo upload in onboarding, or otherwise raises Dashboard's
 * pending-dialogs flag. In both cases it finishes the screen.
 */
package com.selrania.flirtodroid.ui.activities;

import android.content.DialogInterface;

import com.selrania.flirtodroid.app.App;

final class SkipConfirmListener implements DialogInterface.OnClickListener {
	SkipConfirmListener(AllowFriends friends) {
		this.friends = friends;
	}

	final AllowFriends friends;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		App.deviceInfo.put("Action", friends.getScreenName() + ".Invite.SkipConfirmed");
		friends.trackEvent(friends.getScreenName() + ".Invite.Skip.Confirmed", App.deviceInfo);
		// In onboarding the flow continues to photo upload; outside it, the dashboard's static
		// flag is set instead.
		if (friends.getIntent().getBooleanExtra("get_started_extra", false)) {
			AllowFriends.goPhotoUpload(friends);
        } else {
            Dashboard.pendingStartupDialogs = true;
        }
		// Finishes AllowFriends on both branches, after the next step was started or flagged.
		friends.finish();
	}

}
