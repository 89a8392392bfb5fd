/*
 * List for the Backstage relation opened from MyFlirts, with a per-row context menu to remove it.
 * The menu is built only outside selection mode, and its remove item is hidden for profiles whose
 * id is among the subscription backstage ids. Choosing remove shows loading and starts a
 * UserActionTask for the Backstage relation with a false flag, and BackstageRemoveCallback handles
 * the result.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.selrania.R;
import com.selrania.flirtodroid.model.RelationFlag;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.tasks.UserActionTask;

public class MyFlirtsBackstageGiven extends MyFlirtList {

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);
		if(!selectionEnabled) {
			final MenuInflater inflater = this.getMenuInflater();
			inflater.inflate(R.menu.my_flirts_backstage_given_context, menu);

			final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			// The adapter row id is used as an index into profiles, so row ids must equal list
			// positions.
			final UberProfile profile = profiles.get((int) info.id);

			if (SharedData.getInstance().getSubscriptions().getBackstageIds().contains(profile.getId())) {
                menu.removeItem(R.id.remove);
			}
		}
	}

	@Override
	public final void loadOnlineFlirts() {
		super.loadOnlineFlirts();
		// The manage button gets its listener only when the list has ids.
		if (profileIds != null && profileIds.size() > 0) {
			final Button btnMenu = (Button) findViewById(R.id.manageBtn);
			btnMenu.setOnClickListener(new MyFlirtsBackstageMenuClick(this));
		}
	}

	@Override
	public final String getAnalyticsPrefix() {
		return "MyFlirts.MyFlirtsBackstageGiven";
	}

	@Override
	public final String getPageKey() {
		return "myflirtsbackstageof";
	}

	@Override
	protected final void applyFilter(String filter) {
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		final UberProfile profile = profiles.get((int) info.id);

		if (item.getItemId() == R.id.remove) {
			showLoading(true);
			// The false flag matches what the block list sends for unblocking, as opposed to true
			// for blocking.
			new UserActionTask(new BackstageRemoveCallback(this, profile),
					profile.getId(), RelationFlag.Backstage, false).execute();
			return true;
		}
		return super.onContextItemSelected(item);
	}
}
