package com.milazo.tmodroid.ui.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.selrania.flirtodroid.ui.activities.Base;
import com.selrania.flirtodroid.ui.widgets.ContentLayout;
import com.selrania.flirtodroid.util.ViewUtils;
import com.milazo.tmodroid.R;

public class SplashScreen extends Base {
    /**
     * Static so SponsorPayAdProvider can ask whether any splash screen is live; it is shared by
     * every instance.
     */
    static boolean destroyed = true;
    private boolean indeterminate = false;
    public Handler timeoutHandler = new SplashHandler(this);

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isSplashScreen() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_splash_screen);

            // Reset here because the static flag is true until a splash screen is created and again
            // after its onDestroy.
            destroyed = false;
            indeterminate = getIntent().getBooleanExtra("extra_splash_is_indeterministic", false);

            ContentLayout contentLayout = (ContentLayout) findViewById(R.id.content);
            // -1 is MATCH_PARENT for both width and height, so the content fills the screen with
            // no margins.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
            layoutParams.setMargins(0, 0, 0, 0);
            contentLayout.setLayoutParams(layoutParams);
            setupContent();
            // In indeterminate mode a spinner is shown and the screen closes itself after 25 s
            // unless closed elsewhere first; otherwise it closes itself after 2000 ms.
            if (indeterminate) {
                ViewUtils.setViewVisibility(this, R.id.splashLoadingView, View.VISIBLE);
            }
            timeoutHandler.sendEmptyMessageDelayed(0, indeterminate ? 25000 : 2000);
        } catch (Throwable t) {
            // Any failure during setup closes the splash screen at once.
            finish();
            t.printStackTrace();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears pending timeouts so SplashHandler does not finish a screen that is already gone.
        timeoutHandler.removeMessages(0);
        timeoutHandler.removeMessages(1);
        destroyed = true;
    }

    public static boolean isSplashActive() {
        return !destroyed;
    }

}
