package com.selrania.flirtodroid.ui.activities;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.milazo.tmodroid.AppTest;
import com.milazo.tmodroid.ServerTestRunner;
import com.selrania.flirtodroid.model.Photo;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.resources.ViewIds;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

import server.ReplacementServer;
import server.State;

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

	/** A photo change of the shown profile (as an upload's success tells it) fetches the photos anew. */
	@Test
	public void anOpenGalleryListsAPhotoAddedSinceItOpened() {
		AppTest.signIn("alice", "alice123");
		Gallery gallery = AppTest.open(Gallery.class);
		AppTest.waitFor(() -> gallery.adapter.getSectionCount() == 2);
		State.Photo added = new State.Photo();
		added.id = 3999;
		added.owner = 1001;
		added.caption = "Just uploaded";
		ReplacementServer.state().photos.put(added.id, added);

		SharedData.getInstance().getMyProfile().notifyPhotoGallery();
		AppTest.waitFor(() -> ((List<?>) gallery.adapter.getSectionItem(0, 0)).stream()
				.anyMatch(photo -> "Just uploaded".equals(((Photo) photo).getCaption())));
	}
}
