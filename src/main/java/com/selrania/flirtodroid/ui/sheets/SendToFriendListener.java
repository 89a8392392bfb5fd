/*
 * Click handler for the "send to" action in the gift detail step; it starts sending the selected
 * gift.
 */
package com.selrania.flirtodroid.ui.sheets;

import android.view.View;

final class SendToFriendListener implements View.OnClickListener {
	
	private final GiftShopSheet sheet;
	
	SendToFriendListener(GiftShopSheet sheet) {
		this.sheet = sheet;
	}
	
	@Override
	public final void onClick(View v) {
		this.sheet.startSendGift();
	}
}
