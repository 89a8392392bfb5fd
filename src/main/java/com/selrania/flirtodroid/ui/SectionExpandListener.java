/*
 * Grows one gallery section by two rows when its expander cell is tapped; the stored index is a
 * section, not a row.
 */
package com.selrania.flirtodroid.ui;

import android.view.View;

final class SectionExpandListener implements View.OnClickListener {

	private final int position;
	final PhotoGridAdapter gallery;

    SectionExpandListener(PhotoGridAdapter gallery, int position) {
    	this.gallery = gallery;
        this.position = position;
    }	

	@Override
    public final void onClick(View view) {
    	// The expansion runs only while a gallery listener is set.
    	if(gallery.listener != null) {
    		gallery.expandSection(position);
    	}
    }
}
