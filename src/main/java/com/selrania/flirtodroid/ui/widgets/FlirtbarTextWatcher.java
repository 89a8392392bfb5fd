/*
 * Text watcher for the message field whose only work happens in onTextChanged; the before and
 * after hooks do nothing.
 */
package com.selrania.flirtodroid.ui.widgets;

import android.text.Editable;
import android.text.TextWatcher;

import com.selrania.flirtodroid.util.ViewUtils;
import com.selrania.resources.ViewIds;

final class FlirtbarTextWatcher implements TextWatcher
{
    final Flirtbar flirtbar;

    FlirtbarTextWatcher(Flirtbar flirtbar1)
    {
        flirtbar = flirtbar1;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        // The send button is only shown while there is text to send
        if(flirtbar.messageField.getText().length() == 0)
        {
            // The length is read from messageField itself, not from the charsequence argument. An
            // empty field hides the buttons and passes 8 as the send view's visibility.
            flirtbar.setButtonsVisible(false);
            ViewUtils.setViewVisibility(flirtbar.activity, ViewIds.flirtBarSend, 8);
        } else
        {
            // Any text shows the buttons and passes 0 for the send view.
            flirtbar.setButtonsVisible(true);
            ViewUtils.setViewVisibility(flirtbar.activity, ViewIds.flirtBarSend, 0);
        }
    }
}
