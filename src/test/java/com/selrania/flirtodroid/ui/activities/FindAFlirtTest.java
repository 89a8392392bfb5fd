/*
 * Tests finding flirts for alice. It covers distance from her Soho place, the Live Now, backstage
 * and map-location tabs, an age refinement, and a flirtbomb to everyone listed. Before each test
 * menAroundSoho adds four online men to the replacement server, one with no place, so the
 * unfiltered lists hold five men with the seeded bob. nearSoho reaches the distance search through
 * the profile and place screens. The tests then read the screen's profileIds, sectionTitles and
 * sectionedProfiles, and they read the server state under a lock on ReplacementServer.class.
 */
package com.selrania.flirtodroid.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.location.Address;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.milazo.tmodroid.AppTest;
import com.milazo.tmodroid.ServerTestRunner;
import com.selrania.R;
import com.selrania.flirtodroid.ui.widgets.TabButtonHolder;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import server.ReplacementServer;
import server.State;

/** Find-a-flirt for alice (seeded home place: Soho), among the seeded bob in Camden and four more men. */
@RunWith(ServerTestRunner.class)
public class FindAFlirtTest {

    @Before
    public void menAroundSoho() {
        // The distances in these comments set the bands checked below: near falls in 5 miles, mid
        // in 10 and far in 20.
        man(1101, "far", 36, 51.75, -0.34); // 18.5 miles from Soho
        man(1102, "near", 26, 51.514, -0.137); // next door
        man(1103, "mid", 40, 51.60, -0.20); // 6.6 miles
        // Latitude 0 makes man() skip the place, so this man can only land in More matches.
        man(1104, "nowhere", 28, 0, 0); // no place at all
    }

    /**
     * Writes a user straight into server state, using the name as both flirtname and password. A
     * place is created only for a nonzero latitude, with id equal to the user id plus 100, so 1101
     * gets place 1201.
     */
    private static void man(long id, String name, int age, double lat, double lon) {
        synchronized (ReplacementServer.class) {
            State state = ReplacementServer.state();
            State.User u = new State.User();
            u.id = id;
            u.flirtname = u.password = name;
            u.age = age;
            u.userBits = 2;
            u.online = true;
            if (lat != 0) {
                State.Place p = new State.Place();
                p.id = id + 100;
                p.lat = lat;
                p.lon = lon;
                // The place goes into the state's place map and is linked from the user by id.
                state.places.put(p.id, p);
                u.places.add(p.id);
            }
            // Putting by id replaces any user already stored under the same id.
            state.users.put(id, u);
        }
    }

    /** Opens Find-a-flirt the way "find flirts near here" on alice's own Soho place does. */
    private static FindAFlirt nearSoho() {
        ProfileView profile = ProfileViewTest.openMine();
        assertEquals("Soho", ((TextView) profile.findViewById(R.id.textViewFlirtPlaceRow1)).getText().toString());
        profile.findViewById(R.id.flirtPlaceRow1).performClick();
        AddOrShowFlirtPlace place = (AddOrShowFlirtPlace) AppTest.follow(profile);
        // On a place that already exists, this button leads on to Find-a-flirt.
        place.findViewById(R.id.flirtPlaceShowMoreButton).performClick();
        FindAFlirt find = (FindAFlirt) AppTest.follow(place);
        // Results arrive after the screen opens, so this waits for a non-empty sectioned list.
        AppTest.waitFor(() -> find.sectionedProfiles != null && !find.sectionedProfiles.isEmpty());
        return find;
    }

    /**
     * Boxed Long lists make the equals checks against profileIds compare like with like.
     */
    private static List<Long> ids(Long... ids) {
        return Arrays.asList(ids);
    }

    @Test
    public void listsTheUsersNearThePlaceNearestFirstInDistanceBands() {
        FindAFlirt find = nearSoho();

        // the server sends the ids unordered, with metres; the list sorts them and bands them in miles
        assertEquals(ids(1102L, 1002L, 1103L, 1101L, 1104L), find.profileIds);
        assertEquals(Arrays.asList("5 miles", "10 miles", "20 miles", "More matches"), Arrays.asList(find.sectionTitles));
        assertEquals("[[near,26(1102), bob,31(1002)], [mid,40(1103)], [far,36(1101)], [nowhere,28(1104)]]",
                find.sectionedProfiles.toString());
        assertEquals("Near Soho", ((TextView) find.sectionHeaderView.findViewById(R.id.primary)).getText().toString());
        // bob is 2856 m away
        View bob = find.sectionedListAdapter.getSectionItemView(0, 1, null, find.sectionedList);
        // 2856 m / 1609.344 is about 1.77 miles, which is shown with one decimal as 1.8.
        assertEquals("1.8 miles", ((TextView) bob.findViewById(R.id.distance)).getText().toString());
    }

    @Test
    public void searchesLiveNowBackstageAndAPlacePickedOnTheMap() {
        synchronized (ReplacementServer.class) {
            // A PRIVATE photo and a backstage cost of 20 for 1103 should make him the only man on
            // the backstage tab.
            State.Photo backstage = new State.Photo();
            backstage.id = 3101;
            backstage.owner = 1103;
            backstage.visibility = "PRIVATE";
            ReplacementServer.state().photos.put(backstage.id, backstage);
            ReplacementServer.state().user(1103).backstageCost = 20;
        }
        AppTest.signIn("alice", "alice123");
        Dashboard dashboard = AppTest.open(Dashboard.class);
        dashboard.findViewById(R.id.btn_find_people).performClick();
        FindAFlirt find = (FindAFlirt) AppTest.follow(dashboard);
        AppTest.waitFor(() -> find.profiles != null);
        // Live Now: the server's online men for alice, in the server's order
        assertEquals(ids(1002L, 1101L, 1102L, 1103L, 1104L), find.profileIds);

        TabButtonHolder tabs = (TabButtonHolder) find.findViewById(R.id.tabViewSearch);
        // Index 2 is the backstage tab, and 1103 must be its only result.
        tabs.getChildAt(2).performClick();
        AppTest.waitFor(() -> find.profileIds.equals(ids(1103L)));

        // Location: with no recent locations the map opens on alice's home place
        tabs.getChildAt(1).performClick();
        AddOrShowFlirtPlace map = (AddOrShowFlirtPlace) AppTest.follow(find);
        Address camden = new Address(Locale.UK);
        camden.setLocality("Camden Town");
        // The geocoder's shadow answers reverse lookups with Camden Town, so the name is set
        // without a network.
        shadowOf(map.geocoder).setFromLocation(Arrays.asList(camden));
        // drag bob's place in Camden to the centre of the map
        Point from = new Point();
        // GeoPoint takes microdegrees, so this is 51.539, -0.1426.
        map.mapView.getProjection().toPixels(new GeoPoint(51539000, -142600), from);
        drag(map.mapView, from.x, from.y, map.mapView.getWidth() / 2, map.mapView.getHeight() / 2);
        // Advancing the main looper by a second lets any work that the drag posted with a delay
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppTest.waitFor(() -> "Camden Town".contentEquals(map.locationNameView.getText()));
        map.findViewById(R.id.flirtPlaceShowMoreButton).performClick();
        AppTest.returnResult(map, find);

        // Around Camden, bob, near and mid share the nearest band, far is in the next band, and
        // nowhere is in More matches.
        AppTest.waitFor(() -> String.valueOf(find.sectionedProfiles).equals(
                "[[bob,31(1002), near,26(1102), mid,40(1103)], [far,36(1101)], [nowhere,28(1104)]]"));
        assertEquals("Near Camden Town", ((TextView) find.sectionHeaderView.findViewById(R.id.primary)).getText().toString());

        // the picked place is now a recent location: choosing it again searches there again
        tabs.getChildAt(0).performClick();
        AppTest.waitFor(() -> find.profileIds.get(0) == 1002L && find.profileIds.get(1) == 1101L);
        tabs.getChildAt(1).performClick();
        ViewGroup recent = find.locationsContainer;
        assertEquals(1, recent.getChildCount());
        assertEquals("Camden Town", ((TextView) recent.getChildAt(0)).getText().toString());
        recent.getChildAt(0).performClick();
        // Searching Camden again gives the distance order: bob, near, mid, far, nowhere.
        AppTest.waitFor(() -> find.profileIds.equals(ids(1002L, 1102L, 1103L, 1101L, 1104L)));
    }

    private static void drag(View view, float x0, float y0, float x1, float y1) {
        // Synthesizes down, one move and up at t, t+50 and t+100 ms; the single move jumps
        // straight to the end point.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void refineByAgeNarrowsTheList() {
        FindAFlirt find = nearSoho();
        find.findViewById(R.id.refineRefreshBtn).performClick();
        find.refineSheet.findViewById(R.id.refine_age).performClick();
        // alice looks for 25-29 and 30-34; leave out 25-29
        ViewGroup ages = (ViewGroup) find.checklistSheet.findViewById(R.id.checklist);
        // Index 1 must be the 25-29 range for the tap below to remove it.
        assertEquals("25-29", ((TextView) ages.getChildAt(1)).getText().toString());
        ages.getChildAt(1).performClick();
        find.checklistSheet.findViewById(R.id.btnOKCheckList).performClick();
        assertEquals("30-34", ((TextView) find.refineSheet.findViewById(R.id.refine_age_text)).getText().toString());
        find.refineSheet.findViewById(R.id.btnRefineSearch).performClick();

        // Of the five, only bob at 31 fits 30-34: near is 26, nowhere 28, far 36 and mid 40.
        AppTest.waitFor(() -> find.profileIds.size() == 1);
        assertEquals(ids(1002L), find.profileIds);
        // The refine button stays selected while a refinement is active.
        assertTrue(find.findViewById(R.id.refineRefreshBtn).isSelected());
    }

    @Test
    public void flirtbombsTheListedFlirts() {
        FindAFlirt find = nearSoho();
        find.sectionHeaderView.findViewById(R.id.flirtbombBtn).performClick();
        SendFlirtbomb bomb = (SendFlirtbomb) AppTest.follow(find);
        AppTest.waitFor(() -> bomb.recipientGroups != null);
        // The seek bar's maximum of 5 matches the number of listed flirts.
        assertEquals(5, bomb.seekBar.getMax());
        bomb.findViewById(R.id.rightTitleButton).performClick();
        AppTest.waitFor(bomb::isFinishing);

        synchronized (ReplacementServer.class) {
            State state = ReplacementServer.state();
            // Each of the five listed ids must have received the bomb's text from 1001.
            for (long to : new long[] { 1102, 1002, 1103, 1101, 1104 })
                assertTrue(state.messages.stream().anyMatch(m -> m.from == 1001 && m.to == to
                        && m.text.equals("Hey gorgeous, fancy a chat?")));
            // At 2 points per recipient, 5 recipients take alice from 240 to 230.
            assertEquals(240 - 5 * 2, state.user(1001).points);
        }
    }
}
