/*
 * Observer of model data updates that turns each update's data type into one of a few tasks on the
 * controller's activity. Profiles updates get a new ContactListRunnable carrying the update.
 * CurrentProfile and Bids updates run shared runnables held by the controller, and every other
 * type runs the controller's resumeRunnable. Each task is posted with runOnUiThread, so the
 * notifying thread never touches views itself.
 */
package com.selrania.flirtodroid.ui;

import com.selrania.flirtodroid.model.DataType;
import com.selrania.flirtodroid.model.DataUpdate;

import java.util.Observable;
import java.util.Observer;

final class ModelChangeObserver implements Observer {
    /**
     * Cached result of buildDataTypeSwitchMap, indexed by DataType ordinal; it stays null until
     * the first update.
     */
    private static int[] dataTypeSwitchMap;
    final BaseController owner;

    // Lazily maps each data type to a fixed case number, skipping constants missing at runtime
    private static int[] buildDataTypeSwitchMap()
    {
        int ai[] = dataTypeSwitchMap;
        if(ai == null)
        {
            // Sized to the runtime enum, so every ordinal is a valid index. Slots not assigned
            // below stay 0, which no case matches, so those types reach the default branch.
            ai = new int[DataType.values().length];
            try
            {
                ai[DataType.Bids.ordinal()] = 11;
            }
            catch(NoSuchFieldError _ex) { }
            try
            {
                ai[DataType.Conversations.ordinal()] = 14;
            }
            catch(NoSuchFieldError _ex) { }
            try
            {
                ai[DataType.CurrentProfile.ordinal()] = 2;
            }
            catch(NoSuchFieldError _ex) { }
            try
            {
                ai[DataType.InitialState.ordinal()] = 4;
            }
            catch(NoSuchFieldError _ex) { }
            try
            {
                ai[DataType.LoginState.ordinal()] = 9;
            }
            catch(NoSuchFieldError _ex) { }
            try
            {
                ai[DataType.Peekers.ordinal()] = 13;
            }
            catch(NoSuchFieldError _ex) { }
            try
            {
                ai[DataType.PhotoGallery.ordinal()] = 8;
            }
            catch(NoSuchFieldError _ex) { }
            try
            {
                ai[DataType.PhotoSubscribers.ordinal()] = 7;
            }
            catch(NoSuchFieldError _ex) { }
            try
            {
                ai[DataType.PhotoSubscriptions.ordinal()] = 6;
            }
            catch(NoSuchFieldError _ex) { }
            try
            {
                ai[DataType.Presence.ordinal()] = 3;
            }
            catch(NoSuchFieldError _ex) { }
            try
            {
                ai[DataType.Profiles.ordinal()] = 1;
            }
            catch(NoSuchFieldError _ex) { }
            try
            {
                ai[DataType.RecentRatings.ordinal()] = 12;
            }
            catch(NoSuchFieldError _ex) { }
            try
            {
                ai[DataType.Relationships.ordinal()] = 10;
            }
            catch(NoSuchFieldError _ex) { }
            try
            {
                ai[DataType.SpecialFlirtogram.ordinal()] = 15;
            }
            catch(NoSuchFieldError _ex) { }
            try
            {
                ai[DataType.Subscriptions.ordinal()] = 5;
            }
            catch(NoSuchFieldError _ex) { }
            try
            {
                ai[DataType.UnreadCount.ordinal()] = 16;
            }
            catch(NoSuchFieldError _ex) { }
            dataTypeSwitchMap = ai;
        }
        return ai;
    }

    @Override
    public final void update(Observable observable, Object obj)
    {
        // Assumes every notification argument is a DataUpdate; anything else throws
        // ClassCastException.
        DataUpdate dataupdate = (DataUpdate)obj;
        // Example: a Bids update looks up slot 11 and runs pauseRunnable. A Presence update maps
        // to 3, which has no case, so like Conversations (14) or UnreadCount (16) it falls to the
        // default.
        switch(buildDataTypeSwitchMap()[dataupdate.getType().ordinal()])
        {
        case 1:
            // A new runnable for each update carries that update's payload to the UI thread.
            owner.activity.runOnUiThread(new ContactListRunnable(this, dataupdate));
            break;
        case 2:
            // These shared runnables are handed no update object.
            owner.activity.runOnUiThread(owner.lowMemoryRunnable);
            break;
        case 11:
            owner.activity.runOnUiThread(owner.pauseRunnable);
            break;
        default:
            owner.activity.runOnUiThread(owner.resumeRunnable);
            break;
        }
    }

    ModelChangeObserver(BaseController basecontroller)
    {
        owner = basecontroller;
    }
}
