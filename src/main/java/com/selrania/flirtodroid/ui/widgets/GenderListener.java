/*
 * Callback with the index of the tab the user selected.
 */
package com.selrania.flirtodroid.ui.widgets;

public interface GenderListener {
    void onTabSelected(int index);
}
