/*
 * Dialog button handler that only closes the dialog it belongs to.
 */
package com.selrania.flirtodroid.ui.activities;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	DismissDialogListener(AllowFriends friends) {
		this.friends = friends;
	}

	final AllowFriends friends;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Closes whichever dialog was clicked; the button index is ignored.
		dialog.dismiss();
	}
}
