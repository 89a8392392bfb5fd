/*
 * Click listener for the Flirtbar that hides the soft keyboard of its message field, then opens
 * the favourites menu.
 */
package com.selrania.flirtodroid.ui.widgets;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardClickListener implements OnClickListener{
    final Flirtbar flirtbar;

    HideKeyboardClickListener(Flirtbar flirtbar) {
        this.flirtbar = flirtbar;
    }

    @Override
    public final void onClick(View v) {
        InputMethodManager inputMethodManager = (InputMethodManager) flirtbar.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED open; the menu is
        // shown in either case.
        inputMethodManager.hideSoftInputFromWindow(flirtbar.messageField.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        Flirtbar.showFavouriteMenu(flirtbar);
    }
}
