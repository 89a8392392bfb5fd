/*
 * Forwards a tap to the gift button found by ViewIds.btnGift, so that button's own click handling
 * runs as if it had been tapped.
 */
package com.selrania.flirtodroid.ui.activities.profile;

import android.view.View;
import android.view.ViewGroup;

import com.selrania.resources.ViewIds;

final class GiftButtonClickListener implements View.OnClickListener
{
    GiftButtonClickListener(MainProfileView outerInstance)
    {
        this.outer = outerInstance;
    }

    final MainProfileView outer;

    @Override
    public final void onClick(View view)
    {
        ((ViewGroup) outer.profileView.findViewById(ViewIds.btnGift)).performClick();
    }
}
