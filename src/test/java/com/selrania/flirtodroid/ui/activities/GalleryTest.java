package com.selrania.flirtodroid.ui.activities;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.milazo.tmodroid.AppTest;
import com.milazo.tmodroid.ServerTestRunner;
import com.selrania.flirtodroid.model.Photo;
import com.selrania.resources.ViewIds;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

import server.ReplacementServer;

@RunWith(ServerTestRunner.class)
public class GalleryTest {

	/** The own gallery (no profile extra) loads the photos from the server into their sections. */
	@Test
	public void showsPublicBackstageAndHiddenPhotosInTheirSections() {
		ReplacementServer.state().photos.get(3003L).visibility = "HIDDEN";
		AppTest.signIn("alice", "alice123");
		Gallery gallery = AppTest.open(Gallery.class);
		AppTest.waitFor(() -> gallery.adapter.getSectionCount() == 3);

		List<String> sections = new ArrayList<String>();
		for (int s = 0; s < 3; s++) {
			StringBuilder section = new StringBuilder(
					((TextView) gallery.adapter.getSectionHeaderView(s).findViewById(ViewIds.primary)).getText());
			for (Object photo : (List<?>) gallery.adapter.getSectionItem(s, 0))
				section.append(" ").append(((Photo) photo).getCaption());
			sections.add(section.toString());
		}
		assertEquals("[Public Me in Soho, Backstage Backstage, Hidden New one]", sections.toString());
	}
}
