/*
 * White LinearLayout that, when the activity's e_2.k() returns an item, shows one left-aligned
 * image decoded from the item's e bytes and sized by aj from its b and c. With no item the layout
 * stays empty.
 */
package com.flurry.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.LinearLayout;

final class ak extends LinearLayout
{
  public ak(CatalogActivity activity, Context context)
  {
    super(context);
    setBackgroundColor(-1);
    a_2 item = activity.e_2.k();
    if (item != null)
    {
      ImageView imageView = new ImageView(context);
      imageView.setId(10000);
      byte[] imageBytes = item.e;
      // Without bytes the image view is still sized and added, just with no bitmap.
      if (imageBytes != null)
      {
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        imageView.setImageBitmap(bitmap);
      }
      aj.a(context, imageView, aj.a(context, item.b), aj.a(context, item.c));
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
      layoutParams.setMargins(0, 0, 0, -3);
      setGravity(3);
      addView(imageView, layoutParams);
    }
  }
}
