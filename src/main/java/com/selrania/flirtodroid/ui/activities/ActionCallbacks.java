/*
 * Three hooks, show, refresh and hide, that implementers receive without arguments.
 */
package com.selrania.flirtodroid.ui.activities;

public interface ActionCallbacks {
	void onShow();
	void onRefresh();
	void onHide();
}
