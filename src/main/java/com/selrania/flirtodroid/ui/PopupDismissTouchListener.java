/*
 * Dismisses the owning BasePopupWindow's popup when a touch lands outside it.
 */
package com.selrania.flirtodroid.ui;

import android.view.MotionEvent;
import android.view.View;

final class PopupDismissTouchListener implements View.OnTouchListener {
	final BasePopupWindow popup;

	PopupDismissTouchListener(BasePopupWindow popup) {
		this.popup = popup;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		boolean eventConsumed = false;

		int action = event.getAction();
		// Action 4 is MotionEvent.ACTION_OUTSIDE. Any other action returns false, so the popup
		// handles it as usual.
		if (action == 4) {
			this.popup.popupWindow.dismiss();
			eventConsumed = true;
		}
		return eventConsumed;
	}
}
