/*
 * Dialog button listener that closes the dialog whichever button was pressed, and has no other
 * effect.
 */
package com.selrania.flirtodroid.ui.activities;

import android.content.DialogInterface;

final class AllowFriendsDialogDismissListener implements DialogInterface.OnClickListener {

	final AllowFriends friends;
	
	AllowFriendsDialogDismissListener(AllowFriends allowFriends) {
		friends = allowFriends;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
