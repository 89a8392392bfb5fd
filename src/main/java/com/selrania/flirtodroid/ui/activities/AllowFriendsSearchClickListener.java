/*
 * Click listener that resets the contacts-loaded state. When no contacts are cached, it starts a
 * fresh ContactsLoadTask; when they are, it passes the cached list straight to onContactsLoaded.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;

import com.selrania.flirtodroid.tasks.ContactsLoadTask;

final class AllowFriendsSearchClickListener implements android.view.View.OnClickListener {

	final AllowFriends friends;
	
	AllowFriendsSearchClickListener(AllowFriends allowFriends) {
		friends = allowFriends;
	}

	@Override
	public void onClick(View v) {
		AllowFriends.resetContactsLoaded(friends);
		if (friends.contacts == null || friends.contacts.size() == 0) {
			// A task still held from an earlier click is cancelled, with interruption, before it
			// is replaced.
			if (friends.contactsTask != null) {
				friends.contactsTask.cancel(true);
			}
			
			friends.contactsTask = new ContactsLoadTask(friends.getApplicationContext(), friends, friends.getContentResolver());
			friends.contactsTask.execute();
		} else {
			friends.onContactsLoaded(friends.contacts);
		}
	}
}
