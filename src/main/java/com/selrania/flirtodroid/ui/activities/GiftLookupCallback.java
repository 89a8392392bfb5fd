/*
 * Completes a gift notification whose gift was not cached. Once GiftLoadTask delivers the gift, it
 * formats the received_gift text with the sender's name and the gift name, and opens the sender's
 * profile through MapBase.
 */
package com.selrania.flirtodroid.ui.activities;

import com.selrania.flirtodroid.model.Flirtogram;
import com.selrania.flirtodroid.model.Gift;
import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.tasks.GiftListener;
import com.selrania.resources.ResourceIds;

final class GiftLookupCallback implements GiftListener {
    final MapItemListener parent;
    private final UberProfile profile;
    private final Flirtogram notification;

    GiftLookupCallback(MapItemListener parent, UberProfile profile, Flirtogram notification) {
        this.parent = parent;
        this.profile = profile;
        this.notification = notification;
    }

    @Override
    public final void onGiftLoaded(Gift gift) {
        String body = String.format(parent.mapBase.getString(ResourceIds.received_gift),
                profile.getName(), gift.getName());
        MapBase.openProfile(parent.mapBase, notification.getFromId(), body);
    }

    @Override
    public final void onError(Exception exception) {}
}
