/*
 * Plain mutable holder for a menu entry: its label, the click listener to run, and whether it is
 * shown highlighted.
 */
package com.selrania.flirtodroid.ui;

public final class MenuItem2
{

    public MenuItem2(String s, android.view.View.OnClickListener onclicklistener, boolean flag)
    {
        highlighted = flag;
        label = s;
        listener = onclicklistener;
    }

    public boolean highlighted;
    public String label;
    public android.view.View.OnClickListener listener;
}
