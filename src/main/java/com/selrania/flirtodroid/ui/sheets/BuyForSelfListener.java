/*
 * Click handler for the "buy for myself" action in the gift detail step; it starts the purchase on
 * the sheet.
 */
package com.selrania.flirtodroid.ui.sheets;

import android.view.View;

final class BuyForSelfListener implements View.OnClickListener {

	private final GiftShopSheet sheet;

	BuyForSelfListener(GiftShopSheet sheet) {
		this.sheet = sheet;
	}

	@Override
	public final void onClick(View v) {
		this.sheet.startBuyGift();
	}	
}
