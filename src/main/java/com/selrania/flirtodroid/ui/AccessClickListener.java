/*
 * Routes a click on the backstage access button to one GalleryListener callback. The choice
 * depends on the profile's backstage mode and on the viewer's points, read from the shared
 * current-user profile.
 */
package com.selrania.flirtodroid.ui;

import android.view.View;

import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.model.UberProfile;

final class AccessClickListener implements View.OnClickListener {

    final PhotoGridAdapter gallery;

    AccessClickListener(PhotoGridAdapter gallery) {
        this.gallery = gallery;
    }

    @Override
    public final void onClick(View view) {
        // Nothing happens when no listener is set or when the viewer's own profile is not loaded
        // yet.
        if (gallery.listener != null) {
            if(gallery.profile.isBackstageVideoOnly()) {
                gallery.listener.onAskAccess();
            } else {
                UberProfile me = SharedData.getInstance().getMyProfile();
                if(me != null) {
                    long subcription = gallery.profile.getBackstageSubscription();
                    // Buying is offered only when the subscription is strictly below the viewer's
                    // points; with equal or fewer points the plain backstage callback runs
                    // instead.
                    if(subcription < me.getPoints()) {
                        gallery.listener.onBuyAccess();
                    } else {
                        gallery.listener.onBackstageClick();
                    }
                }
            }
        }
    }
}
