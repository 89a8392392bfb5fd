/*
 * Observer that sends unread-count updates to the controller's shared refreshRunnable and wraps
 * every other update in a NotificationRunnable. Either task is posted to the activity's UI thread.
 */
package com.selrania.flirtodroid.ui;

import com.selrania.flirtodroid.model.DataType;
import com.selrania.flirtodroid.model.DataUpdate;

import java.util.Observable;
import java.util.Observer;

final class NotificationObserver implements Observer {
    final BaseController owner;

    @Override
    public final void update(Observable observable, Object obj)
    {
        // Any argument that is not a DataUpdate fails this cast.
        DataUpdate dataupdate = (DataUpdate)obj;
        if(dataupdate.getType() == DataType.UnreadCount)
            owner.activity.runOnUiThread(owner.refreshRunnable);
        else
            owner.activity.runOnUiThread(new NotificationRunnable(this, dataupdate));
    }

    NotificationObserver(BaseController basecontroller)
    {
        owner = basecontroller;
    }
}
