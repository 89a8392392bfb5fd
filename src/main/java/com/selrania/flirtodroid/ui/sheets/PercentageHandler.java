/*
 * Shows gift-load progress as percentage text in the popup, from what-0 messages. It stops the
 * load once the percentage view is no longer in the popup.
 */
package com.selrania.flirtodroid.ui.sheets;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.selrania.resources.ViewIds;

final class PercentageHandler extends Handler {

	private final GiftShopSheet sheet;
	
	PercentageHandler(GiftShopSheet sheet) {
		this.sheet = sheet;
	}
	
	@Override
    public final void handleMessage(Message msg) {
		if(msg.what == 0) {
			TextView percentageView = (TextView)this.sheet.activity.getPopupContainer().findViewById(ViewIds.gift_percentage);
			// The view is absent once the popup shows another step, so queued progress messages
			// are dropped and the gift load is cancelled.
			if(percentageView == null) {
				GiftShopSheet sheet = this.sheet;
				sheet.handler.removeMessages(0);
				if(this.sheet.giftsLoader != null)
					this.sheet.giftsLoader.cancel(true);
			} else {
				// For example, an arg1 of 42 shows "42%".
				percentageView.setText(msg.arg1 + "%");
			}
		}
	}
}
