package com.selrania.flirtodroid.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * The rating slider of the rate-me sheet: the icon of the chosen rating above a seek bar that
 * runs from 0 to 1000, each 100 of it one rating step (1 to 11).
 */
public class RateMeBar extends LinearLayout {

	public final ImageView ratingIcon;
	private final SeekBar seekBar;

	public RateMeBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		ratingIcon = new ImageView(context);
		// Weight 0 keeps the icon at its own size, and the bar below fills the width.
		addView(ratingIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0));
		((LayoutParams) ratingIcon.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
		seekBar = new SeekBar(context);
		// At 100 per rating step, 0 to 1000 covers the eleven ratings.
		seekBar.setMax(1000);
		addView(seekBar, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
		seekBar.setOnSeekBarChangeListener(listener);
	}
}
