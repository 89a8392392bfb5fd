/*
 * Saves model objects into the ProfileCache singleton and reads them back. It checks that an
 * UberProfile keeps its position, mood and earn link, and that saving a user's flirt-place list
 * again replaces it in the new order. These tests run under plain Robolectric, without the
 * replacement server.
 */
package com.selrania.flirtodroid.cache;

import static org.junit.Assert.assertEquals;

import com.selrania.flirtodroid.model.FlirtPlace;
import com.selrania.flirtodroid.model.GenderPreference;
import com.selrania.flirtodroid.model.Persona;
import com.selrania.flirtodroid.model.ProfileSize;
import com.selrania.flirtodroid.model.UberProfile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The profile cache that TMOApp opens at start (the manifest's application). */
@RunWith(RobolectricTestRunner.class)
public class ProfileCacheTest {

    private static UberProfile profile(long id, double latitude, double longitude, Persona mood) {
        return new UberProfile(ProfileSize.Uber, id, 30, "Flirty", GenderPreference.FEMALE, "hi", null,
                latitude, longitude, true, null, GenderPreference.MALE, false, "flirty", "pw", null, 0,
                null, false, "http://earn.example/offer?id=1", 10, 1, 2, false, "25-29", "about me",
                0, null, 1, 2, 3, 4, "Leo", 5L, 4.5f, 6, 0, false, 0, 0, false, 0, mood,
                false, true, false, false, false, null, false, null, "uk");
    }

    @Test
    public void uberProfileKeepsPlaceMoodAndEarnLinkAcrossSaveAndLoad() {
        ProfileCache cache = ProfileCache.getInstance();
        cache.saveUberProfile(profile(42, 51.507351, -0.127758, Persona.SINNER));

        UberProfile loaded = cache.getUberProfile(42);
        // Coordinates come back in microdegrees: 51.507351 × 1,000,000 = 51507351, with a
        // tolerance of 5.
        assertEquals(51507351, loaded.getGeoPoint().getLatitudeE6(), 5);
        assertEquals(-127758, loaded.getGeoPoint().getLongitudeE6(), 5);
        assertEquals(Persona.SINNER, loaded.getMood());
        assertEquals("http://earn.example/offer?id=1", loaded.getPictureUri().toString());
    }

    @Test
    public void flirtPlacesComeBackInTheOrderLastSaved() {
        ProfileCache cache = ProfileCache.getInstance();
        FlirtPlace home = new FlirtPlace(1, 51.5, -0.1, "Home", "", 500);
        FlirtPlace work = new FlirtPlace(2, 51.6, -0.2, "Work", "", 500);
        cache.saveUserFlirtPlaces(7, Arrays.asList(home, work));
        // The loaded places are copied into an ArrayList, and the edits below are made on that
        // copy.
        List<FlirtPlace> places = new ArrayList<FlirtPlace>(cache.getFlirtPlaces(7));
        // Inserting Pub at the front gives [Pub, Home, Work], so index 2 is Work, and the rename
        // turns it into Office.
        places.add(0, new FlirtPlace(3, 51.7, -0.3, "Pub", "", 500));
        places.get(2).setName("Office");
        cache.saveUserFlirtPlaces(7, places);

        List<String> names = new ArrayList<String>();
        for (FlirtPlace place : cache.getFlirtPlaces(7)) {
            names.add(place.getName());
        }
        // Only three names come back, so the second save for user 7 replaced the first instead of
        // adding to it.
        assertEquals(Arrays.asList("Pub", "Home", "Office"), names);
    }
}
