/*
 * Posted to the UI thread by VisitCountRunnable to show the flirtbomb help on the flirtbox.
 */
package com.selrania.flirtodroid.ui.activities;

final class FirstVisitRunnable implements Runnable {
    final VisitCountRunnable parent;

    FirstVisitRunnable(VisitCountRunnable parent) {
        this.parent = parent;
    }

    public final void run() {
        parent.flirtbox.showFlirtbombHelp();
    }
}
