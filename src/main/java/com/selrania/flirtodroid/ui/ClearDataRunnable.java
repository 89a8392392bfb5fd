/*
 * Refresh task tied to a controller. It reads the current user's profile from the shared data
 * singleton and refreshes the session monitor when the controller has one. It then updates the
 * hosting activity according to the activity's type.
 */
package com.selrania.flirtodroid.ui;

import android.app.Activity;

import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.ui.activities.Base;
import com.selrania.flirtodroid.ui.activities.MapBase;

final class ClearDataRunnable implements Runnable {
    final BaseController owner;

    @Override
    public final void run()
    {
        SharedData.getInstance().getMyProfile();
        // sessionMonitor may be null, so the refresh is skipped in that case rather than failing.
        if(owner.sessionMonitor != null)
            owner.sessionMonitor.refresh();
        // A MapBase host gets a static receiver-unregister call, a Base host gets updateMyProfile,
        // and any other activity gets nothing.
        if(owner.activity instanceof MapBase)
        {
            Activity activity1 = owner.activity;
            MapBase.unregisterReceivers();
        } else
        if(owner.activity instanceof Base)
        {
            Activity activity = owner.activity;
            ((Base)activity).updateMyProfile();
            return;
        }
    }

    ClearDataRunnable(BaseController basecontroller)
    {
        owner = basecontroller;
    }
}
