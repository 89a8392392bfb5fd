package com.selrania.flirtodroid.ui.widgets;

/**
 * A listener for advert show and hide events.
 */
public interface SlideListener {
    void onAdvertStart();

    void onAdvertReady();

    void onAdvertShown();

    void onAdvertHidden();
}
