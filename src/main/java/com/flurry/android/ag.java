/*
 * RelativeLayout whose a() swaps in the first aq view that c() gets from its am. If no view comes
 * back, it shows the text am.b once instead.
 */
package com.flurry.android;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

final class ag extends RelativeLayout
{
  private am a;
  private Context b;
  private boolean e;
  private String c;
  private int d;
  private boolean f;

  /**
   * Does nothing once a view has been shown. Until then each call retries c(), and the fallback
   * text is added only on the first failed attempt.
   */
  final void a()
  {
    if (!this.e)
    {
      aq adView = c();
      if (adView != null)
      {
        removeAllViews();
        addView(adView, b());
        adView.a().a(new x((byte)3, this.a.j()));
        this.e = true;
      }
      else if (!this.f)
      {
        TextView textView = new TextView(this.b);
        textView.setText(am.b);
        textView.setTextSize(1, 20.0F);
        addView(textView, b());
      }
      this.f = true;
    }
  }

  private static RelativeLayout.LayoutParams b()
  {
    return new RelativeLayout.LayoutParams(-1, -1);
  }

  private synchronized aq c()
  {
    List views = this.a.a(this.b, Arrays.asList(new String[] { this.c }), null, this.d, false);
    aq adView = null;
    if (!views.isEmpty())
    {
      adView = (aq)views.get(0);
      adView.setOnClickListener(this.a);
    }
    return adView;
  }

  protected ag()
  {
    super(null);
  }
}
