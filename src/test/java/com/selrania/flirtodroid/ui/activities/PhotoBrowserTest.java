package com.selrania.flirtodroid.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import com.milazo.tmodroid.AppTest;
import com.milazo.tmodroid.ServerTestRunner;
import com.selrania.flirtodroid.ui.widgets.ZoomableImageView;
import com.selrania.resources.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;

import server.ReplacementServer;

@RunWith(ServerTestRunner.class)
public class PhotoBrowserTest {

	/** A swipe to the next public photo shows it; it buys no backstage access. */
	@Test
	public void swipeShowsTheNextPhotoAndBuysNothing() {
		AppTest.signIn("alice", "alice123");
		PhotoBrowser browser = EditPhotoTest.openPhoto(0);
		TextView caption = (TextView) browser.findViewById(ViewIds.caption);
		assertEquals("Me in Soho", caption.getText().toString());
		// the controls lie over the photo (drawn in the base screen's frame) and let it show through
		assertNull(((View) browser.findViewById(ViewIds.tabPhotoFilter).getParent()).getBackground());

		ZoomableImageView photo = (ZoomableImageView) browser.findViewById(ViewIds.image);
		// A negative x velocity is a leftward fling, which moves to the next photo.
		photo.onFling(null, null, -1000, 0);
		AppTest.waitFor(() -> caption.getText().toString().equals("New one"));
		// Lets any request the swipe started reach the server before checking that her 240 points
		// are untouched.
		AppTest.settle();
		assertEquals(240, ReplacementServer.state().user(1001).points);
	}
}
