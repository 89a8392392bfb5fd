/*
 * Counts flirtbox visits per profile in preferences, and shows the flirtbomb help on the first
 * visit or while nothing is unread and the help has not been shown.
 */
package com.selrania.flirtodroid.ui.activities;

import android.content.Context;
import android.content.SharedPreferences;

import com.selrania.flirtodroid.network.SessionStore;

final class VisitCountRunnable implements Runnable {
    final Flirtbox flirtbox;

    VisitCountRunnable(Flirtbox flirtbox) {
        this.flirtbox = flirtbox;
    }

    public final void run() {
        SharedPreferences preferences = flirtbox.getSharedPreferences("FlirtoApp", Context.MODE_PRIVATE);
        // The key ends with the session profile id, so each account keeps its own count; a missing
        // entry reads as 0, so the first run stores 1.
        long visitCount = preferences.getLong(new StringBuilder("pref_flirtbox_visit_count").append(SessionStore.profileId).toString(), 0L) + 1L;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(new StringBuilder("pref_flirtbox_visit_count").append(SessionStore.profileId).toString(), visitCount);
        // commit writes to storage before it returns.
        editor.commit();
        if (visitCount == 1 || (flirtbox.unreadCounts.getUnreadCount() == 0 && !Flirtbox.helpShown)) {
            flirtbox.runOnUiThread(new FirstVisitRunnable(this));
        }
    }
}
