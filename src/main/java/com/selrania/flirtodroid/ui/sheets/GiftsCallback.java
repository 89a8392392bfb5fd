/*
 * Receives the result and progress of a gift load for the Gifts step. On success it hides the
 * loading view and replaces the sheet's gift adapter. Progress goes through the sheet's handler,
 * which updates the percentage text.
 */
package com.selrania.flirtodroid.ui.sheets;

import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.selrania.flirtodroid.model.Gift;
import com.selrania.flirtodroid.tasks.GiftsListener;
import com.selrania.flirtodroid.ui.GiftAdapter;

import java.util.List;

final class GiftsCallback implements GiftsListener {
	final GiftShopSheet sheet;
	
	private final ListView list;
	private final View loadingView;
	
	GiftsCallback(GiftShopSheet sheet, ListView list, View loadingView) {
		this.sheet = sheet;
		this.list = list;
		this.loadingView = loadingView;			
	}
	
	@Override
	public final void onGiftsLoaded(List<Gift> result) {
		// A missing list or loading view means the step's layout has been replaced, so the load is
		// cancelled and nothing is bound.
		if(this.list == null || this.loadingView == null) {
			if(this.sheet.giftsLoader != null)
				this.sheet.giftsLoader.cancel(true);
		} else {
			this.list.setOnItemClickListener(new GiftClickListener(this));
			this.loadingView.setVisibility(View.GONE);
			
			// The old adapter's bitmaps are recycled before it is replaced, so reloading the step
			// does not keep two sets of images alive.
			if(this.sheet.giftAdapter != null)
				this.sheet.giftAdapter.recycleBitmaps();
			
			this.sheet.giftAdapter = new GiftAdapter(this.sheet.activity, result);
			this.list.setAdapter(this.sheet.giftAdapter);
			
			// Highlights the gift chosen earlier, which happens when returning from the Full step
			// if the same instance comes back.
			GiftShopSheet.selectMatchingItem(this.sheet.selectedGift, this.list);
		}
	}
	
	@Override
	public final void onProgress(int percentage) {
		// Progress is posted as a what-0 message, so the percentage text is set by the handler on
		// its own Looper thread and not here.
		Message msg = this.sheet.handler.obtainMessage();
		msg.what = 0;
		msg.arg1 = percentage;
		this.sheet.handler.sendMessage(msg);
	}

	@Override
	public final void onError(Exception e) {
		this.sheet.activity.hidePopup(true);
		this.sheet.activity.onConversationsError(e);
	}
}
