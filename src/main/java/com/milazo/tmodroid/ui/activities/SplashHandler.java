package com.milazo.tmodroid.ui.activities;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * Closes the splash screen with a positive result when its timeout fires.
 */
final class SplashHandler extends Handler {
    final SplashScreen screen;

    SplashHandler(SplashScreen splashScreen) {
        screen = splashScreen;
    }

    @Override
    public void handleMessage(Message message) {
        // The static destroyed flag stops a late timeout from setting a result on a splash screen
        // that has already gone.
        if (!SplashScreen.destroyed && message.what == 0) {
            screen.setResult(Activity.RESULT_OK);
            screen.finish();
        }
    }
}
