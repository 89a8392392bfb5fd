/*
 * Reports a tapped photo to the gallery's listener. The photo is fixed when this listener is
 * built, once for each loaded cell.
 */
package com.selrania.flirtodroid.ui;

import android.view.View;

import com.selrania.flirtodroid.model.Photo;

final class PhotoClickListener implements View.OnClickListener {

    final PhotoGridAdapter gallery;
	private final Photo photo;

    PhotoClickListener(PhotoGridAdapter gallery, Photo photo) {
        this.gallery = gallery;
        this.photo = photo;
    }	

	@Override
    public final void onClick(View view) {
    	if(gallery.listener != null) {
    		gallery.listener.onPhotoClick(photo);
    	}
    }
}
