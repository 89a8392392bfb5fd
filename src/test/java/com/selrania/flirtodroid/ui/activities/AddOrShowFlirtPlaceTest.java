/*
 * Drives alice's own profile through adding, renaming and removing flirt places, then checks that
 * the replacement server's state agrees with what the profile rows show. Each edit opens the place
 * screen from a profile row, saves through saveAs and hands the result back to the profile before
 * the rows are read. The removal is checked by waiting for the rows below it to move up. Server
 * state is read under a lock on ReplacementServer.class.
 */
package com.selrania.flirtodroid.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.milazo.tmodroid.AppTest;
import com.milazo.tmodroid.ServerTestRunner;
import com.selrania.R;

import org.junit.Test;
import org.junit.runner.RunWith;

import server.ReplacementServer;

@RunWith(ServerTestRunner.class)
public class AddOrShowFlirtPlaceTest {

    /**
     * Reads the text of one profile row; the cast requires the id to name a TextView.
     */
    private static String row(ProfileView profile, int textId) {
        return ((TextView) profile.findViewById(textId)).getText().toString();
    }

    /** Types the name into the place sheet and taps its Save row. */
    private static void saveAs(AddOrShowFlirtPlace place, String name) {
        ((EditText) place.findViewById(R.id.editText)).setText(name);
        AppTest.tap(place, "Save");
        // Waiting for the sheet to finish means the caller's returnResult only runs once the sheet
        // has closed.
        AppTest.waitFor(place::isFinishing);
    }

    @Test
    public void addingRenamingAndRemovingAPlaceShowOnTheProfile() {
        ProfileView profile = ProfileViewTest.openMine();
        assertEquals("Soho", row(profile, R.id.textViewFlirtPlaceRow1));
        assertEquals("South Bank", row(profile, R.id.textViewFlirtPlaceRow2));

        // add: the map opens on alice's home place; the new place takes the map's centre
        profile.findViewById(R.id.flirtPlaceRow6).performClick();
        AddOrShowFlirtPlace add = (AddOrShowFlirtPlace) AppTest.follow(profile);
        add.findViewById(R.id.flirtPlaceShowMoreButton).performClick();
        saveAs(add, "Covent Garden");
        // The row checks below run only after the sheet's result has been handed back to the
        // profile.
        AppTest.returnResult(add, profile);
        assertEquals("Covent Garden", row(profile, R.id.textViewFlirtPlaceRow3));
        // Row 6 keeps its add label while the new place lands in row 3.
        assertEquals("Add a flirt place", row(profile, R.id.textViewFlirtPlaceRow6));

        // rename: the place screen shows Soho with its owner, and Edit offers its name
        profile.findViewById(R.id.flirtPlaceRow1).performClick();
        AddOrShowFlirtPlace show = (AddOrShowFlirtPlace) AppTest.follow(profile);
        // The title starts with the owner's name once the place has loaded, so Edit is only tapped
        // on a filled screen.
        AppTest.waitFor(() -> show.popupTitleView.getText().toString().startsWith("alice"));
        show.findViewById(R.id.leftTitleButton).performClick();
        assertEquals("Soho", ((EditText) show.findViewById(R.id.editText)).getText().toString());
        saveAs(show, "Soho Square");
        AppTest.returnResult(show, profile);
        assertEquals("Soho Square", row(profile, R.id.textViewFlirtPlaceRow1));

        // remove South Bank with its minus
        profile.findViewById(R.id.imageViewFlirtPlaceRow2).performClick();
        // Removing row 2 moves Covent Garden up from row 3 to row 2, so waiting for that text
        // shows that the list has changed.
        AppTest.waitFor(() -> row(profile, R.id.textViewFlirtPlaceRow2).equals("Covent Garden"));
        assertTrue(profile.findViewById(R.id.flirtPlaceRow6).isShown());
        // Going from three places to two hides row 3, while the add row stays visible.
        assertFalse(profile.findViewById(R.id.flirtPlaceRow3).isShown());

        synchronized (ReplacementServer.class) {
            server.State state = ReplacementServer.state();
            assertEquals("Soho Square", state.places.get(2001L).name);
            // The test expects the new place's id at index 0 of user 1001's place list.
            server.State.Place added = state.places.get(state.user(1001).places.get(0));
            assertEquals("Covent Garden", added.name);
            // Latitude is compared within 1e-6, which allows for floating-point rounding of the
            // map's centre.
            assertEquals(51.5136, added.lat, 1e-6);
            assertFalse(state.user(1001).places.contains(2002L));
        }
    }
}
