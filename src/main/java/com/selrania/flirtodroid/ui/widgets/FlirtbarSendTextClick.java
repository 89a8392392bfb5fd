/*
 * Click handler that hides the soft keyboard and sends the message field's text through the
 * Flirtbar.
 */
package com.selrania.flirtodroid.ui.widgets;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.selrania.resources.ViewIds;

final class FlirtbarSendTextClick implements View.OnClickListener {
   final Flirtbar flirtbar;

   FlirtbarSendTextClick(Flirtbar flirtbar) {
      this.flirtbar = flirtbar;
   }

   @Override
   public final void onClick(View paramView) {
      InputMethodManager localInputMethodManager = (InputMethodManager)this.flirtbar.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      localInputMethodManager.hideSoftInputFromWindow(this.flirtbar.messageField.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      // When the Flirtbar has no message field yet, it is looked up by id and stored; if that view
      // is missing, the click does nothing.
      if(this.flirtbar.messageField == null) {
         this.flirtbar.messageField = (EditText) this.flirtbar.findViewById(ViewIds.flirtMessage);
         if(this.flirtbar.messageField == null) {
            return;
         }
      }
      this.flirtbar.sendMessage(this.flirtbar.messageField.getText());
   }
}
