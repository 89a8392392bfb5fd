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

import java.util.List;

/**
 * My favourites, with a context menu to remove a favourite or switch its alert on or off, and a
 * manage menu to remove favourites or set alerts for many at once.
 */
public class MyFlirtsFavourites extends MyFlirtList {

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);
		// While many rows are being selected, no per-row menu is inflated.
		if (!selectionEnabled) {
			final MenuInflater inflater = this.getMenuInflater();
			inflater.inflate(R.menu.my_flirts_favourites_context, menu);
			final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			// info.id is used as an index into profiles, so the adapter's item id must equal the
			// row position.
			final UberProfile profile = profiles.get((int) info.id);
			// Only the alert entry that changes something is offered.
			if (SharedData.getInstance().getPeekState().hasFlag(RelationFlag.Alert, profile.getId())) {
				menu.removeItem(R.id.addAlert);
			} else {
				menu.removeItem(R.id.removeAlert);
			}
		}
	}

	@Override
	public final void loadOnlineFlirts() {
		super.loadOnlineFlirts();
		// The manage button is wired only when the list is not empty.
		if (profileIds != null && profileIds.size() > 0) {
			final Button btnMenu = (Button) findViewById(R.id.manageBtn);
			btnMenu.setOnClickListener(new MyFlirtsFavouritesMenuClick(this));
		}
	}

	@Override
	public final String getAnalyticsPrefix() {
		return "MyFlirts.MyFlirtsFavourites";
	}

	@Override
	public final String getPageKey() {
		return "myflirtsfavourites";
	}

	/**
	 * The server's reply to a batch change carries no relationships, so the chosen flags (Favourite
	 * or Alert, one bit each) are applied here, and the list follows.
	 */
	@Override
	protected final void onItemsSelected(List<Long> selectedItems, RelationFlag relType, List<Boolean> selected) {
		// selectedItems and selected are parallel lists. selected must be at least as long, or
		// get(i) throws.
		for (int i = 0; i < selectedItems.size(); i++) {
			SharedData.getInstance().getPeekState().setFlag(relType, selectedItems.get(i), selected.get(i));
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		final UberProfile profile = profiles.get((int) info.id);
		if (item.getItemId() == R.id.remove) {
			// The loading indicator is shown before the task starts; hiding it is left to the
			// callback.
			showLoading(true);
			new UserActionTask(new FavouriteRemoveCallback(this, profile),
					profile.getId(), RelationFlag.Favourite, false).execute();
			return true;
		}
		if (item.getItemId() == R.id.addAlert || item.getItemId() == R.id.removeAlert) {
			showLoading(true);
			// One task serves both alert items; the item chosen decides whether the alert is set
			// or cleared.
			new UserActionTask(new FavouritesSilentCallback(this),
					profile.getId(), RelationFlag.Alert, item.getItemId() == R.id.addAlert).execute();
			return true;
		}
		// Items not handled here go to the parent.
		return super.onContextItemSelected(item);
	}
}
