/*
 * Opens a full-screen view of a tapped gift. The gift's id, and whether the shown profile is the
 * current user, are passed as intent extras.
 */
package com.selrania.flirtodroid.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selrania.flirtodroid.model.PurchaseOption;
import com.selrania.flirtodroid.model.UberProfile;

final class GiftItemClickListener implements AdapterView.OnItemClickListener {
	final ProfileGifts gifts;
	private final UberProfile profile;
	
	GiftItemClickListener(ProfileGifts profileGifts, UberProfile profile) {
		this.gifts = profileGifts;
		this.profile = profile;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		PurchaseOption option = (PurchaseOption) parent.getItemAtPosition(position);
		// Rows without an option or an item are ignored, so the full-screen view is never opened
		// without a gift id.
		if (option != null && option.getItem() != null) {
			 Intent intent = new Intent(gifts, FullScreenGift.class);
			 intent.putExtra("com.selrania.flirtodroid.intent.extra.giftid", option.getItem().getId());
			 intent.putExtra("com.selrania.flirtodroid.intent.extra.isme", profile.isCurrentUser());
			 gifts.startActivity(intent);
		}
	}

}
