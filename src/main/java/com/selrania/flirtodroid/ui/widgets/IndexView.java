/*
 * Draws count dots spread evenly across its width, the one at selectedIndex in a highlight colour
 * and the rest grey. Count and index come first from XML attributes and later from setStep, which
 * redraws.
 */
package com.selrania.flirtodroid.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.selrania.flirtodroid.app.App;
import com.selrania.resources.Styleables;

/**
 * A row of dots showing which step of a flow the user is on (for example step 1 of 3).
 */
public class IndexView extends View {

	private int count;
	private int selectedIndex;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public IndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, Styleables.IndexView);
		count = a.getInteger(Styleables.IndexView_count, 0);
		selectedIndex = a.getInteger(Styleables.IndexView_selectedIndex, 0);
		a.recycle();
	}

	/**
	 * Shows step current (counted from 1) of total.
	 */
	public void setStep(int total, int current) {
		count = total;
		// Callers count steps from 1, the drawing from 0: setStep(3, 1) highlights the first of
		// three dots.
		selectedIndex = current - 1;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int dot = App.dpToPx(10);
		// Asks for 20dp of width per dot and 20dp of height, within whatever the parent allows.
		setMeasuredDimension(resolveSize(count * dot * 2, widthMeasureSpec), resolveSize(dot * 2, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Returning early avoids dividing by a count of zero below.
		if (count == 0) return;
		float step = getWidth() / (float) count;
		// Each dot sits centred in its own cell with a radius of a quarter of the smaller of cell
		// width and height: 300px wide, 60px high and 3 dots give cells of 100, radius 15 and
		// centres at 50, 150 and 250.
		float radius = Math.min(step, getHeight()) / 4;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == selectedIndex ? Color.rgb(0xE0, 0x20, 0x60) : Color.rgb(0xB0, 0xB0, 0xB0));
			canvas.drawCircle(step * i + step / 2, getHeight() / 2f, radius, paint);
		}
	}
}
