/*
 * Item click handler for the gift list; it stores the tapped gift on the sheet, then opens the
 * Full step for it.
 */
package com.selrania.flirtodroid.ui.sheets;

import android.view.View;
import android.widget.AdapterView;

import com.selrania.flirtodroid.model.Gift;

final class GiftClickListener implements AdapterView.OnItemClickListener {
	
	final GiftsCallback callback;
	
	GiftClickListener(GiftsCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// This must come before showStep, because the Full step reads selectedGift for its cost,
		// its name and its image.
		this.callback.sheet.selectedGift = (Gift)parent.getItemAtPosition(position);
		this.callback.sheet.showStep(GiftShopStep.Full);				
	}
}
