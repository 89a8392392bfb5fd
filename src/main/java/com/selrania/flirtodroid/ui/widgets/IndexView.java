package com.selrania.flirtodroid.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.selrania.flirtodroid.app.App;

/**
 * A row of dots telling which step of the get-started flow the user is on: one dot per step, the
 * current one white.
 */
public class IndexView extends View {

	private int count;
	private int selectedIndex;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public IndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows step current (counted from 1) of total.
	 */
	public final void setStep(int total, int current) {
		count = total;
		selectedIndex = current - 1;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(App.dpToPx(16), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = App.dpToPx(4);
		float gap = radius * 4;
		float x = (getWidth() - (count - 1) * gap) / 2f;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == selectedIndex ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(x + i * gap, y, radius, paint);
		}
	}
}
