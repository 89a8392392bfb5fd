/*
 * Shows one of two relation lists on top of MyFlirtList, picked by the inherited relType:
 * BeFriendedBy gives the friend requests, and any other value gives the friends list. The
 * long-press menu and the page key follow that choice. Each context action sends one
 * UserActionTask that sets or clears a relation flag for the chosen profile. The manage button is
 * turned into a refresh button.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.selrania.R;
import com.selrania.flirtodroid.model.RelationFlag;
import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.tasks.UserActionTask;

/**
 * My friends (BeFriends), or the friend requests I have had (BeFriendedBy): a friend can be
 * deleted, a request accepted or declined.
 */
public class MyFlirtsFriends extends MyFlirtList {

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);
		// While selection mode is on, no entries are added to the menu here.
		if (!selectionEnabled) {
			getMenuInflater().inflate(relType == RelationFlag.BeFriendedBy
					? R.menu.my_flirts_pending_requests_context
					: R.menu.my_flirts_friends_context, menu);
		}
	}

	@Override
	public final void loadOnlineFlirts() {
		super.loadOnlineFlirts();
		// The manage button is relabelled and given the refresh listener again on every load.
		final Button refreshButton = (Button) findViewById(R.id.manageBtn);
		refreshButton.setText(R.string.menu_refresh);
		refreshButton.setOnClickListener(new MyFlirtsFriendsRefreshClick(this));
	}

	@Override
	public final String getAnalyticsPrefix() {
		return "MyFlirts.MyFlirtsFriends";
	}

	@Override
	public final String getPageKey() {
		// Both lists share one analytics prefix, but requests and friends get different page keys.
		return relType == RelationFlag.BeFriendedBy ? "myflirtsfriendrequests" : "myflirtsfriends";
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// info.id is cast to int and used as an index into profiles, so the adapter's item ids
		// must be list positions.
		final UberProfile profile = profiles.get((int) info.id);
		if (item.getItemId() == R.id.accept) {
			showLoading(true);
			// Accepting a request sets BeFriends to true for that profile.
			new UserActionTask(new AcceptInviteCallback(this, profile),
					profile.getId(), RelationFlag.BeFriends, true).execute();
			return true;
		}
		if (item.getItemId() == R.id.decline) {
			showLoading(true);
			// Declining clears the incoming BeFriendedBy flag and leaves BeFriends alone.
			new UserActionTask(new DeclineInviteCallback(this, profile),
					profile.getId(), RelationFlag.BeFriendedBy, false).execute();
			return true;
		}
		if (item.getItemId() == R.id.delete) {
			showLoading(true);
			// Deleting a friend clears BeFriends.
			new UserActionTask(new DeleteFriendCallback(this, profile),
					profile.getId(), RelationFlag.BeFriends, false).execute();
			return true;
		}
		// Any other item goes to MyFlirtList.
		return super.onContextItemSelected(item);
	}
}
