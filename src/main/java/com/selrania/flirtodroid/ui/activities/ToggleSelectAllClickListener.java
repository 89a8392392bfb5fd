/*
 * Toggles the checked state of every row in MyFlirtList, keeping the button's tag as the current
 * all-checked flag.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;
import android.widget.Button;

import com.selrania.resources.ResourceIds;

final class ToggleSelectAllClickListener implements View.OnClickListener {
    final MyFlirtList list;

    private final Button selectAllButton;

    ToggleSelectAllClickListener(MyFlirtList list, Button selectAllButton) {
        this.list = list;
        this.selectAllButton = selectAllButton;
    }

    public final void onClick(View view) {
        list.checkedStates.clear();
        for (int i = 0; i < list.profileIds.size(); i++) {
            // A null or false tag checks every row, and a true tag unchecks them. For example, on
            // the first tap the tag is null, so all rows are checked, the text becomes unselect
            // all and the tag becomes true; the second tap unchecks all rows and sets the tag to
            // false.
            list.checkedStates
                .add(selectAllButton.getTag() == null || !((Boolean) selectAllButton.getTag())
                    .booleanValue());
        }
        boolean state = selectAllButton.getTag() == null
            ? false : ((Boolean) selectAllButton.getTag()).booleanValue();
        selectAllButton.setText(state
            ? ResourceIds.my_other_flirts_select_all : ResourceIds.my_other_flirts_unselect_all);
        selectAllButton.setTag(Boolean.valueOf(!state));
        list.notifyListAdapters();
    }
}
