/*
 * Tests of the lists opened from the My numbers tab of the own profile: who rated me (a paid
 * purchase), who checked me out, and deleting the lowest ratings. Each opens the own profile
 * through ProfileViewTest.openMine and then follows a button to the list screen. The checks
 * compare what is shown with the server's seeded ratings, visits and point balance.
 */
package com.selrania.flirtodroid.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milazo.tmodroid.AppTest;
import com.milazo.tmodroid.ServerTestRunner;
import com.selrania.R;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;

import server.ReplacementServer;

/** WhoRatedMe, WhoCheckedMeOut and DeleteFreaks, reached from the stats tab of alice's own profile. */
@RunWith(ServerTestRunner.class)
public class MyStatsListsTest {

    /**
     * Opens the own profile and switches to its stats tab, which holds the buttons these tests
     * use.
     */
    private static ProfileView myStats() {
        ProfileView profile = ProfileViewTest.openMine();
        AppTest.tap(profile, "My numbers");
        return profile;
    }

    /**
     * Returns an empty string while the count is hidden, so waiting for a number succeeds only
     * once it is shown.
     */
    private static String freaks(ProfileView profile) {
        TextView count = (TextView) profile.findViewById(R.id.textViewNumberFreaksDeleteable);
        return count.isShown() ? count.getText().toString() : "";
    }

    @Test
    public void whoRatedMeListsTheRatersByScoreOnceBought() {
        ProfileView profile = myStats();
        // This button only offers the purchase; the next tap confirms it.
        profile.findViewById(R.id.buttonMyRating).performClick();
        AppTest.tap(profile, "See who rated me");
        // The list screen starts only after the purchase reply, so the test waits for the started
        // intent before following.
        AppTest.waitFor(() -> shadowOf(profile).peekNextStartedActivity() != null);
        WhoRatedMe raters = (WhoRatedMe) AppTest.follow(profile);
        // A simulated second lets the new screen's queued work run before its data is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppTest.waitFor(() -> raters.sectionedProfiles != null);

        // Sections run from highest score to lowest: 9, 2, 1.
        assertEquals(Arrays.asList("9 - Stunning", "2 - Hmm", "1 - Not for me"), Arrays.asList(raters.sectionTitles));
        // Each section holds the one rater who gave that score, in the same order as the titles.
        assertEquals("[[bob,31(1002)], [carol,24(1003)], [dave,38(1004)]]", raters.sectionedProfiles.toString());
        assertTrue("the raters' list is shown", raters.findViewById(R.id.listSectioned).isShown());
        // The purchase costs 30 of the 240 points.
        assertEquals(240 - 30, ReplacementServer.state().user(1001).points);
    }

    @Test
    public void whoCheckedMeOutListsThePeekers() {
        ProfileView profile = myStats();
        // The counter shows 2 visitors before the list is opened.
        assertEquals("2", ((TextView) profile.findViewById(R.id.textViewWhoCheckedMeOut)).getText().toString());
        profile.findViewById(R.id.buttonWhoCheckedMeOut).performClick();
        WhoCheckedMeOut peekers = (WhoCheckedMeOut) AppTest.follow(profile);
        AppTest.waitFor(() -> peekers.profiles != null);

        // The list holds the two visitors, in the order the server gives them.
        assertEquals("[bob,31(1002), carol,24(1003)]", peekers.profiles.toString());
    }

    @Test
    public void deleteFreaksOffersOnlyWhatIsAffordableAndDeletesTheLowestRating() {
        // 15 points: enough to delete one rating at 10 credits, not two at 20.
        ReplacementServer.state().user(1001).points = 15;
        ProfileView profile = myStats();
        // Two ratings (the 2 and the 1) can be deleted, and the count has to be shown before the
        // button is used.
        AppTest.waitFor(() -> freaks(profile).equals("2"));
        profile.findViewById(R.id.buttonDeleteFreaks).performClick();
        DeleteFreaks delete = (DeleteFreaks) AppTest.follow(profile);

        // deleting both (20 credits) is more than alice has: she is offered a top-up instead
        ViewGroup options = (ViewGroup) delete.findViewById(R.id.deleteFreaksButtonContainer);
        // Only one delete option fits the 15-point balance.
        assertEquals(1, options.getChildCount());
        TextView one = (TextView) options.getChildAt(0).findViewById(R.id.button);
        assertEquals("Delete 1 for 10 credits", one.getText().toString());
        // The top-up panel is shown because the larger option cannot be afforded.
        assertTrue(delete.findViewById(R.id.topUpContainer).isShown());
        // Checks the top-up button starts Account, before the affordable deletion is tried.
        delete.findViewById(R.id.buttonTopUp).performClick();
        assertEquals(Account.class.getName(), shadowOf(delete).getNextStartedActivity().getComponent().getClassName());

        // Deleting one rating removes the lowest, the 1 given by 1004.
        one.performClick();
        AppTest.waitFor(delete::isFinishing);
        AppTest.returnResult(delete, profile);
        // Returning the result lets the profile refresh its count to 1.
        AppTest.waitFor(() -> freaks(profile).equals("1"));
        // The server no longer holds a rating from 1004 to 1001.
        assertEquals(null, ReplacementServer.state().ratings.get("1004:1001"));
        // 15 - 10 = 5 points left.
        assertEquals(5, ReplacementServer.state().user(1001).points);
    }
}
