/*
 * On each measure, reports to the listener whether the screen height minus the top of the visible
 * window frame exceeds the height offered to this layout by more than 128 pixels, then measures
 * normally.
 */
package com.selrania.flirtodroid.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that tells its listener on every measure whether the soft keyboard
 * appears to be shown on the screen.
 */
public class RelativeLayoutThatDetectsSoftKeyboard extends RelativeLayout {
	
	private CheckedChangeListener keyboardListener;

	public RelativeLayoutThatDetectsSoftKeyboard(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}
	
	public void setListener(CheckedChangeListener listener) {
		keyboardListener = listener;
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// The context must be an Activity, or this cast throws.
		Activity activity = (Activity) getContext();
		Rect rect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		int statusBarHeight = rect.top;
		int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
		// Example: a screen of 800, a frame top of 40 and an offered height of 400 give 360, so
		// true is reported.
		int diff = (screenHeight - statusBarHeight) - height;

		if (keyboardListener != null) {
			keyboardListener.onCheckedChanged(diff > 128);
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
