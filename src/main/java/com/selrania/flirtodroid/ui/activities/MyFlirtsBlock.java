/*
 * List screen shared by the Blocker and Blocked relations; relType from the intent decides the
 * page key and whether plead forgiveness is offered. Row context menus are built only outside
 * selection mode, and the profile first hides menu items itself. Each action shows loading and
 * starts a UserActionTask with a relation, a true or false flag and its own callback, except
 * report abuse, which opens ReportAbuse.
 */
package com.selrania.flirtodroid.ui.activities;

import android.content.Intent;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.selrania.R;
import com.selrania.flirtodroid.model.RelationFlag;
import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.tasks.UserActionTask;

public class MyFlirtsBlock extends MyFlirtList {

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);

		if(!selectionEnabled) {
			final MenuInflater inflater = this.getMenuInflater();
			inflater.inflate(R.menu.my_flirts_block_context, menu);
			final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			// The row id doubles as an index into profiles, so row ids must equal list positions.
			final UberProfile profile = profiles.get((int) info.id);
			profile.hideMenuItems(menu);
			// Forgiveness is not offered on the Blocker list.
			if(relType == RelationFlag.Blocker) {
				menu.removeItem(R.id.pleadForgiveness);
			}
		}
	}

	@Override
	public final void loadOnlineFlirts() {
		super.loadOnlineFlirts();
		// Adapter setup and the manage listener happen only when there are ids.
		if((profileIds != null) && (profileIds.size() > 0)) {
			final Button manageButton = (Button) this.findViewById(R.id.manageBtn);
			setupAdapter();
			trackSignOutConfirm(false);
			manageButton.setOnClickListener(new MyFlirtsBlockMenuClick(this));
		}
	}

	@Override
	public final String getAnalyticsPrefix() {
		return "MyFlirts.MyFlirtsBlock";
	}

	@Override
	protected final void applyFilter(String filter) {
	}

	@Override
	public final String getPageKey() {
		// Any type other than Blocker, including null, gives "myflirtsblockedme".
		return relType == RelationFlag.Blocker ? "myflirtsblocked" : "myflirtsblockedme";
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		final AdapterView.AdapterContextMenuInfo info  = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		final UberProfile profile = profiles.get((int) info.id);

		if(item.getItemId() == R.id.unblock) {
			showLoading(true);
			// Unblock sends Blocker with false; block and block back below both send Blocker with
			// true and differ only in their callback.
			new UserActionTask(new UnblockCallback(MyFlirtsBlock.this, profile), profile.getId(),
							   RelationFlag.Blocker, false).execute();
			return true;
		}
		if(item.getItemId() == R.id.block) {
			showLoading(true);
			new UserActionTask(new BlockCallback(MyFlirtsBlock.this, profile), profile.getId(),
							   RelationFlag.Blocker, true).execute();
			return true;
		}
		if(item.getItemId() == R.id.blockBack) {
			showLoading(true);
			new UserActionTask(new BlockSuccessCallback(MyFlirtsBlock.this, profile),
							   profile.getId(), RelationFlag.Blocker, true).execute();
			return true;
		}
		if(item.getItemId() == R.id.pleadForgiveness) {
			showLoading(true);
			// Forgiveness is its own relation, sent with true; its callback gets only the
			// activity, not the profile.
			new UserActionTask(new ForgivenessCallback(MyFlirtsBlock.this),
							   profile.getId(), RelationFlag.Forgiveness, true).execute();
			return true;
		}
		if(item.getItemId() == R.id.reportAbuse) {
			final Intent intent = new Intent(MyFlirtsBlock.this, ReportAbuse.class);
			// Uses the same profile-id extra key as MapBase.openProfile.
			intent.putExtra("com.selrania.flirtodroid.intent.extra.profileid", profile.getId());
			startActivity(intent);
			return true;
		}

		return super.onContextItemSelected(item);
	}
}
