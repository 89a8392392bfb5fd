/*
 * Pairs each int array of attribute values with index constants naming positions in it. The
 * constant sharing an array's prefix picks the element at that index: IndexView_selectedIndex = 1
 * selects 2130771977. Every index lies inside its array's bounds.
 */
package com.selrania.resources;

public final class Styleables {
    public static final int[] GroupedCheckedButtons = {2130771978, 2130771979};
    public static final int GroupedCheckedButtons_buttonKeys = 1;
    public static final int GroupedCheckedButtons_buttonLabels = 0;
    public static final int[] IndexView = {2130771976, 2130771977};
    public static final int IndexView_count = 0;
    public static final int IndexView_selectedIndex = 1;
    public static final int[] SeekBarLabels = {2130771980};
    public static final int SeekBarLabels_maxLimit = 0;
    /**
     * Indexes here follow array position, not name order: closedHandle is 7, selecting 2130771975,
     * while animationDuration is 0.
     */
    public static final int[] SlidingDrawer = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975};
    public static final int SlidingDrawer_animationDuration = 0;
    public static final int SlidingDrawer_closedHandle = 7;
    public static final int SlidingDrawer_content = 3;
    public static final int SlidingDrawer_handle = 2;
    public static final int SlidingDrawer_linearFlying = 4;
    public static final int SlidingDrawer_openedHandle = 6;
    public static final int SlidingDrawer_position = 1;
    public static final int SlidingDrawer_weight = 5;
}
