/*
 * Interface with no methods, used as the type of Flirtbar.focusListener.
 */
package com.selrania.flirtodroid.ui.widgets;

public interface FlirtbarCallbacks {
}
