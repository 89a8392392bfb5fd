/*
 * Closes the controller's drawer whenever any message reaches this handler; the message's contents
 * are never read.
 */
package com.selrania.flirtodroid.ui;

import android.os.Handler;
import android.os.Message;

final class DelayHandler extends Handler {

    final BaseController owner;

    DelayHandler(BaseController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        owner.setDrawerOpen(false);
    }

}
