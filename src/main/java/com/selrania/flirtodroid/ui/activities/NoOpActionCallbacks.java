/*
 * ActionCallbacks whose three hooks do nothing, for when no reaction is needed.
 */
package com.selrania.flirtodroid.ui.activities;

public class NoOpActionCallbacks implements ActionCallbacks {
	@Override
	public void onShow() {
		// no-op
	}
	
	@Override
	public void onHide() {
		// no-op
	}
	
	@Override
	public void onRefresh() {
		// no-op
	}
}
