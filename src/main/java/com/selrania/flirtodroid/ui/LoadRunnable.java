package com.selrania.flirtodroid.ui;

import android.app.Activity;

import com.selrania.flirtodroid.ui.activities.Base;
import com.selrania.flirtodroid.ui.activities.MapBase;

/**
 * Refreshes the controller's activity. A runtime failure is reported and the activity is closed.
 */
final class LoadRunnable implements Runnable {
    final BaseController owner;

    LoadRunnable(BaseController controller) {
        this.owner = controller;
    }

    public final void run() {
        try {
            Activity activity = this.owner.activity;

            // MapBase is checked first. Any other Base activity refreshes through Base, and any
            // other activity does nothing.
            if (activity instanceof MapBase) {
                ((MapBase)activity).refresh();
            }
            else if (this.owner.activity instanceof Base) {
                // Base has no refresh() of its own (screens use that name for their lists), so
                // the observers are registered again directly, as MapBase.refresh does.
                this.owner.registerObservers();
            }
        }
        catch(RuntimeException exception) {
            this.owner.onConversationsError(exception);
            this.owner.activity.finish();
        }
    }

}
