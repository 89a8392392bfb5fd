/*
 * Click listener that reports any click on its view to the AdvertView as an advert click.
 */
package com.selrania.flirtodroid.ui.widgets;

import android.view.View;

final class HouseAdClickListener implements View.OnClickListener {
    final AdvertView advertView;

    HouseAdClickListener(AdvertView advertView) {
        this.advertView = advertView;
    }

    @Override
    public final void onClick(View v) {
        advertView.advertClicked();
    }
}
