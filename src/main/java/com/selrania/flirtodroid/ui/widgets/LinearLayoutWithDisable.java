/*
 * While disabled, claims every touch for itself so no child receives it; while enabled, it behaves
 * as a plain LinearLayout.
 */
package com.selrania.flirtodroid.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A LinearLayout whose children get no touches while it is disabled.
 */
public class LinearLayoutWithDisable extends LinearLayout {

	private boolean disabled;

	public LinearLayoutWithDisable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning true steals the gesture from the children before they see it.
		return disabled || super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consuming the event also keeps it from reaching views behind the layout.
		return disabled || super.onTouchEvent(event);
	}
}
