/*
 * Sends the message field's text when the editor reports action id 2 or a key event with code 66
 * arrives. Empty text is consumed without being sent, and after a send the keyboard is hidden.
 */
package com.selrania.flirtodroid.ui.widgets;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class FlirtbarEditorActionListener implements TextView.OnEditorActionListener {
   final Flirtbar flirtbar;

   FlirtbarEditorActionListener(Flirtbar paramFlirtbar) {
      this.flirtbar = paramFlirtbar;
   }

   @Override
   public final boolean onEditorAction(TextView paramTextView, int actionId, KeyEvent keyEvent) {
      boolean handled = false;
      // Editor actions can arrive with a null key event, so it is checked before its key code is
      // read.
      if(actionId == 2 || keyEvent != null && keyEvent.getKeyCode() == 66) {
         if(paramTextView.getText().length() == 0) {
            handled = true;
         } else {
            this.flirtbar.sendMessage(paramTextView.getText());
            InputMethodManager localInputMethodManager = (InputMethodManager)this.flirtbar.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            localInputMethodManager.hideSoftInputFromWindow(this.flirtbar.messageField.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            handled = true;
         }
      }
      // Any other action returns false, so the view's default handling still runs.
      return handled;
   }
}
