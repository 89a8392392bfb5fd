/*
 * Builds the flirtbox adapter on the first run and refreshes it on later runs, then posts
 * ListRefreshRunnable to the UI thread to attach and redraw the list.
 */
package com.selrania.flirtodroid.ui.activities;

import com.selrania.flirtodroid.ui.FlirtboxAdapter;

final class AdapterUpdater implements Runnable {
    final Flirtbox flirtbox;

    AdapterUpdater(Flirtbox flirtbox) {
        this.flirtbox = flirtbox;
    }

    public final void run() {
        if (flirtbox.adapter == null) {
            // The Standard sort mode is only set when the adapter is first created.
            flirtbox.adapter = new FlirtboxAdapter(flirtbox, flirtbox.unreadCounts, FlirtboxSortMode.Standard);
        } else {
            flirtbox.adapter.refresh();
        }
        flirtbox.runOnUiThread(new ListRefreshRunnable(this));
    }
}
