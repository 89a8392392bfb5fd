/*
 * Frame layout that paints a bitmap decoded from a resource in its constructor as its background,
 * and recycles that bitmap when detached from the window.
 */
package com.selrania.flirtodroid.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.selrania.resources.DrawableIds;

public class BluePopup extends FrameLayout
{

	protected Bitmap background;

	public BluePopup(Context context, AttributeSet attrSet)
	{
		super(context, attrSet);
		try {
			background = BitmapFactory.decodeResource(getResources(), DrawableIds.flirtbar_blue_bg);
		} catch (Throwable t)
		{
			if (background!=null)
			{
				background.recycle();
				java.lang.System.gc();
				background = null;
			}
		}
		// ViewGroups skip onDraw by default, so this turns drawing back on and the bitmap gets
		// painted.
		setWillNotDraw(false);
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		if (background==null)
		{
			super.onDraw(canvas);
		} else {
			int bw = background.getWidth();
			int bh = background.getHeight();
			int w = getWidth();
			int h = getHeight();
			
			// A bitmap smaller than the view is tiled across the width, each tile stretched to the
			// full height: with bw 100 and w 250, tiles start at 0, 100 and 200. Otherwise the
			// top-left w by h region is copied unscaled.
			if (bh<h||bw<w)
			{
				for (int x = 0; x<w; x+=bw)
				{
					canvas.drawBitmap(background, null, new Rect(x, 0, x + bw, h), null);
				}
			} else {
				canvas.drawBitmap(background, new Rect(0,0,w,h), new Rect(0,0,w,h), null);
			}
			
		}
	}
	
	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// After recycling, a re-attached view falls back to super.onDraw because background is
		// null.
		if (background!=null)
		{
			background.recycle();
			java.lang.System.gc();
			background = null;
		}
	}

}
