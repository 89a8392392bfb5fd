/*
 * Robolectric tests that drive the Gallery screen against the in-process replacement server. Each
 * test edits the server state, signs in, opens a gallery and waits for the adapter to finish its
 * asynchronous load. It then reads the section headers and captions, the server's recorded
 * requests or the users' point balances. The shared server state is edited before the screen opens
 * so that the first fetch sees it. Reads that can overlap the server's work take the lock on
 * ReplacementServer.class.
 */
package com.selrania.flirtodroid.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.milazo.tmodroid.AppTest;
import com.milazo.tmodroid.ServerTestRunner;
import com.selrania.flirtodroid.model.Photo;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.resources.ViewIds;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import server.ReplacementServer;
import server.State;

@RunWith(ServerTestRunner.class)
public class GalleryTest {

	/** The own gallery (no profile extra) loads the photos from the server into their sections. */
	@Test
	public void showsPublicBackstageAndHiddenPhotosInTheirSections() {
		// Making photo 3003 hidden before sign-in gives the own gallery a third section; the other
		// own-gallery test, without this, waits for only two.
		ReplacementServer.state().photos.get(3003L).visibility = "HIDDEN";
		AppTest.signIn("alice", "alice123");
		Gallery gallery = AppTest.open(Gallery.class);
		// Loading is asynchronous, so the section count is the signal that the server's photos
		// have arrived.
		AppTest.waitFor(() -> gallery.adapter.getSectionCount() == 3);

		// Each entry becomes the header text followed by the captions in that section, e.g.
		// "Hidden New one".
		List<String> sections = new ArrayList<String>();
		for (int s = 0; s < 3; s++) {
			StringBuilder section = new StringBuilder(
					((TextView) gallery.adapter.getSectionHeaderView(s).findViewById(ViewIds.primary)).getText());
			// Item 0 of a section is itself the list of that section's Photo objects, so the
			// captions come from iterating it.
			for (Object photo : (List<?>) gallery.adapter.getSectionItem(s, 0))
				section.append(" ").append(((Photo) photo).getCaption());
			sections.add(section.toString());
		}
		// Comparing the whole list at once also checks the section order: Public first, then
		// Backstage, then Hidden.
		assertEquals("[Public Me in Soho, Backstage Backstage, Hidden New one]", sections.toString());
	}

	/** A photo change of the shown profile (as an upload's success tells it) fetches the photos anew. */
	@Test
	public void anOpenGalleryListsAPhotoAddedSinceItOpened() {
		AppTest.signIn("alice", "alice123");
		Gallery gallery = AppTest.open(Gallery.class);
		// Without a hidden photo there are two sections; waiting for them makes sure the first
		// load is done before the server changes.
		AppTest.waitFor(() -> gallery.adapter.getSectionCount() == 2);
		// The photo is put straight into the server state, which tells the app nothing, so it can
		// only appear through a new fetch.
		State.Photo added = new State.Photo();
		added.id = 3999;
		added.owner = 1001;
		added.caption = "Just uploaded";
		ReplacementServer.state().photos.put(added.id, added);

		// This notification stands in the chain for an upload's success and is the only thing that
		// can make the open gallery reload.
		SharedData.getInstance().getMyProfile().notifyPhotoGallery();
		// The new caption appearing in the first section's photo list proves a second fetch
		// happened after the gallery opened.
		AppTest.waitFor(() -> ((List<?>) gallery.adapter.getSectionItem(0, 0)).stream()
				.anyMatch(photo -> "Just uploaded".equals(((Photo) photo).getCaption())));
	}

	/** Taps the profile's photo, which opens its gallery. */
	private static Gallery openGallery(ProfileView profile) {
		// The photo's click listener may be set only after the profile has loaded, so clicking
		// earlier could do nothing.
		AppTest.waitFor(() -> profile.findViewById(ViewIds.profileImage).hasOnClickListeners());
		profile.findViewById(ViewIds.profileImage).performClick();
		return (Gallery) AppTest.follow(profile);
	}

	/**
	 * Counts the gallery fetches the server has recorded, so a test can compare fetch counts
	 * before and after.
	 */
	private static long photoLoads() {
		// The server appends to recorded as requests arrive; the count is taken under the same
		// class lock as other state reads here.
		synchronized (ReplacementServer.class) {
			return ReplacementServer.state().recorded.stream().filter(r -> r.startsWith("getPhotoGallery")).count();
		}
	}

	/** Own profile, then its gallery: after one announced photo change, the photos are not fetched again and again. */
	@Test
	public void anAnnouncedPhotoChangeDoesNotLoadThePhotosAgainAndAgain() {
		ProfileView profile = ProfileViewTest.openMine();
		Gallery gallery = openGallery(profile);
		// The first load has to be finished, or its fetch would count as one caused by the change.
		AppTest.waitFor(() -> gallery.adapter.getSectionCount() == 2);

		SharedData.getInstance().getMyProfile().notifyPhotoGallery();
		// Ten seconds of simulated main-looper time let the reload caused by the change and any
		// delayed callbacks run before the baseline.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		AppTest.settle();
		// The baseline includes the first load and the one reload that the change should cause.
		long loads = photoLoads();
		// Twelve steps of five seconds add a simulated minute, so any reload that repeated itself
		// would raise the count.
		for (int i = 0; i < 12; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			AppTest.settle();
		}
		assertEquals(loads, photoLoads());
	}

	/** carol buys alice's backstage for the price the button names; alice gets her share. */
	@Test
	public void buyingBackstageChargesTheShownPriceAndShowsThePhoto() {
		// Buyer 1003 starts with 200 points, enough for the 72-credit price shown on the button.
		ReplacementServer.state().user(1003).points = 200;
		AppTest.signIn("carol", "carol123");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileView.class)
				.putExtra("com.selrania.flirtodroid.intent.extra.profileid", 1001L);
		ProfileView profile = AppTest.open(ProfileView.class, intent);
		Gallery gallery = openGallery(profile);
		// The buy button appears once the profile's photos are known, and its label carries the
		// price the test then checks on the server.
		AppTest.waitFor(() -> AppTest.shown(gallery, "Buy access for 72 credits") != null);

		AppTest.tap(gallery, "Buy access for 72 credits");
		AppTest.waitFor(() -> gallery.profile.getPhotos().getBackstagePhotoCount() == 1 && ((List<?>) gallery.adapter.getSectionItem(1, 0))
				.stream().anyMatch(photo -> "Backstage".equals(((Photo) photo).getCaption())));
		// 200 - 72 = 128 points left for the buyer.
		assertEquals(200 - 72, ReplacementServer.state().user(1003).points);
		// The gallery's owner goes from 240 to 290, a share of 50 of the 72 paid.
		assertEquals(240 + 50, ReplacementServer.state().user(1001).points);
	}
}
