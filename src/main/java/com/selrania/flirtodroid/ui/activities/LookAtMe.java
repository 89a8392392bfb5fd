/*
 * Look-at-me screen: a grid of profiles that have bids, with a promo header and two tabs. onCreate
 * starts a LookAtMeProfileTask for the user's own profile. loadCompetitions then turns the shared
 * bid list into a LookAtMeProfilesTask. When that task finishes, onLookAtMeProfilesLoaded fills
 * the adapter's target and competition items and acts once on a "subScreen" extra, such as the one
 * Launcher forwards. Changes to the bids reload the competitions without a spinner.
 */
package com.selrania.flirtodroid.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.selrania.resources.Ids;
import com.selrania.resources.Layouts;
import com.selrania.resources.ResourceIds;
import com.selrania.resources.ViewIds;
import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.model.Bid;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.network.WebServiceException;
import com.selrania.flirtodroid.tasks.LookAtMeListener;
import com.selrania.flirtodroid.tasks.LookAtMeProfilesTask;
import com.selrania.flirtodroid.ui.PhotoGridAdapter2;
import com.selrania.flirtodroid.ui.ProfileClickListener;
import com.selrania.flirtodroid.ui.widgets.SectionedListView;
import com.selrania.flirtodroid.ui.widgets.TabButtonHolder;

import java.util.List;

public class LookAtMe extends Base implements LookAtMeListener, ProfileClickListener {

	PhotoGridAdapter2 adapter;
	View promoView;

	private LookAtMeProfilesTask competitionTask;
	/**
	 * Started only in onCreate and cancelled in onPause.
	 */
	private LookAtMeProfileTask loadTask;
	private TabButtonHolder tabHolder;
	private Button bidButton;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layouts.activity_look_at_me);
		setTitle(ResourceIds.lookatme_title);

		final SectionedListView grid = (SectionedListView) findViewById(ViewIds.list);
		final UberProfile myProfile = SharedData.getInstance().getMyProfile();
		if (myProfile == null) {
			finish();
		} else {
			adapter = new PhotoGridAdapter2(this, grid, this);
			try {
				// Inflation is inside a try. A failure logs, closes the screen and returns before
				// any listener or task is set up.
				promoView = getLayoutInflater().inflate(Layouts.look_at_me_promo, null);
			} catch (Throwable t) {
				t.printStackTrace();
				finish();
				return;
			}
			promoView.findViewById(ViewIds.btn_promo_bid).setOnClickListener(new LookAtMeButtonListener(this));
			// The promo view is added as a grid header, so it scrolls with the profiles above the
			// adapter's items.
			grid.addHeaderView(promoView);
			grid.setAdapter(adapter);


			if (loadTask != null) {
				loadTask.cancel(true);
			}
			loadTask = new LookAtMeProfileTask(this, myProfile.getId(), myProfile.getNoPicResId());
			loadTask.execute();

			tabHolder = (TabButtonHolder) findViewById(ViewIds.tabView);
			tabHolder.setOnTabButtonClickListener(new LookAtMeTabChangeListener(this));

			bidButton = (Button) findViewById(ViewIds.btnBid);
			bidButton.setOnClickListener(new LookAtMeHeaderListener(this));

			// The first load passes true, so the spinner shows. Later refreshes from onBidsChanged
			// pass false.
			loadCompetitions(true);
		}
	}

	@Override
	public final String getPageName() {
		return "LookAtMe";
	}

	@Override
	public final String getAction() {
		return "placebid";
	}

	@Override
	public void onPause() {
		super.onPause();
		if (loadTask != null) {
			loadTask.cancel(true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu m) {
		super.onCreateOptionsMenu(m);
		getMenuInflater().inflate(Ids.look_at_me, m);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		boolean handled = true;
		// Items this screen owns are checked before Base, and only other items go to super.
		if (item.getItemId() == ViewIds.menuItemYourCompetition) {
			trackEvent("SelectCompetition");
			// Tab index 1 is the competition tab, the same index that the "competition" subScreen
			// selects.
			tabHolder.setSelectedItem(1);

		} else if (item.getItemId() == ViewIds.menuItemBid) {
			trackEvent("PlaceBid");
			openBidPage();
		} else {
			handled = super.onMenuItemSelected(featureId, item);
		}
		return handled;
	}

	protected final void openBidPage() {
		startActivity(new Intent(LookAtMe.this, PlaceBid.class));
		// The event is recorded after PlaceBid starts, and the "Action" key of the shared
		// deviceInfo map is overwritten first.
		App.deviceInfo.put("Action", "LookAtMe.ChangeTabToBid");
		trackEvent("LookAtMe.ChangeTabToBid", App.deviceInfo);

	}

	private void loadCompetitions(final boolean load) {
		final List<Bid> received = SharedData.getInstance().getBids();
		// With no bids there is nothing to load, so the grid and spinner stay as they are.
		if (!received.isEmpty()) {
			if (competitionTask != null) {
				// Any earlier task is cancelled first, so only the newest bid list fills the
				// adapter.
				competitionTask.cancel(true);
			}
			if (load) {
				setProgressVisible(true);
			}
			competitionTask = new LookAtMeProfilesTask(this, received);
			competitionTask.execute();
		}
	}

	@Override
	public final void onLookAtMeProfilesLoaded(List<Bid> profileBids, List<Bid> competitionBids) {
		setProgressVisible(false);
		// Both lists are replaced before one notifyDataSetChanged call, so the grid redraws once.
		adapter.setTargetItems(profileBids);
		adapter.setCompetitionItems(competitionBids);
		adapter.notifyDataSetChanged();

		// Check for incoming parameters, e.g.  open required screen (Competition or Bid):
		final String action = getIntent().getStringExtra("subScreen");
		final TabButtonHolder holder = ((TabButtonHolder) findViewById(ViewIds.tabView));
		if (action != null) {
			if (action.equalsIgnoreCase("competition")) {
				holder.setSelectedItem(1);
			}
			// Both checks run one after the other. Only one can match a given value, since
			// "competition" and "bid" differ.
			if (action.equalsIgnoreCase("bid")) {
				openBidPage();
			}
		}
		// The action runs once: later loads (after each bid update) leave the tabs alone.
		getIntent().removeExtra("subScreen");
	}

	@Override
	public final void onError(final WebServiceException ex) {
		showError(ex);
	}

	@Override
	public final void onBidsChanged(final List<Bid> received) {
		super.onBidsChanged(received);
		// Refresh competitions
		loadCompetitions(false);
	}

	@Override
	public final void onProfileClick(UberProfile profile) {
		if (tabHolder != null) {
			// The selected tab is recorded as Action: index 0 gives "Target_People", and any other
			// index gives "Your_Compettition".
			App.deviceInfo.put("Action", (tabHolder.getSelectedIndex() == 0) ? "Target_People" : "Your_Compettition");
			trackEvent("LookAtMe.GoProfile", App.deviceInfo);
		}
		openProfile(profile.getId());
	}

}
