/*
 * Tests the photo editor reached from the own gallery through the full-screen browser. Saving a
 * visibility and a caption writes them to photo 3002 at the server. Deleting asks for
 * confirmation: cancelling leaves the photo PRIVATE and confirming marks it DELETED. openPhoto and
 * openEditor open the screens in that order; openPhoto is package-visible.
 */
package com.selrania.flirtodroid.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;

import com.milazo.tmodroid.AppTest;
import com.milazo.tmodroid.ServerTestRunner;
import com.selrania.flirtodroid.ui.widgets.Checklist;
import com.selrania.resources.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import server.ReplacementServer;
import server.State;

@RunWith(ServerTestRunner.class)
public class EditPhotoTest {

	@Test
	public void visibilityAndCaptionReachTheServer() {
		AppTest.signIn("alice", "alice123");
		PhotoBrowser browser = openPhoto(1);
		EditPhoto edit = openEditor(browser);
		Checklist status = (Checklist) edit.findViewById(ViewIds.statusChecklist);
		// Taps the third status entry, which the test expects to store HIDDEN.
		status.getChildAt(2).performClick();
		edit.commentField.setText("On the roof");
		edit.findViewById(ViewIds.btnSave).performClick();
		AppTest.waitFor(edit::isFinishing);

		// Photo 3002 is the one the test expects at index 0 of the backstage section.
		State.Photo photo = ReplacementServer.state().photos.get(3002L);
		assertEquals("HIDDEN", photo.visibility);
		assertEquals("On the roof", photo.caption);
		AppTest.returnResult(edit, browser);
		// Once the editor's result is handed back, the browser closes.
		assertTrue("the browser closes to show the photos afresh", browser.isFinishing());
	}

	@Test
	public void deletingAsksFirst() {
		AppTest.signIn("alice", "alice123");
		EditPhoto edit = openEditor(openPhoto(1));
		// The server's photo object is held here, so the later asserts see whatever the app
		// changes on it.
		State.Photo photo = ReplacementServer.state().photos.get(3002L);

		edit.findViewById(ViewIds.btnDelete).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(edit.getString(com.selrania.R.string.edit_photo_delete_photo_msg), shadowOf(ask).getMessage().toString());
		// The negative button cancels; settle runs pending work so the unchanged visibility is
		// checked only after any reaction has run.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppTest.settle();
		assertEquals("PRIVATE", photo.visibility);

		edit.findViewById(ViewIds.btnDelete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTest.waitFor(edit::isFinishing);
		assertEquals("DELETED", photo.visibility);
	}

	/** Own gallery, then its first public (section 0) or backstage (1) photo in the full-screen browser. */
	static PhotoBrowser openPhoto(int section) {
		Gallery gallery = AppTest.open(Gallery.class);
		// Both sections must have loaded before an item of either can be built.
		AppTest.waitFor(() -> gallery.adapter.getSectionCount() == 2);
		ViewGroup grid = (ViewGroup) gallery.findViewById(ViewIds.list);
		// The item view is built straight from the adapter with the grid as its parent, and its
		// first image is tapped.
		gallery.adapter.getSectionItemView(section, 0, null, grid).findViewById(ViewIds.image1).performClick();
		return (PhotoBrowser) AppTest.follow(gallery);
	}

	private static EditPhoto openEditor(PhotoBrowser browser) {
		browser.findViewById(ViewIds.rightTitleButton).performClick();
		return (EditPhoto) AppTest.follow(browser);
	}
}
