/*
 * Shows the flirtbomb tooltip anchored to the flirtbox's flirtbomb button.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.ui.ToolTipPopup;
import com.selrania.resources.ViewIds;

final class FlirtBombRunnable implements Runnable {
    final Flirtbox flirtbox;
    private final ToolTipPopup flirtBomb;

    FlirtBombRunnable(Flirtbox flirtbox, ToolTipPopup flirtBomb) {
        this.flirtbox = flirtbox;
        this.flirtBomb = flirtBomb;
    }

    public final void run() {
        View buttonFlirtbomb = flirtbox.findViewById(ViewIds.btnFlirtBomb);
        // The button is looked up when this runs, so it must already be in the layout; the -5 dp
        // offset is converted to pixels for the current density.
        this.flirtBomb.showAt(buttonFlirtbomb, App.dpToPx(-5));
    }
}
