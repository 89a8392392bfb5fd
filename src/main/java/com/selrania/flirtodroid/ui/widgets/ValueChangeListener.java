/*
 * Callback given the new selection and whether it is the initial value.
 */
package com.selrania.flirtodroid.ui.widgets;

public interface ValueChangeListener {
    void onValueChanged(Object newSelection, boolean initialValue);
}
