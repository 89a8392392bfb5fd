/*
 * Forwards a tap on one grid image to the adapter's profile listener, passing the profile the
 * image view holds at the moment of the tap; nothing happens when the adapter has no listener.
 */
package com.selrania.flirtodroid.ui;

import android.view.View;

import com.selrania.flirtodroid.ui.widgets.BidProfileImageView;

final class BidImageClickListener implements View.OnClickListener {
    private final BidProfileImageView imageView;
    final PhotoGridAdapter2 owner;

    BidImageClickListener(PhotoGridAdapter2 owner, BidProfileImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
    }

    public final void onClick(View view) {
        if (this.owner.profileListener != null) {
            this.owner.profileListener.onProfileClick(this.imageView.getProfile());
        }
    }
}
