/*
 * Click handler for the Back button in the Gifts and Full steps; it cancels any pending gift load,
 * then steps back one level.
 */
package com.selrania.flirtodroid.ui.sheets;

import android.view.View;

final class CancelGiftsListener implements View.OnClickListener {
	
	private final GiftShopSheet sheet;
	
	CancelGiftsListener(GiftShopSheet sheet) {
		this.sheet = sheet;
	}
	
	@Override
	public final void onClick(View v) {
		v.setEnabled(false);
		if(this.sheet.giftsLoader != null)
			this.sheet.giftsLoader.cancel(true);
		this.sheet.goBack();
	}
}
