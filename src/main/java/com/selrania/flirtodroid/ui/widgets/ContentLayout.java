package com.selrania.flirtodroid.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The holder in activity_base that the controller inflates each screen's own layout into.
 */
public class ContentLayout extends FrameLayout {

	/**
	 * This is the two-argument constructor the layout inflater calls.
	 */
	public ContentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
