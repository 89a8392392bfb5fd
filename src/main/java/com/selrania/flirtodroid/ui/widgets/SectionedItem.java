/*
 * Interface with no methods; it declares nothing for implementers.
 */
package com.selrania.flirtodroid.ui.widgets;

public interface SectionedItem {
}
