package com.selrania.flirtodroid.ui.activities;

/**
 * Runs on the UI thread after AdapterUpdater has built or refreshed the adapter.
 */
final class ListRefreshRunnable implements Runnable {
    final AdapterUpdater updater;

    ListRefreshRunnable(AdapterUpdater updater) {
        this.updater = updater;
    }

    public final void run() {
        // Wiring happens only once, when the list has no adapter yet.
        if (updater.flirtbox.listView.getAdapter() == null) {
            updater.flirtbox.listView.setAdapter(updater.flirtbox.adapter);
            updater.flirtbox.listView.setOnItemClickListener(updater.flirtbox);
            updater.flirtbox.listView.setOnScrollListener(updater.flirtbox.scrollListener);
            updater.flirtbox.registerForContextMenu(updater.flirtbox.listView);
        }
        updater.flirtbox.adapter.notifyDataSetChanged();
        updater.flirtbox.updateNewMessageBanner();
        // A pull refresh hides its own indicator; any other load hides the general progress
        // spinner and the loading dialog it showed.
        if (updater.flirtbox.refreshPending) {
            updater.flirtbox.setRefreshIndicatorVisible(false);
        } else {
            updater.flirtbox.setProgressVisible(false);
            updater.flirtbox.showLoading(false);
        }
    }
}
