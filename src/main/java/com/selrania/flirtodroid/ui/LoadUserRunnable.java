/*
 * Fetches the relationship state from the shared data singleton and routes it to the hosting
 * activity. A Base host receives it through onRelationshipChanged, while a MapBase host instead
 * triggers a static listener setup.
 */
package com.selrania.flirtodroid.ui;

import android.app.Activity;

import com.selrania.flirtodroid.model.RelationshipStore;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.ui.activities.Base;
import com.selrania.flirtodroid.ui.activities.MapBase;

final class LoadUserRunnable implements Runnable {
    final BaseController owner;

    @Override
    public final void run()
    {
        // Read before the type check, so the singleton is queried even when the host is neither
        // kind of activity.
        RelationshipStore relationshipstore = SharedData.getInstance().getPeekState();
        if(owner.activity instanceof MapBase)
        {
            Activity activity2 = owner.activity;
            MapBase.initListeners();
        } else
        if(owner.activity instanceof Base)
        {
            Activity activity1 = owner.activity;
            ((Base)activity1).onRelationshipChanged(relationshipstore);
            return;
        }
    }

    LoadUserRunnable(BaseController basecontroller)
    {
        owner = basecontroller;
    }
}
