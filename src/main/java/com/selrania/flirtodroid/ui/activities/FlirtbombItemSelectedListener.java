/*
 * Stores the id of the Notice chosen in a SendFlirtbomb picker as the template and marks the
 * message as changed.
 */
package com.selrania.flirtodroid.ui.activities;

import com.selrania.flirtodroid.model.Notice;
import com.selrania.flirtodroid.ui.widgets.ValueChangeListener;

final class FlirtbombItemSelectedListener implements ValueChangeListener {
	final SendFlirtbomb activity;

	FlirtbombItemSelectedListener(SendFlirtbomb activity) {
		this.activity = activity;
	}

	@Override
	public final void onValueChanged(Object value, boolean selected) {
		// The selected flag is ignored, and a value that is not a Notice throws
		// ClassCastException.
		this.activity.templateId = ((Notice)value).getId();
		SendFlirtbomb.setMessageChanged(this.activity);		
	}
	
}
