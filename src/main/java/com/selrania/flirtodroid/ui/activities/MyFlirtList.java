/*
 * Base list screen for one relationship type. The type name comes from the launching intent, the
 * user ids for that type come from the shared RelationshipStore, and loadProfiles then fetches
 * their profiles. Whenever the store reports a change, or online sorting is requested, the id list
 * is rebuilt from the store. Rows either open a profile or, in selection mode, toggle a check
 * state kept by position in checkedStates; showSelectionMode enters that mode and
 * resetSelectionState leaves it. The Blocked and Blocker lists drop the flirtbomb option from both
 * the options menu and the action bar.
 */
package com.selrania.flirtodroid.ui.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ToggleButton;

import com.selrania.R;
import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.model.RelationFlag;
import com.selrania.flirtodroid.model.RelationshipStore;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.tasks.UserActionTask;
import com.selrania.flirtodroid.util.ViewUtils;

import java.util.Arrays;
import java.util.List;

public class MyFlirtList extends ProfileList {

    UserActionTask pendingTask;

    /**
     * Null when the intent lacks a valid type name; the blocked-type checks below then keep the
     * flirtbomb option.
     */
    protected RelationFlag relType;
    protected RelationFlag secondaryRelType;

    protected Handler handler = new Handler();

    @Override
    public String getScreenName() {
        return "MyFlirts.GoProfile";
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View v,
                            final int position, final long id) {
        // In selection mode a tap flips the row's toggle and records the new state at the same
        // position, so checkedStates must hold one entry per row.
        if(selectionEnabled) {
            final ToggleButton button = (ToggleButton) v.findViewById(R.id.profile_item_toggle);
            button.setChecked(!button.isChecked());
            checkedStates.set(position, button.isChecked());
        } else if (profiles != null) {
            final UberProfile profile = profiles.get(position);
            if (profile != null) {
                // Outside selection mode the tap opens the profile and logs the screen name with
                // Action set to the subclass prefix, e.g. "MyFlirts.MyFlirtsBlock" on the block
                // list.
                openProfile(profile.getId());
                final String screenName = getScreenName();
                App.deviceInfo.put("Action", getAnalyticsPrefix());
                trackEvent(screenName, App.deviceInfo);
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        try {
            // Read before super.onCreate so anything the parent setup triggers already sees
            // relType; a missing extra or an unknown name makes this throw, and the catch leaves
            // relType null.
            relType = RelationFlag.valueOf(getIntent().getExtras().getString(
                    "com.selrania.flirtodroid.ui.activities.MyFlirtList.EXTRA_REL_TYPE"));
        } catch (final Exception e) {
            relType = null;
        }
        super.onCreate(savedInstanceState);

        setTitle(getIntent().getExtras().getInt("title"));

        initViews();
        loadContent();
        setupViews();
    }

    /** The bar with the flirtbomb and manage buttons. */
    @Override
    protected final void initViews() {
        addMyOrOtherFlirtsBar();
    }

    /** The list opens out of selection mode, its action buttons offered. */
    protected final void setupViews() {
        setEditing(true);
    }

    @Override
    public void loadOnlineFlirts() {
        // Sets the sort, then rebuilds the id list from the store.
        setSortType(ProfileSort.OnlineFlirtname);
        onError();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.my_flirts_list, menu);

        // Both blocked-relation lists lose the targeted flirtbomb item; true is always returned so
        // the menu is shown.
        if (relType == RelationFlag.Blocked
                || relType == RelationFlag.Blocker) {
            menu.removeItem(R.id.menuItemSendFlirtbombTargeted);
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onError() {
        final RelationshipStore store = SharedData.getInstance().getPeekState();
        // Arrays.asList gives a fixed-size view, so later code may replace profileIds but must not
        // add to or remove from it.
        profileIds = Arrays.asList(store.getUserIds(relType));
        // Both list presentations receive null before loadProfiles runs for the new ids.
        showNormalList(null);
        showGridList(null);
        loadProfiles();
    }

    @Override
    public void onRelationshipChanged(final RelationshipStore store) {
        // Any store change rebuilds this list from scratch.
        onError();
    }

    protected void applyFilter(final String filter) {
    }

    /** Shows the given ids in place of the current list and loads their profiles. */
    final void refreshItems(final List<Long> items) {
        // Unlike onError, this does not reread the store, so the next store change replaces these
        // ids.
        profileIds = items;
        loadProfiles();
    }

    /** Leaves selection mode with nothing checked. */
    final void resetSelectionState() {
        selectionEnabled = false;
        // After clear, checkedStates must be refilled before rows are toggled again, because
        // onItemClick sets entries by position.
        checkedStates.clear();
    }

    /** The manage and flirtbomb buttons are offered only while no rows are being picked. */
    final void setEditing(final boolean editable) {
        setActionButtonsVisible(editable);
    }

    final void setActionButtonsVisible(final boolean visible) {
        // GONE rather than INVISIBLE, so the hidden buttons give up their layout space.
        final int visibility = visible ? View.VISIBLE : View.GONE;
        ViewUtils.setViewVisibility(this, R.id.manageBtn, visibility);
        // Lists of blocked relations have no flirtbomb button (see addMyOrOtherFlirtsBar).
        if (relType != RelationFlag.Blocked && relType != RelationFlag.Blocker) {
            ViewUtils.setViewVisibility(this, R.id.flirtbombBtn, visibility);
        }
    }

    protected final void showSelectionMode(View normalView, View selectionView, Button selectionResetButton, Button selectionCheckButton, Button selectionDeleteButton, int titleText, int deleteText, boolean selectAll) {
        selectionEnabled = true;

        setTitle(titleText);
        normalView.setVisibility(View.GONE);
        selectionView.setVisibility(View.VISIBLE);

        // Each listener holds this activity; the reset listener also gets the check button and
        // both views.
        selectionResetButton.setOnClickListener(new ResetSelectionClickListener(this, selectionCheckButton, normalView, selectionView));
        selectionCheckButton.setOnClickListener(new ToggleSelectAllClickListener(this, selectionCheckButton));

        selectionDeleteButton.setText(deleteText);
        // The delete button's label and listener are set on each call, with selectAll and
        // titleText passed along.
        selectionDeleteButton.setOnClickListener(new MyFlirtListSelectClick(this, selectAll, selectionResetButton, titleText));

        // Adapters are notified so the rows are redrawn for the new mode.
        notifyListAdapters();
    }

    protected void onItemsSelected(List<Long> selectedItems, RelationFlag relType, List<Boolean> selected) {
    }
}
