/*
 * Reacts to a bids change. A MapBase host triggers the static ad setup, a Base host receives the
 * current bids from the shared data singleton, and any other activity is left alone.
 */
package com.selrania.flirtodroid.ui;

import android.app.Activity;

import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.ui.activities.Base;
import com.selrania.flirtodroid.ui.activities.MapBase;

final class CountRunnable implements Runnable {
    final BaseController owner;

    @Override
    public final void run()
    {
        if(owner.activity instanceof MapBase)
        {
            Activity activity1 = owner.activity;
            SharedData.getInstance().getBids();
            MapBase.initAds();
        } else
        if(owner.activity instanceof Base)
        {
            Activity activity = owner.activity;
            ((Base)activity).onBidsChanged(SharedData.getInstance().getBids());
            return;
        }
    }

    CountRunnable(BaseController basecontroller)
    {
        owner = basecontroller;
    }

}
