/*
 * Item click handler for the category list; it stores the tapped category on the sheet, then moves
 * to the Gifts step.
 */
package com.selrania.flirtodroid.ui.sheets;

import android.view.View;
import android.widget.AdapterView;

import com.selrania.flirtodroid.model.Category;

final class CategoryClickListener implements AdapterView.OnItemClickListener {
	
	final CategoriesCallback callback;
	
	CategoryClickListener(CategoriesCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// This must come before showStep, because the Gifts step reads selectedCategory for its
		// title and its load.
		this.callback.sheet.selectedCategory = (Category)parent.getItemAtPosition(position);
		this.callback.sheet.showStep(GiftShopStep.Gifts);
	}
}
