/*
 * Click listener that reports any click on its view to the AdvertView as an advert click.
 */
package com.selrania.flirtodroid.ui.widgets;

import android.view.View;

final class HostedAdClickListener implements View.OnClickListener {
    final AdvertView advertView;

    HostedAdClickListener(AdvertView advertView) {
        this.advertView = advertView;
    }

    @Override
    public final void onClick(View v) {
        // The ad must have been clicked
        advertView.advertClicked();
    }
}
