/*
 * Receives the result of a category load for the categories step. On success it fills the step's
 * list with an adapter and wires item clicks to choose a category. A null result or a load error
 * closes the popup instead.
 */
package com.selrania.flirtodroid.ui.sheets;

import android.widget.ListView;

import com.selrania.flirtodroid.model.Category;
import com.selrania.flirtodroid.tasks.CategoriesListener;
import com.selrania.flirtodroid.ui.GiftCategoryAdapter;

import java.util.List;

final class CategoriesCallback implements CategoriesListener {
	
	final GiftShopSheet sheet;
	private final ListView list;
	
	CategoriesCallback(GiftShopSheet sheet, ListView list) {
		this.sheet = sheet;
		this.list = list;
	}

	@Override
	public final void onCategoriesLoaded(List<Category> result) {
        // A null result closes the whole popup, because there is nothing to show.
        if(result == null) {
        	this.sheet.activity.hidePopup(true);
        } else {
			// A null list means the step's layout had no list view, so the running load is
			// cancelled.
			if(this.list == null) {
				if(this.sheet.categoriesLoader != null)
					this.sheet.categoriesLoader.cancel(true);
			} else {
				this.list.setOnItemClickListener(new CategoryClickListener(this));
				GiftCategoryAdapter adapter = new GiftCategoryAdapter(this.sheet.activity, result);
				this.list.setAdapter(adapter);
				
				// Restores the highlight on the category chosen earlier, if it is still among the
				// loaded items.
				GiftShopSheet.selectMatchingItem(this.sheet.selectedCategory, this.list);					
			}
        }
	}

	@Override
	public final void onError(Exception e) {
		this.sheet.activity.hidePopup(true);
		this.sheet.activity.onConversationsError(e);
	}
}
