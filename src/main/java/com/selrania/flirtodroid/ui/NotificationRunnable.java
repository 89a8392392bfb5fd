/*
 * Delivers a conversation notification to the hosting activity. A null or Conversation2 payload is
 * passed to a Base host's onConversationChanged, while a MapBase host gets a static adapter setup
 * call for the same two cases. Payloads of any other type are ignored.
 */
package com.selrania.flirtodroid.ui;

import android.app.Activity;

import com.selrania.flirtodroid.model.Conversation2;
import com.selrania.flirtodroid.model.DataUpdate;
import com.selrania.flirtodroid.ui.activities.Base;
import com.selrania.flirtodroid.ui.activities.MapBase;

final class NotificationRunnable
    implements Runnable
{

    @Override
    public final void run()
    {
        Object obj = event.getPayload();
        if(owner.owner.activity instanceof MapBase)
        {
            Activity activity3 = owner.owner.activity;
            // Null and Conversation2 payloads lead to the same call here; other payload types do
            // nothing.
            if(obj == null)
                MapBase.setupAdapter();
            else
            if(obj instanceof Conversation2)
                MapBase.setupAdapter();
        } else
        if(owner.owner.activity instanceof Base)
        {
            Base base = (Base)owner.owner.activity;
            if(obj == null)
            {
                // The cast gives the null the Conversation2 type expected by the call.
                base.onConversationChanged((Conversation2)null);
            } else
            if(obj instanceof Conversation2)
            {
                base.onConversationChanged((Conversation2)obj);
            }
        }
    }

    final NotificationObserver owner;
    private final DataUpdate event;

    NotificationRunnable(NotificationObserver notificationobserver, DataUpdate dataupdate)
    {
        owner = notificationobserver;
        event = dataupdate;
    }
}
