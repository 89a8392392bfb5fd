/*
 * Fetches the thumb profiles missing from the shared cache for every flirtbox conversation,
 * replacing any earlier fetch.
 */
package com.selrania.flirtodroid.ui.activities;

import com.selrania.flirtodroid.model.Conversation2;
import com.selrania.flirtodroid.model.ProfileSize;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.tasks.ProfilesLoadTask;

import java.util.ArrayList;
import java.util.List;

final class ThumbRefresher implements Runnable {
    final Flirtbox flirtbox;

    ThumbRefresher(Flirtbox flirtbox) {
        this.flirtbox = flirtbox;
    }

    public final void run() {
        if (flirtbox.profileLoader != null) {
            // Cancelling first means an older load that is still running does not keep working
            // alongside the new one.
            flirtbox.profileLoader.cancel(true);
        }
        List<Long> unknownProfiles = new ArrayList<Long>();
        // Iterates while holding the conversation list's lock, so any code that changes the list
        // under the same lock must wait.
        synchronized (flirtbox.unreadCounts.getConversations()) {
            for (Conversation2 c :  flirtbox.unreadCounts.getConversations()) {
                UberProfile p = SharedData.getInstance().getProfile(c.getOtherId(), ProfileSize.Thumb);
                if (p == null) {
                    unknownProfiles.add(c.getOtherId());
                }
            }
        }
        // A new task starts even when every thumb is cached and the list is empty.
        flirtbox.profileLoader = new ProfilesLoadTask(flirtbox, unknownProfiles);
        flirtbox.profileLoader.execute(new Void[0]);
    }
}
