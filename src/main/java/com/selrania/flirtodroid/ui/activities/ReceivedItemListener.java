/*
 * Turns an incoming Flirtogram into a notification that opens a profile view. The first loaded
 * profile becomes the sender, the notification type picks the text, and Base.startProfileView
 * posts it with the sender's id. A gift notification needs the gift's name; when the gift is not
 * in SharedData's gift map, GiftLoadTask fetches it and onGiftLoaded builds the text. The sender
 * field joins the two steps, so onGiftLoaded depends on onProfilesLoaded having run first.
 */
package com.selrania.flirtodroid.ui.activities;

import android.content.Context;

import com.selrania.flirtodroid.model.Flirtogram;
import com.selrania.flirtodroid.model.Gift;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.tasks.GiftListener;
import com.selrania.flirtodroid.tasks.GiftLoadTask;
import com.selrania.flirtodroid.tasks.ProfilesListener;
import com.selrania.resources.ResourceIds;

import java.util.List;

/**
 * Base's counterpart of MapItemListener: once the sender's profile is loaded it builds the
 * "received gift/kiss/supersnog/wink/buzz" text and posts it as a notification that opens the
 * sender's profile. An unknown gift is loaded first.
 */
final class ReceivedItemListener implements ProfilesListener, GiftListener {
    final Base base;
    private final Flirtogram notification;
    private UberProfile sender;

    ReceivedItemListener(Base base, Flirtogram notification) {
        this.base = base;
        this.notification = notification;
    }

    @Override
    public final void onProfilesLoaded(List<UberProfile> profiles) {
        // Without a profile there is no sender name, so nothing is posted.
        if (profiles == null || profiles.isEmpty()) return;
        // Only the first profile is used, and its id is not compared with the notification's
        // sender.
        sender = profiles.get(0);
        String body = null;
        switch (notification.getType()) {
            case 4:
                // For a gift notification, the icon id is the gift's key in the gift map.
                Gift gift = SharedData.getGiftsById().get(notification.getIconId());
                if (gift == null) {
                    // The loaded gift comes back to onGiftLoaded through this listener.
                    new GiftLoadTask(this, notification.getIconId()).execute(new Context[0]);
                } else {
                    onGiftLoaded(gift);
                }
                break;
            case 19191:
                body = String.format(base.getString(ResourceIds.received_kiss), sender.getName());
                break;
            case 1:
                body = String.format(base.getString(ResourceIds.received_supersnog), sender.getName());
                break;
            case 19192:
                body = String.format(base.getString(ResourceIds.received_wink), sender.getName());
                break;
            case 19194:
                // The buzz text also carries the "buzzedby" entry of getVasCosts, formatted as it
                // is stored.
                Object cost = SharedData.getInstance().getVasCosts().get("buzzedby");
                body = String.format(base.getString(ResourceIds.received_buzz), sender.getName(), cost);
                break;
        }
        // For a type not listed above, body is still null when it is passed on.
        Base.startProfileView(base, notification.getFromId(), body);
    }

    @Override
    public final void onGiftLoaded(Gift gift) {
        // sender is already set here, because this runs either from onProfilesLoaded or from the
        // GiftLoadTask that it started.
        String body = String.format(base.getString(ResourceIds.received_gift), sender.getName(), gift.getName());
        Base.startProfileView(base, notification.getFromId(), body);
    }

    /**
     * A failed load leaves the notification unsent.
     */
    @Override
    public final void onError(Exception error) {
    }
}
