/*
 * Draws the numbers 1 to labelCount across the padded width, each at the left edge of an equal
 * slot on the text baseline, over whatever text the view itself draws.
 */
package com.selrania.flirtodroid.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.selrania.resources.Styleables;

/**
 * A text view that shows 1 through <n> at regularly spaced intervals.
 */
public class SeekBarLabels extends TextView {

    private int labelCount = 11;

    public SeekBarLabels(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, Styleables.SeekBarLabels);
        // Index 0 of the styled attributes gives the count, and 11 is kept when it is absent.
        labelCount = styledAttrs.getInteger(0, labelCount);
        this.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        TextPaint textPaint = this.getPaint();
        int paddingLeft = this.getPaddingLeft();
        int paddingRight = this.getPaddingRight();
        int availableWidth = this.getWidth() - (paddingLeft + paddingRight);
        // Example: a width of 220 with 10 padding on each side and 11 labels gives slots of about
        // 18.2, so the label 11 starts near x = 192.
        float labelInterval = (float)availableWidth / (float)labelCount;
        for (int i = 0; i < labelCount; i++) {
            canvas.drawText(Integer.toString(i+1), paddingLeft + (i * labelInterval), this.getBaseline(), textPaint);
        }
    }


}
