/*
 * Hands a special flirtogram payload to the hosting activity: a MapBase host loads it as a map
 * item, and a Base host loads the sender's profile for it.
 */
package com.selrania.flirtodroid.ui;

import com.selrania.flirtodroid.model.DataUpdate;
import com.selrania.flirtodroid.model.Flirtogram;
import com.selrania.flirtodroid.ui.activities.Base;
import com.selrania.flirtodroid.ui.activities.MapBase;

final class SpecialFlirtogramRunnable
    implements Runnable
{

    @Override
    public final void run()
    {
        // The observer builds this task only for SpecialFlirtogram updates, so the payload is
        // expected to be a Flirtogram or null; any other type throws ClassCastException.
        Flirtogram flirtogram = (Flirtogram)event.getPayload();
        if(owner.owner.activity instanceof MapBase)
            ((MapBase)owner.owner.activity).loadMapItem(flirtogram);
        else
        if(owner.owner.activity instanceof Base)
            ((Base)owner.owner.activity).loadSenderProfile(flirtogram);
    }

    final SpecialFlirtogramObserver owner;
    private final DataUpdate event;

    SpecialFlirtogramRunnable(SpecialFlirtogramObserver specialflirtogramobserver, DataUpdate dataupdate)
    {
        owner = specialflirtogramobserver;
        event = dataupdate;
    }
}
