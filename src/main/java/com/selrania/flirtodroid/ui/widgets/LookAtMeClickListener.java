/*
 * Click listener that reports any click on the look-at-me view to the AdvertView as an advert
 * click.
 */
package com.selrania.flirtodroid.ui.widgets;

import android.view.View;

final class LookAtMeClickListener implements View.OnClickListener {
    final AdvertView advertView;

    LookAtMeClickListener(AdvertView advertView) {
        this.advertView = advertView;
    }

    @Override
    public final void onClick(View v) {
        advertView.advertClicked();
    }
}
