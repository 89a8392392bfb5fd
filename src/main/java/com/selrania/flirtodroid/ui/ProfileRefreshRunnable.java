/*
 * Reads the conversation store from the shared data singleton and refreshes the session monitor
 * when the controller has one. It then updates the hosting activity: a Base host gets the store,
 * and a MapBase host triggers a static content load.
 */
package com.selrania.flirtodroid.ui;

import android.app.Activity;

import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.model.store.ConversationStore;
import com.selrania.flirtodroid.ui.activities.Base;
import com.selrania.flirtodroid.ui.activities.MapBase;

final class ProfileRefreshRunnable implements Runnable {
    final BaseController owner;

    @Override
    public final void run()
    {
        ConversationStore conversationstore = SharedData.getInstance().getConversations();
        // sessionMonitor may be null, so the refresh is skipped in that case rather than failing.
        if(owner.sessionMonitor != null)
            owner.sessionMonitor.refresh();
        if(owner.activity instanceof MapBase)
        {
            Activity activity1 = owner.activity;
            MapBase.loadContent();
        } else
        if(owner.activity instanceof Base)
        {
            Activity activity = owner.activity;
            ((Base)activity).onConversationStoreChanged(conversationstore);
            return;
        }
    }

    ProfileRefreshRunnable(BaseController basecontroller)
    {
        owner = basecontroller;
    }
}
