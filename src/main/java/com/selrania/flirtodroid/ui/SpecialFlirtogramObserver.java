/*
 * Observer that ignores every update except SpecialFlirtogram ones. It wraps each of those, with
 * its payload, in a SpecialFlirtogramRunnable and posts it to the controller activity's UI thread.
 */
package com.selrania.flirtodroid.ui;

import com.selrania.flirtodroid.model.DataType;
import com.selrania.flirtodroid.model.DataUpdate;

import java.util.Observable;
import java.util.Observer;

final class SpecialFlirtogramObserver implements Observer {
    final BaseController owner;

    @Override
    public final void update(Observable observable, Object obj)
    {
        DataUpdate dataupdate = (DataUpdate)obj;
        // Comparing references is enough here because each enum constant is a single instance.
        if(dataupdate.getType() == DataType.SpecialFlirtogram)
        {
            SpecialFlirtogramRunnable specialflirtogramrunnable = new SpecialFlirtogramRunnable(this, dataupdate);
            owner.activity.runOnUiThread(specialflirtogramrunnable);
        }
    }

    SpecialFlirtogramObserver(BaseController basecontroller)
    {
        owner = basecontroller;
    }
}
