/*
 * Keeps a list of ActionCallbacks that hear about this activity's lifecycle; addListener skips a
 * listener already present by equals, and removeListener drops it. The destroy, start and stop
 * callbacks run the platform step first, then call each listener in the order added. A listener
 * that adds or removes listeners from inside such a callback makes the for-each loop throw
 * ConcurrentModificationException.
 */
package com.selrania.flirtodroid.ui.activities;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

public class MonitoredActivity extends Activity {

    private final ArrayList<ActionCallbacks> listeners = new ArrayList<ActionCallbacks>();

    public final void addListener(final ActionCallbacks listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public final void removeListener(final ActionCallbacks listener) {
        listeners.remove(listener);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (final ActionCallbacks l : listeners) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (final ActionCallbacks l : listeners) {
            l.onShow();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (final ActionCallbacks l : listeners) {
            l.onHide();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (final ActionCallbacks l : listeners) {
            l.onRefresh();
        }
    }
}
