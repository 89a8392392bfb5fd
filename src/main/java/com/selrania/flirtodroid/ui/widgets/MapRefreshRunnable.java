/*
 * Runnable that calls restartWithoutReload on the map view's delegate when it runs.
 */
package com.selrania.flirtodroid.ui.widgets;

final class MapRefreshRunnable implements Runnable {
    final MapView mapView;

    MapRefreshRunnable(MapView mapView) {
        super();
        this.mapView = mapView;
    }

    @Override
    public final void run() {
        this.mapView.delegate.restartWithoutReload();
    }
}
