/*
 * Click handler that hides the soft keyboard through the message field's window token and then
 * opens the Flirtbar's gift shop.
 */
package com.selrania.flirtodroid.ui.widgets;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class FlirtbarKeyboardHideClick implements View.OnClickListener {
   final Flirtbar flirtbar;

   FlirtbarKeyboardHideClick(Flirtbar flirtbar) {
      this.flirtbar = flirtbar;
   }

   @Override
   public final void onClick(View view) {
      InputMethodManager inputMethodManager = (InputMethodManager) this.flirtbar.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      // This is the same hide call as the collapse click; only the action that follows differs.
      inputMethodManager.hideSoftInputFromWindow(this.flirtbar.messageField.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      this.flirtbar.showGiftShop();
   }
}
