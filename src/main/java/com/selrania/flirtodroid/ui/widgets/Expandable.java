/*
 * Contract for an object that callers can expand and collapse.
 */
package com.selrania.flirtodroid.ui.widgets;

public interface Expandable {

    public abstract void collapse();

    public abstract void expand();
}
