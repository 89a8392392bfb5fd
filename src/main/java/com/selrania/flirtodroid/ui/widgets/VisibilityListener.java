/*
 * Callback contract that reports a state change as a boolean.
 */
package com.selrania.flirtodroid.ui.widgets;

public interface VisibilityListener {

    public abstract void onStateChanged(boolean flag);
}
