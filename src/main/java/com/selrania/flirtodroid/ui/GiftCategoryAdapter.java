/*
 * Supplies one row per Category to a list, showing its name and an icon taken from a fixed set of
 * nine drawables. The icon depends only on the row's position and not on which category the row
 * holds.
 */
package com.selrania.flirtodroid.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selrania.resources.DrawableIds;
import com.selrania.resources.Layouts;
import com.selrania.resources.ViewIds;
import com.selrania.flirtodroid.model.Category;
import com.selrania.flirtodroid.util.ViewUtils;

import java.util.List;

public final class GiftCategoryAdapter extends BaseAdapter {
   /**
    * Nine icons that repeat in order; a list with more categories than this reuses them from the
    * start.
    */
   private static final int[] categoryIcons = {
      DrawableIds.gift_category_0, DrawableIds.gift_category_1,
      DrawableIds.gift_category_2, DrawableIds.gift_category_3,
      DrawableIds.gift_category_4, DrawableIds.gift_category_5,
      DrawableIds.gift_category_6, DrawableIds.gift_category_7,
      DrawableIds.gift_category_8 };
   
   private LayoutInflater inflater;
   private final Context context;
   private final List<Category> categories;

   public GiftCategoryAdapter(Context context, List<Category> categories) {
      this.context = context;
      this.categories = categories;
      this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
   }

   @Override
   public int getCount() {
      return categories.size();
   }

   @Override
   public Object getItem(int position) {
      return getCategory(position);
   }
   
   private Category getCategory(int position) {
      return categories.get(position);
   }

   @Override
   public long getItemId(int position) {
      return position;
   }

   @Override
   public View getView(final int position, View convertView, ViewGroup parent) {
      final Category category = getCategory(position);
      View categoryItem = convertView;
      // A row is inflated only when the list has none to recycle; the title and icon are set every
      // time, so a recycled row never shows stale content.
      if (categoryItem == null) {
         categoryItem = inflater.inflate(Layouts.actionsheet_gift_category_item, null);
      }

      ViewUtils.setViewText(categoryItem, ViewIds.title, category.getName());
      // The modulo keeps the index inside the array: with nine icons, position 10 gives 10 % 9 = 1
      // and so gift_category_1.
      int iconResource = categoryIcons[position % categoryIcons.length];
      ViewUtils.setImageViewResource(categoryItem, ViewIds.image, iconResource);
      
      return categoryItem;
   }
}
