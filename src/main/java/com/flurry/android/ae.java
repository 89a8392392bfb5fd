/*
 * With a non-null string, run passes it through am.access$2500 and reports an x of byte 8.
 * Otherwise it reports an error message naming field a.
 */
package com.flurry.android;

final class ae
  implements Runnable
{
  private r b;
  private String a;

  ae(r click, String marketUrl)
  {
    this.b = click;
    this.a = marketUrl;
  }

  @Override
  public final void run()
  {
    if (this.a != null)
    {
      am.access$2500(this.b.d, this.b.b, this.a);
      this.b.c.a(new x((byte)8, this.b.d.j()));
      return;
    }
    String message = "Unable to launch in app market: " + this.b.a;
    o.d(am.a, message);
    this.b.d.c(message);
  }
}
