/*
 * Click handler whose onClick does nothing; it only keeps the BuyRatingClickListener it was built
 * with.
 */
package com.selrania.flirtodroid.ui.activities.profile;

import android.view.View;

final class EmptyClickListener implements android.view.View.OnClickListener {
	final BuyRatingClickListener outer;
	EmptyClickListener(BuyRatingClickListener buyratingclicklistener) { 
		outer = buyratingclicklistener; 
	}
			@Override
		public void onClick(View arg0) {
		}
}
