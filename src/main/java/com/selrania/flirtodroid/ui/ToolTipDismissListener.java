/*
 * Called when a tooltip closes, unless ToolTipPopup.hide closed it.
 */
package com.selrania.flirtodroid.ui;

public interface ToolTipDismissListener {
    public void onDismissed();
}
