/*
 * Tests of ProfileView showing another user's profile and the own one, with the helpers openBob
 * and openMine that other tests use to reach a loaded profile. Each path signs in, walks the app's
 * screens and waits until the profile name shows, so later reads see loaded data. The tests check
 * the shown fields, an online change pushed from the server, a gift deep link, and the own stats,
 * badges and gifts.
 */
package com.selrania.flirtodroid.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.milazo.tmodroid.AppTest;
import com.selrania.flirtodroid.model.Option;
import com.selrania.flirtodroid.model.ProfileSize;
import com.selrania.flirtodroid.model.SharedData;
import com.milazo.tmodroid.ServerTestRunner;
import com.selrania.resources.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import server.ReplacementServer;

@RunWith(ServerTestRunner.class)
public class ProfileViewTest {

    /**
     * Reads the text of a TextView on any screen by id.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the profile name is shown, the sign that the profile data has arrived.
     */
    private static ProfileView shown(ProfileView profile, String name) {
        AppTest.waitFor(() -> name.equals(text(profile, ViewIds.textViewProfileName)));
        return profile;
    }

    /** alice signs in and opens bob's profile from her favourites. */
    public static ProfileView openBob() {
        // Signs in, then walks MyFlirts to its favourites list to reach 1002's profile.
        AppTest.signIn("alice", "alice123");
        MyFlirts flirts = AppTest.open(MyFlirts.class);
        AppTest.tap(flirts, "My favourites");
        MyFlirtsFavourites list = (MyFlirtsFavourites) AppTest.follow(flirts);
        AppTest.waitFor(() -> list.profiles != null && !list.profiles.isEmpty());
        AppTest.tap(list, "bob");
        // Follows the profile started by tapping the name, and waits for it to show "bob".
        return shown((ProfileView) AppTest.follow(list), "bob");
    }

    @Test
    public void showsTheServersProfile() {
        ProfileView profile = openBob();
        // The lines come from the server's profile fields, joined by newlines.
        assertEquals("Flirts with Women, aged 18-29\nI'm here to Date, Flirt\nSingle\nSinner\nAries",
                text(profile, ViewIds.textViewProfileContent));
        assertEquals("I know a great bar on Greek Street", text(profile, ViewIds.textViewChatupContent));
        assertEquals("Chef. Cooks better than he dances.", text(profile, ViewIds.textViewAboutContent));
        assertEquals("Camden", text(profile, ViewIds.textViewFlirtPlaceSingleRow));
        assertNotNull(((ImageView) profile.findViewById(ViewIds.flagImage)).getDrawable());
        // four messages between them, and bob is one of alice's favourites
        assertEquals("4", text(profile, ViewIds.textViewNumberMessages));
        assertEquals(View.VISIBLE, profile.findViewById(ViewIds.photoWrapperIsFavourite).getVisibility());
        // The photo count arrives after the profile itself, so it is waited for.
        AppTest.waitFor(() -> "1".equals(text(profile, ViewIds.textViewNumberPhotos)));

        // bob goes off line: the news (with his thumb profile) leaves the full profile shown
        synchronized (ReplacementServer.class) {
            // The state change is made under the server lock, as the server's own code reads it.
            ReplacementServer.state().setOnline(ReplacementServer.state().user(1002), false);
        }
        // The client's thumb-size copy going offline shows the news has been received.
        AppTest.waitFor(() -> !SharedData.getInstance().getProfile(1002, ProfileSize.Thumb).isOnline());
        // The flag, chat-up line and flirt bar still showing prove the small update did not
        // replace the full profile on screen.
        assertNotNull(((ImageView) profile.findViewById(ViewIds.flagImage)).getDrawable());
        assertEquals("I know a great bar on Greek Street", text(profile, ViewIds.textViewChatupContent));
        assertEquals(View.VISIBLE, profile.findViewById(ViewIds.flirtbar).getVisibility());
    }

    @Test
    public void linkToAProfileWithAGiftOpensTheGiftShop() {
        AppTest.signIn("alice", "alice123");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("tmo://open?screen=profile&uid=1002&action=gift"));
        // The Launcher is created directly with the link as its intent, not resolved through the
        // package manager.
        Launcher launcher = Robolectric.buildActivity(Launcher.class, link).create().get();
        // Launcher starts ProfileView, which must show the profile before its action runs.
        ProfileView profile = shown((ProfileView) AppTest.follow(launcher), "bob");
        // the one-shot action survives only if the intent is read once
        AppTest.waitFor(() -> AppTest.shown(profile, "Gift shop") != null);
    }

    /** alice signs in and opens her own profile from the Dashboard. */
    static ProfileView openMine() {
        // Signs in and opens the own profile from Dashboard's "My profile" tile.
        AppTest.signIn("alice", "alice123");
        Dashboard dashboard = AppTest.open(Dashboard.class);
        AppTest.tap(dashboard, "My profile");
        return shown((ProfileView) AppTest.follow(dashboard), "alice");
    }

    @Test
    public void ownProfileShowsStatsBadgesAndGifts() {
        ProfileView profile = openMine();
        // The flirt bar is hidden on the own profile.
        assertEquals(View.GONE, profile.findViewById(ViewIds.flirtbar).getVisibility());

        AppTest.tap(profile, "My numbers");
        // rated 9, 2 and 1; two gifts, one badge (1024), two visitors; the 2 and the 1 can be deleted
        assertEquals("4.0 from 3 ratings", text(profile, ViewIds.textViewMyrating));
        assertEquals("2", text(profile, ViewIds.textViewNumberGifts));
        assertEquals("1", text(profile, ViewIds.textViewNumberBadges));
        assertEquals("2", text(profile, ViewIds.textViewWhoCheckedMeOut));
        // The deletable count loads later than the other counters.
        AppTest.waitFor(() -> "2".equals(text(profile, ViewIds.textViewNumberFreaksDeleteable)));

        AppTest.tap(profile, "Badges");
        ProfileBadges badges = (ProfileBadges) AppTest.follow(profile);
        ListView list = (ListView) badges.findViewById(ViewIds.list);
        // The list's first option is the Model badge, and there are three entries in all.
        assertEquals("Model", ((Option) list.getAdapter().getItem(0)).getLabel());
        assertEquals(3, list.getAdapter().getCount());
        assertNotNull(AppTest.shown(badges, "Highly rated photos"));

        AppTest.tap(profile, "Gifts");
        ProfileGifts gifts = (ProfileGifts) AppTest.follow(profile);
        // Tapping the gift opens FullScreenGift.
        AppTest.tap(gifts, "Red rose");
        FullScreenGift gift = (FullScreenGift) AppTest.follow(gifts);
        // the progress bar goes once the gift's GIF is decoded and playing
        AppTest.waitFor(() -> gift.findViewById(ViewIds.progress_bar).getVisibility() == View.GONE);
        // Once the progress bar is gone, the gift image must be set.
        assertNotNull(((ImageView) gift.findViewById(ViewIds.imageViewGiftImage)).getDrawable());
    }
}
