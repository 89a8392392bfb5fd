/*
 * Shows the Flirtbar's buttons while the view has focus and hides them when focus leaves. Gaining
 * focus also calls sendNewMessage, after the buttons are shown.
 */
package com.selrania.flirtodroid.ui.widgets;

import android.view.View;

final class FlirtbarFocusListener implements View.OnFocusChangeListener {
   final Flirtbar flirtbar;

   FlirtbarFocusListener(Flirtbar flirtbar) {
      this.flirtbar = flirtbar;
   }

   @Override
   public final void onFocusChange(View paramView, boolean paramBoolean) {
      if(this.flirtbar.focusListener != null) {
         // The listener is read here but has nothing to be notified of
         FlirtbarCallbacks callbacks = this.flirtbar.focusListener;
      }
      this.flirtbar.setButtonsVisible(paramBoolean);
      if(paramBoolean) {
         this.flirtbar.sendNewMessage();
      }
   }
}
