/*
 * Click handler that opens the Flirtbar's extra actions only when it was built with true; an
 * instance built with false ignores every click.
 */
package com.selrania.flirtodroid.ui.widgets;

import android.view.View;

final class FlirtbarConditionalHideClick implements View.OnClickListener {
   final Flirtbar flirtbar;
   private final boolean visible;

   FlirtbarConditionalHideClick(Flirtbar flirtbar, boolean paramBoolean) {
      this.flirtbar = flirtbar;
      this.visible = paramBoolean;
   }

   @Override
   public final void onClick(View paramView) {
      if(this.visible) {
         this.flirtbar.showMoreActions();
      }
   }
}
