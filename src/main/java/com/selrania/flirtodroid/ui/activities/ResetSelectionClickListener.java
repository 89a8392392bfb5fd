/*
 * Leaves selection mode in MyFlirtList: it restores the title, swaps the select bar for the normal
 * bar, and unchecks every row.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;
import android.widget.Button;

import com.selrania.resources.ResourceIds;

final class ResetSelectionClickListener implements View.OnClickListener {
    final MyFlirtList list;

    private final Button selectAllButton;
    private final View normalBar;
    private final View selectBar;

    ResetSelectionClickListener(MyFlirtList list, Button selectAllButton, View normalBar, View selectBar) {
        this.list = list;
        this.selectAllButton = selectAllButton;
        this.normalBar = normalBar;
        this.selectBar = selectBar;
    }

    public final void onClick(View view) {
        // Requires the launching intent to carry an int extra named title.
        list.setTitle(list.getIntent().getExtras().getInt("title"));
        list.selectionEnabled = false;
        // Clearing the tag resets ToggleSelectAllClickListener, so its next tap checks all rows.
        selectAllButton.setTag(null);
        selectAllButton.setText(ResourceIds.my_other_flirts_select_all);
        normalBar.setVisibility(View.VISIBLE);
        selectBar.setVisibility(View.GONE);
        // Rebuilt with one false per profile id, so the checked list stays the same length as
        // profileIds.
        list.checkedStates.clear();
        for (int i = 0; i < list.profileIds.size(); i++) {
            list.checkedStates.add(false);
        }
        list.notifyListAdapters();
        list.setActionButtonsVisible(true);
    }
}
