package com.selrania.flirtodroid.ui.widgets;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.MASTAdView.MASTAdView;
import com.milazo.tmodroid.AppTest;
import com.milazo.tmodroid.ServerTestRunner;
import com.selrania.flirtodroid.ui.activities.Dashboard;
import com.selrania.resources.ViewIds;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

import server.ReplacementServer;

/** The advert strip on alice's Find a flirt. */
@RunWith(ServerTestRunner.class)
public class AdvertViewTest {

    /** A mOcean ad whose ad server names Millennial: its ad is asked for, and with none to show the strip goes. */
    @Test
    public void millennialAdThatMOceanNamesIsAskedFor() {
        AppTest.signIn("alice", "alice123");
        Dashboard dashboard = AppTest.open(Dashboard.class);
        dashboard.findViewById(ViewIds.btn_find_people).performClick();
        Activity find = AppTest.follow(dashboard);
        AdvertView strip = (AdvertView) find.findViewById(ViewIds.advertView);
        // first bob's look-at-me card, then, a minute on, the server's mOcean ad
        AppTest.waitFor(() -> strip.getVisibility() == View.VISIBLE);
        // The server state is changed under ReplacementServer's class lock.
        synchronized (ReplacementServer.class) {
            // With no bids left, the next ad comes from adverts[0], now a MoceanAd entry.
            ReplacementServer.state().bids.clear();
            ReplacementServer.state().adverts.set(0, Map.of("type", 1, "keyName", "MoceanAd", "appName", "site=12&zone=34",
                    "id", 7002, "imgUrl", "", "targetUrl", "", "htmlMarkup", ""));
        }
        // Moves the main looper on a minute so the strip fetches its next ad.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        AppTest.waitFor(() -> strip.currentAdvert != null && strip.currentAdvert.getKind() == 4);

        MASTAdView mOcean = (MASTAdView) strip.findViewById(ViewIds.mOceanAdvert);
        // The mOcean view reports a third-party Millennial ad. The strip then makes millennialView
        // and hides itself when that has no ad to show.
        mOcean.thirdParty(new HashMap<String, String>(Map.of("type", "millennial", "id", "mm-1")));
        AppTest.waitFor(() -> strip.getVisibility() == View.GONE);
        assertNotNull(strip.millennialView);
    }
}
