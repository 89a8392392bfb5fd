/*
 * Progress dialog shown while contacts load; pressing back dismisses it and cancels the owning
 * AllowFriends screen's contacts task, if one is running.
 */
package com.selrania.flirtodroid.ui.activities;

import android.app.ProgressDialog;
import android.content.Context;

import com.selrania.R;

final class ContactsProgressDialog extends ProgressDialog {
	public ContactsProgressDialog(AllowFriends friends, Context context) {
		super(context);
		this.friends = friends;
	}

	final AllowFriends friends;

	@Override
	public final void onBackPressed() {
		super.onBackPressed();
		// Restores the retrieval message so the next time this dialog is shown it reads correctly.
		setMessage(friends.getString(R.string.retrieve_contacts_message));

		if (friends.contactsTask != null) {
			// Passing true lets the task's thread be interrupted.
			friends.contactsTask.cancel(true);
        }
	}

}
