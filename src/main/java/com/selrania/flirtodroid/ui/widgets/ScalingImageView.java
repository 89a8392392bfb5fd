package com.selrania.flirtodroid.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that takes its width from the measure spec and sets its height
 * according to the aspect ratio of the drawable.
 */
public class ScalingImageView extends ImageView {

    public ScalingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            int width = MeasureSpec.getSize(widthMeasureSpec);

            if (getDrawable() != null) {
                // Integer arithmetic keeps the aspect ratio: a width of 480 and a 400x300 drawable
                // give 480*300/400 = 360. An intrinsic width of 0 throws, and the catch
                // falls back to the default measure.
                int height = width * getDrawable().getIntrinsicHeight() / getDrawable().getIntrinsicWidth();
                setMeasuredDimension(width, height);
            } else {
                setMeasuredDimension(width, 0);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
