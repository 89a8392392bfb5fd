/*
 * Forwards a tap on a backstage placeholder cell to the gallery's listener, when one is set.
 */
package com.selrania.flirtodroid.ui;

import android.view.View;

final class BackstageClickListener implements View.OnClickListener {

    final PhotoGridAdapter gallery;

    BackstageClickListener(PhotoGridAdapter gallery) {
        this.gallery = gallery;
    }

	@Override
    public final void onClick(View view) {
    	if(gallery.listener != null) {
            gallery.listener.onBackstageClick();
    	}
    }
}
