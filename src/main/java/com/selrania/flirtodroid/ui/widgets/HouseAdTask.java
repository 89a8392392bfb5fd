/*
 * Sends advert feedback for the ad type and the AdvertView's screen name on a background thread. A
 * failure is stored in error and handled on the UI thread.
 */
package com.selrania.flirtodroid.ui.widgets;

import android.os.AsyncTask;

import com.selrania.flirtodroid.app.App;

final class HouseAdTask extends AsyncTask<Void, Void, Boolean> {
    final AdvertView advertView;
    Throwable error;
    private final int adType;
    private final boolean retry;

    HouseAdTask(AdvertView advertView, int adType) {
        this.advertView = advertView;
        this.adType = adType;
        retry = true;
    }

    @Override
    protected final Boolean doInBackground(Void... params) {
        return submitAdvert();
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        // Only a LoginRequiredException while the app is online reaches the host's onAdvertFailed.
        // Every stored error is printed.
        if (error != null) {
            if (error instanceof com.selrania.flirtodroid.network.LoginRequiredException
                    && App.online) {
                advertView.listener.onAdvertFailed(
                        (com.selrania.flirtodroid.network.LoginRequiredException) error);
            }

            error.printStackTrace();
        }
    }

    private Boolean submitAdvert() {
        com.selrania.flirtodroid.network.SelraniaServices service =
                new com.selrania.flirtodroid.network.SelraniaServices();

        try {
            service.sendAdFeedback(adType, advertView.screenName, retry);
            return true;
        } catch (com.selrania.flirtodroid.network.WebServiceException e) {
            error = e;
        } catch (OutOfMemoryError e) {
            error = e;
        }
        return false;
    }
}
