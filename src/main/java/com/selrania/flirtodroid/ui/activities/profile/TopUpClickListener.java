/*
 * Top-up entry of the purchase menu: opens the account screen.
 */
package com.selrania.flirtodroid.ui.activities.profile;

import android.content.Intent;
import android.view.View;

import com.selrania.flirtodroid.ui.activities.Account;

final class TopUpClickListener implements View.OnClickListener
{
    TopUpClickListener(BuyRatingClickListener outerInstance)
    {
        this.outer = outerInstance;
    }

    final BuyRatingClickListener outer;

    @Override
    public final void onClick(View view)
    {
        // The profile view is reached two levels up, through BuyRatingClickListener's
        // ProfileStats, because this listener only holds the menu listener.
        Intent i = new Intent(outer.outer.profileView, Account.class);
        outer.outer.profileView.startActivity(i);
    }
}
