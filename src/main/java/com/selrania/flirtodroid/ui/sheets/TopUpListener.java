/*
 * Click handler for the top-up action in the gift detail step; it opens the purchase screen.
 */
package com.selrania.flirtodroid.ui.sheets;

import android.view.View;

final class TopUpListener implements View.OnClickListener {
	
	private final GiftShopSheet sheet;
	
	TopUpListener(GiftShopSheet sheet) {
		this.sheet = sheet;
	}
	
	@Override
	public final void onClick(View v) {
		this.sheet.openTopUp();
	}
}
