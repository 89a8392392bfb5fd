/*
 * Callback contract that passes the new checked state as a boolean.
 */
package com.selrania.flirtodroid.ui.widgets;

public interface CheckedChangeListener {

    public abstract void onCheckedChanged(boolean flag);
}
