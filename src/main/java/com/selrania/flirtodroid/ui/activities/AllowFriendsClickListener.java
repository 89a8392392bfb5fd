/*
 * Click listener that asks the AllowFriends screen to show its skip dialog.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;

final class AllowFriendsClickListener implements View.OnClickListener {

	final AllowFriends friends;
	
	AllowFriendsClickListener(AllowFriends allowFriends) {
		this.friends = allowFriends;
	}

	@Override
	public void onClick(View v) {
		friends.showSkipDialog();
	}

}
