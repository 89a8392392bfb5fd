/*
 * Supplies one row per Gift to a list, showing its name, its formatted cost and an image loaded
 * through ImageCache. The mask, shadow and overlay bitmaps are decoded or made once in the
 * constructor and shared by every row's MaskedImageView. The adapter's owner must call
 * recycleBitmaps once the list no longer draws, after which no new row may be created.
 */
package com.selrania.flirtodroid.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrania.resources.DrawableIds;
import com.selrania.resources.Layouts;
import com.selrania.resources.ResourceIds;
import com.selrania.resources.ViewIds;
import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.model.Gift;
import com.selrania.flirtodroid.network.ImageCache;
import com.selrania.flirtodroid.ui.widgets.MaskedImageView;

import java.util.List;

public final class GiftAdapter extends BaseAdapter {
   /**
    * Shared by every row; they are decoded or allocated once here rather than per row, and they
    * are released only by recycleBitmaps.
    */
   private Bitmap  shadowBitmap;
   private Bitmap  maskBitmap;
   private Bitmap  overlayBitmap;
   private LayoutInflater inflater;
   private final Context context;
   private final List<Gift> gifts;

   public GiftAdapter(Context context, List<Gift> gifts) {
      this.context = context;
      this.gifts = gifts;
      this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
 
      // Either decode may return null, and each later step checks for that before using the
      // bitmap.
      this.maskBitmap = BitmapFactory.decodeResource(context.getResources(), DrawableIds.gift_mask);
      this.shadowBitmap = BitmapFactory.decodeResource(context.getResources(), DrawableIds.gift_shadow);
      if (this.maskBitmap != null || this.shadowBitmap != null) {
         int w = 0;
         int h = 0;
         if (this.maskBitmap != null) {
            w = this.maskBitmap.getWidth();
            h = this.maskBitmap.getHeight();
         }
         // The overlay takes the mask's size, or the shadow's size if there is no usable mask;
         // with a 100x100 mask and an 80x80 shadow it is 100x100.
         if (w <= 0 || h <= 0) {
            if (this.shadowBitmap != null) {
               w = this.shadowBitmap.getWidth();
               h = this.shadowBitmap.getHeight();
            }
         }
         // No overlay is made when neither bitmap has a positive size, so MaskedImageView may get
         // a null overlay.
         if (w > 0 && h > 0) {
            this.overlayBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
         }
      }
   }

   @Override
   public int getCount() {
      return gifts.size();
   }

   @Override
   public Object getItem(int position) {
      return getGift(position);
   }
   
   private Gift getGift(int position) {
      return gifts.get(position);
   }

   @Override
   public long getItemId(int position) {
      return position;
   }

   @Override
   public View getView(final int position, View convertView, ViewGroup parent) {
      View giftItem = convertView;
      // The masked bitmaps are set only on new rows; recycled rows keep the ones they were given
      // when they were inflated.
      if (giftItem == null) {
         giftItem = inflater.inflate(Layouts.actionsheet_gift_item, null);
         MaskedImageView imageView = (MaskedImageView) giftItem.findViewById(ViewIds.image);
         imageView.setMaskAndOverlayBitmap(maskBitmap, shadowBitmap, overlayBitmap);
      }
      
      TextView   titleText  = (TextView) giftItem.findViewById(ViewIds.title);
      TextView   statsText  = (TextView) giftItem.findViewById(ViewIds.cost);
      ImageView  imageView  = (ImageView) giftItem.findViewById(ViewIds.image);
      final Gift gift       = getGift(position);

      titleText.setText(gift.getName());
      // The gifts_shop_cost string is used as a format pattern that takes the gift's cost as its
      // one argument.
      statsText.setText(String.format(context.getString(ResourceIds.gifts_shop_cost), gift.getCost()));

      // The image is loaded through ImageCache with load_gift as its placeholder, and
      // App.dpToPx(87) turns 87 dp into pixels for the current screen density.
      ImageCache.display(imageView, gift.getBestImageUrl(), context.getResources(), DrawableIds.load_gift, App.dpToPx(87));
      
      return giftItem;
   }
   
   /**
    * Frees the native memory of all three shared bitmaps and clears the fields; rows drawn after
    * this call would use recycled bitmaps, so it belongs to the end of the adapter's life.
    */
   public void recycleBitmaps() {
      if (this.overlayBitmap != null) {
         this.overlayBitmap.recycle();
         this.overlayBitmap = null;
      }
      if (this.maskBitmap != null) {
         this.maskBitmap.recycle();
         this.maskBitmap = null;
      }
      if (this.shadowBitmap != null) {
         this.shadowBitmap.recycle();
         this.shadowBitmap = null;
      }
   }
}
