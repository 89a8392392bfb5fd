/*
 * Draws a profile image through ProfileImageView, then adds a coloured bar across the bottom with
 * a bid label whenever a Bid is set. setBid passes the bid's profile, or null, to the parent, and
 * draw paints the bar and text on top of the parent's output.
 */
package com.selrania.flirtodroid.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.model.Bid;
import com.selrania.resources.ResourceIds;
import com.selrania.resources.TextStyleIds;

public class BidProfileImageView extends ProfileImageView {

	
	/**
	 * Static, so the bar size is fixed when the class loads.
	 */
	private static final int barHeight = App.dpToPx(20);
	private static final int textInset = App.dpToPx(4);

	private Bid bid;

	private Paint textPaint;
	private Paint backgroundPaint;
	
	public BidProfileImageView(Context context, AttributeSet attrSet) {
		super(context, attrSet);
		
		textPaint = new Paint();
		textPaint.setColor(getContext().getResources().getColor(TextStyleIds.lookAtMePointsLabel));
		textPaint.setTextSize(App.dpToPx(10));
		textPaint.setAntiAlias(true);
		
		backgroundPaint = new Paint();
		backgroundPaint.setColor(getContext().getResources().getColor(TextStyleIds.lookAtMePointsLabelBackground));
		
		
	}
	
	public void setBid(Bid bid)
	{
		this.bid = bid;
		if (bid!=null)
		{
			setProfile(bid.getProfile());
		} else {
			setProfile(null);
		}
	}
	
	@Override
	public void draw(Canvas canvas)
	{
		super.draw(canvas);
		if (bid!=null)
		{
			canvas.drawRect(0, getHeight() - barHeight, getWidth(), getHeight(), backgroundPaint);
			// The baseline sits near the bar's vertical middle. With a view 200 px tall, a
			// barHeight of 40, a text size of 20 and dpToPx(2) of 4, y = 200 - 20 + 10 - 4 = 186.
			// barHeight / 2 is integer division.
			canvas.drawText(String.format(getContext().getString(ResourceIds.gifts_shop_cost, bid.getBidId())), textInset, (getHeight() - barHeight / 2) + textPaint.getTextSize() / 2 - App.dpToPx(2), textPaint);
		}
	}

}
