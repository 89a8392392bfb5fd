/*
 * Runnable that, when run, hands its host's FlurryAgent field b to FlurryAgent.access$2900.
 */
package com.flurry.android;

import android.content.Context;

final class ad
  implements Runnable
{
  private t a;

  ad(t host)
  {
    this.a = host;
  }

  @Override
  public final void run()
  {
    FlurryAgent agent = this.a.b;
    Context context = this.a.a;
    FlurryAgent.access$2900(agent);
  }
}
