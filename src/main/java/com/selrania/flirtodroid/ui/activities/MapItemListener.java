/*
 * Turns a loaded profile and a notification into a message, then opens the sender's profile
 * through MapBase. The notification type picks the gift, kiss, supersnog, wink or buzz text. A
 * gift comes from the shared cache when it is there; otherwise GiftLoadTask fetches it and
 * GiftLookupCallback finishes the work.
 */
package com.selrania.flirtodroid.ui.activities;

import android.content.Context;

import com.selrania.flirtodroid.model.Flirtogram;
import com.selrania.flirtodroid.model.Gift;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.tasks.GiftLoadTask;
import com.selrania.flirtodroid.tasks.ProfilesListener;
import com.selrania.resources.ResourceIds;

import java.util.List;

final class MapItemListener implements ProfilesListener {
    final MapBase mapBase;
    private final Flirtogram notification;

    MapItemListener(MapBase mapBase, Flirtogram notification) {
        this.mapBase = mapBase;
        this.notification = notification;
    }

    @Override
    public final void onProfilesLoaded(List<UberProfile> profiles) {
        // Only the first profile is used, so the list must hold at least one entry.
        UberProfile p = profiles.get(0);
        // A type with no matching case does nothing, and no profile opens.
        switch (notification.getType()) {
            case 4:
                SharedData.getInstance();
                // The gift is looked up by the notification's icon id.
                Gift g = SharedData.getGiftsById().get(notification.getIconId());
                if (g != null) {
                    String body = String.format(mapBase.getString(ResourceIds.received_gift), p.getName(), g.getName());
                    MapBase.openProfile(mapBase, notification.getFromId(), body);
                } else {
                    // On a cache miss, opening the profile waits until the gift loads; if that
                    // load fails, nothing opens.
                    new GiftLoadTask(new GiftLookupCallback(this, p, notification), notification.getIconId()).execute(new Context[0]);
                }
                break;
            case 19191:
                String kissBody = String.format(mapBase.getString(ResourceIds.received_kiss), p.getName());
                MapBase.openProfile(mapBase, notification.getFromId(), kissBody);
                break;
            case 1:
                String snogBody = String.format(mapBase.getString(ResourceIds.received_supersnog), p.getName());
                MapBase.openProfile(mapBase, notification.getFromId(), snogBody);
                break;
            case 19192:
                String winkBody = String.format(mapBase.getString(ResourceIds.received_wink), p.getName());
                MapBase.openProfile(mapBase, notification.getFromId(), winkBody);
                break;
            case 19194:
                // The buzz text includes the cost stored under buzzedby, which must be present
                // because it is unboxed to an int.
                int cost = (Integer) SharedData.getInstance().getVasCosts().get("buzzedby");
                String buzzBody = String.format(mapBase.getString(ResourceIds.received_buzz), p.getName(), Integer.valueOf(cost));
                MapBase.openProfile(mapBase, notification.getFromId(), buzzBody);
                break;
        }
    }

	@Override
	public final void onError(Exception exception) {}
}
