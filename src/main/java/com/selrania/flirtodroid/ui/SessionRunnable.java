/*
 * Announces a shared-data change to the hosting activity. A Base host receives the SharedData
 * singleton through onSharedDataChanged, a MapBase host triggers the static billing setup, and any
 * other host is left alone.
 */
package com.selrania.flirtodroid.ui;

import android.app.Activity;

import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.ui.activities.Base;
import com.selrania.flirtodroid.ui.activities.MapBase;

final class SessionRunnable implements Runnable {
    final BaseController owner;

    @Override
    public final void run()
    {
        if(owner.activity instanceof MapBase)
        {
            Activity activity1 = owner.activity;
            SharedData.getInstance();
            MapBase.initBilling();
        } else
        if(owner.activity instanceof Base)
        {
            Activity activity = owner.activity;
            ((Base)activity).onSharedDataChanged(SharedData.getInstance());
            return;
        }
    }

    SessionRunnable(BaseController basecontroller)
    {
        owner = basecontroller;
    }

}
