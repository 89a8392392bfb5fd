/*
 * Click handler that hides the soft keyboard through the message field's window token and then
 * opens the Flirtbar's extra actions.
 */
package com.selrania.flirtodroid.ui.widgets;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class FlirtbarKeyboardCollapseClick implements View.OnClickListener {
   final Flirtbar flirtbar;

   FlirtbarKeyboardCollapseClick(Flirtbar flirtbar) {
      this.flirtbar = flirtbar;
   }

   @Override
   public final void onClick(View paramView) {
      InputMethodManager localInputMethodManager = (InputMethodManager)this.flirtbar.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      // HIDE_NOT_ALWAYS leaves the keyboard on screen if it was shown with the forced flag.
      localInputMethodManager.hideSoftInputFromWindow(this.flirtbar.messageField.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      this.flirtbar.showMoreActions();
   }
}
