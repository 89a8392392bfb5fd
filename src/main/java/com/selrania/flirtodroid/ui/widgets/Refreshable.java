/*
 * Contract with a single method, restartWithoutReload, that implementers define.
 */
package com.selrania.flirtodroid.ui.widgets;

public interface Refreshable {

    public abstract void restartWithoutReload();
}
