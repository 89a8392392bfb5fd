/*
 * Two callbacks, one for a drawer that has opened and one for a drawer that has closed.
 */
package com.selrania.flirtodroid.ui.widgets;

public interface DrawerActionListener {
    void onDrawerOpened();
    void onDrawerClosed();
}
