/*
 * Passes a clicked advert link to the host's onLinkSelected, then tells the AdvertView that its
 * advert was clicked, in that order.
 */
package com.selrania.flirtodroid.ui.widgets;

final class AdClickListener implements com.MASTAdView.ah {
    final AdvertView advertView;
    private final AdvertListenerHost linkHandler;

    AdClickListener(AdvertView advertView, AdvertListenerHost activity) {
        this.advertView = advertView;
        this.linkHandler = activity;
    }

    @Override
    public final void a(String url) {
        linkHandler.onLinkSelected(url);
        advertView.advertClicked();
    }
}
