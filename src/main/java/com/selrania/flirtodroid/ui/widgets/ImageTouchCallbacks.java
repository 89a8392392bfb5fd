/*
 * Interface with no methods; it declares no callbacks of its own.
 */
package com.selrania.flirtodroid.ui.widgets;

public interface ImageTouchCallbacks {
}
