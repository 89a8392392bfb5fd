/*
 * Click handler for the categories step's Cancel button; it stops any pending category load and
 * closes the popup.
 */
package com.selrania.flirtodroid.ui.sheets;

import android.view.View;

final class CancelCategoriesListener implements View.OnClickListener {
	
	private final GiftShopSheet sheet;

	CancelCategoriesListener(GiftShopSheet sheet) {
		this.sheet = sheet;
	}
	
	@Override
	public final void onClick(View v) {
		// Disables the tapped view so a second tap cannot run the cancel again.
		v.setEnabled(false);
		if(this.sheet.categoriesLoader != null)
			this.sheet.categoriesLoader.cancel(true);
		this.sheet.activity.hidePopup(true);
	}
}
