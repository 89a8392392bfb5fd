/*
 * Callbacks the photo grid raises for a photo tap and for backstage access actions.
 */
package com.selrania.flirtodroid.ui;

import com.selrania.flirtodroid.model.Photo;

public interface GalleryListener {
    void onPhotoClick(Photo photo);

    void onAskAccess();
    void onBuyAccess();
    void onBackstageClick();
}
