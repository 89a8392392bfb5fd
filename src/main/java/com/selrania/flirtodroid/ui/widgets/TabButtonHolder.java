package com.selrania.flirtodroid.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.selrania.resources.DrawableIds;

/**
 * Holds the tab buttons (just a view group) and lays them out with appropriate
 * images and handles the click event by visually selecting the clicked item.
 */
public class TabButtonHolder extends LinearLayout implements View.OnClickListener {

    private GenderListener tabButtonListener;
    private int selectedIndex = 0;

    public TabButtonHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTabButtonClickListener(GenderListener listener) {
        tabButtonListener = listener;
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        for (int i = 0; i < this.getChildCount(); i++) {
            View child = this.getChildAt(i);
            // Only the first child starts selected, which matches the initial selectedIndex of 0.
            if (i == 0)
                child.setSelected(true);
            child.setOnClickListener(this);
        }


    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int backgroundResId = DrawableIds.tab_left;

        int visibleChildCount = 0;
        for (int i = 0; i < this.getChildCount(); i++) {
            View child = this.getChildAt(i);
            // Only visible children are counted, so hidden tabs do not decide where the right edge
            // falls.
            if (child.getVisibility() == View.VISIBLE)
                visibleChildCount++;
        }

        for (int i = 0; i < this.getChildCount(); i++) {
            View child = this.getChildAt(i);
            child.setBackgroundResource(backgroundResId);
            // The background for the next child is chosen after setting the current one, so the
            // first child is left, the child at index visibleChildCount-1 and all after it are
            // right, and those between are middle. With 3 visible tabs: left, middle, right.
            backgroundResId = (i >= visibleChildCount - 2) ? DrawableIds.tab_right : DrawableIds.tab_middle;
        }

        super.onLayout(changed, l, t, r, b);
    }


    @Override
    public void onClick(final View view) {
        selectView(view, false);
    }


    private void selectView(View view, boolean fromUserSetSelection) {
        int childCount = this.getChildCount();

        // Stays -1 when the view is not a child, and the listener then receives -1.
        selectedIndex = -1;
        for (int j = 0; j < childCount; j++) {
            View childView = this.getChildAt(j);
            boolean isSelected = childView.equals(view);
            childView.setSelected(isSelected);
            if (isSelected) {
                selectedIndex = j;
            }
        }

        // Programmatic selections can pass true to avoid calling back into the listener.
        if (!fromUserSetSelection && tabButtonListener != null) {
            // Tell listener that user has selected a tab manually
            tabButtonListener.onTabSelected(selectedIndex);
        }
    }


    /**
     * Sets the selected item to the <b>n</b>th child
     * in the linear layout.
     */
    public void setSelectedItem(int childIndex, boolean fromUserSetSelection) {
        // Reselecting the current tab does nothing and does not notify the listener.
        if (childIndex != selectedIndex) {
            // Negative indexes are not checked here and fail inside getChildAt instead.
            if (childIndex >= this.getChildCount())
                throw new RuntimeException("Invalid child index");
            selectView(this.getChildAt(childIndex), fromUserSetSelection);
        }
    }

    /**
     * Sets the selected item to the <b>n</b>th child
     * in the linear layout.
     */
    public void setSelectedItem(int childIndex) {
        setSelectedItem(childIndex, false);
    }

    /**
     * Returns the index of the selected tab
     */
    public final int getSelectedIndex() {
        return selectedIndex;
    }

}
