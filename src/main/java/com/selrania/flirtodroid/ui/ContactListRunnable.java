/*
 * UI-thread task that ModelChangeObserver creates for a Profiles update. It takes the update's
 * payload as a list and hands it to a Base host, or makes a static receiver-registration call when
 * the host is a MapBase.
 */
package com.selrania.flirtodroid.ui;

import android.app.Activity;

import com.selrania.flirtodroid.model.DataUpdate;
import com.selrania.flirtodroid.ui.activities.Base;
import com.selrania.flirtodroid.ui.activities.MapBase;

import java.util.List;

final class ContactListRunnable
    implements Runnable
{

    @Override
    public final void run()
    {
        // Raw cast: a payload that is not a List throws ClassCastException here, before any
        // activity check.
        List list = (List)event.getPayload();
        // owner.owner reaches the BaseController through the observer that created this task.
        if(owner.owner.activity instanceof MapBase)
        {
            Activity activity1 = owner.owner.activity;
            MapBase.registerReceivers();
        } else
        if(owner.owner.activity instanceof Base)
        {
            Activity activity = owner.owner.activity;
            ((Base)activity).updateProfiles(list);
            return;
        }
    }

    final ModelChangeObserver owner;
    private final DataUpdate event;

    ContactListRunnable(ModelChangeObserver modelchangeobserver, DataUpdate dataupdate)
    {
        owner = modelchangeobserver;
        event = dataupdate;
    }
}
