/*
 * Keeps the soft keyboard and the activity in step with the message field's focus. When focus is
 * lost it hides the keyboard through the field's window token, and on every change it reports the
 * new focus state to the activity.
 */
package com.selrania.flirtodroid.ui.widgets;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class FlirtbarEditFocusListener implements View.OnFocusChangeListener {
   final Flirtbar flirtbar;

   FlirtbarEditFocusListener(Flirtbar flirtbar) {
      this.flirtbar = flirtbar;
   }

   @Override
   public final void onFocusChange(View paramView, boolean paramBoolean) {
      if(!paramBoolean) {
         InputMethodManager localInputMethodManager = (InputMethodManager)this.flirtbar.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
         localInputMethodManager.hideSoftInputFromWindow(paramView.getWindowToken(), 0);
      }
      this.flirtbar.activity.setMessageFocused(paramBoolean);
   }
}
