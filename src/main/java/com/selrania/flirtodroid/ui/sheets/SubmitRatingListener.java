/*
 * Click handler for the rating popup's submit button; it runs submit, which either sends the
 * rating or opens top-up.
 */
package com.selrania.flirtodroid.ui.sheets;

import android.view.View;

final class SubmitRatingListener implements View.OnClickListener {
	
	private final RateMeSheet sheet;
	
	SubmitRatingListener(RateMeSheet sheet) {
		this.sheet = sheet;
	}
	
	@Override
	public final void onClick(View v) {
		this.sheet.submit();
	}
}
