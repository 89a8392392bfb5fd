/*
 * Shows the who-rated-me purchase menu with a header message. When the service costs more points
 * than the user has, the first entry opens the account top-up screen. Otherwise it starts the
 * rating fetch whose result ProfileStats.onLoaded turns into the who-rated-me screen. A cancel
 * entry always comes last.
 */
package com.selrania.flirtodroid.ui.activities.profile;

import android.view.View;

import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.ui.MenuItem2;
import com.selrania.resources.ResourceIds;

import java.util.ArrayList;
import java.util.List;

final class BuyRatingClickListener implements View.OnClickListener
{
    BuyRatingClickListener(ProfileStats outerInstance, String topUpTitle, String text)
    {
        this.outer = outerInstance;
        this.topUpLabel = topUpTitle;
        this.cancelLabel = text;
    }

    /**
     * Package-private because TopUpClickListener and RatingRetryClickListener reach ProfileStats
     * and its profile view through it.
     */
    final ProfileStats outer;
    /**
     * Label of the purchase entry in the affordable case; ProfileStats passes the buy-who-rated-me
     * text here.
     */
    private final String topUpLabel;
    private final String cancelLabel;

    @Override
    public final void onClick(View view)
    {
        SharedData sharedData = SharedData.getInstance();

        List<MenuItem2> items = new ArrayList<MenuItem2>();
        String message;
        // Strict comparison: a cost of 50 with 30 points takes the top-up branch, while 50 with
        // exactly 50 points offers the purchase.
        if (sharedData.getVasCosts().get("whoratedme") > sharedData.getMyProfile().getPoints())
        {
            items.add(new MenuItem2(outer.profileView.getString(ResourceIds.global_panel_topup), new TopUpClickListener(this), true));
            message = String.format(outer.profileView.getString(ResourceIds.profile_buy_who_rated_top_up), sharedData.getVasCosts().get("whoratedme"), sharedData.getMyProfile().getPoints());
        }
        else
        {
            items.add(new MenuItem2(topUpLabel, new RatingRetryClickListener(this), true));
            message = String.format(outer.profileView.getString(ResourceIds.profile_buy_who_rated_description), sharedData.getVasCosts().get("whoratedme"), sharedData.getVasCosts().get("whoratedmeduration"));
        }
        items.add(new MenuItem2(cancelLabel, new EmptyClickListener(this), true));

        outer.profileView.showMenuWithHeader(0, message, 0, items);
    }
}
