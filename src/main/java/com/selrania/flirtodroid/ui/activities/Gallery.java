/*
 * Shows one profile's photos in a sectioned grid. onCreate picks the profile: the
 * "gallery_profileid" extra, which defaults to the user's own id. Own photos get an add-photo bar
 * and a hidden flirtbar, while another user's photos get the reverse. Photos come either from the
 * profile's cached gallery or from a PhotosLoadTask, whose result is stored on the profile and
 * bound to the PhotoGridAdapter. Clicks on the grid open PhotoBrowser. Buying backstage access
 * runs a BackstageTask and then reloads the photos. An observer stays attached to the profile from
 * onCreate until onDestroy.
 */
package com.selrania.flirtodroid.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.selrania.resources.Ids;
import com.selrania.resources.Layouts;
import com.selrania.resources.ResourceIds;
import com.selrania.resources.ViewIds;
import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.model.Photo;
import com.selrania.flirtodroid.model.PhotoGallery;
import com.selrania.flirtodroid.model.PhotoVisibility;
import com.selrania.flirtodroid.model.ProfileSize;
import com.selrania.flirtodroid.model.RelationshipStore;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.network.WebServiceException;
import com.selrania.flirtodroid.tasks.BackstageListener;
import com.selrania.flirtodroid.tasks.BackstageTask;
import com.selrania.flirtodroid.tasks.PhotosListener;
import com.selrania.flirtodroid.tasks.PhotosLoadTask;
import com.selrania.flirtodroid.ui.GalleryListener;
import com.selrania.flirtodroid.ui.PhotoGridAdapter;
import com.selrania.flirtodroid.ui.sheets.PhotoUploadSheet;
import com.selrania.flirtodroid.ui.widgets.Flirtbar;
import com.selrania.flirtodroid.ui.widgets.SectionedListView;

import java.util.List;
import java.util.Observer;

public class Gallery extends Base implements PhotosListener, BackstageListener, GalleryListener {

	/**
	 * Set once in onCreate and then shared by every callback below, most of which read it without
	 * a null check.
	 */
	protected UberProfile profile;
	protected BackstageTask photoTask;
	protected PhotoGridAdapter adapter;
	private Flirtbar flirtbar;

	/**
	 * Created on first use by the add-photo menu item and kept, so that onActivityResult can pass
	 * the picker's result back to the same sheet.
	 */
	PhotoUploadSheet photoUploader = null;

	final Handler handler = new Handler();

	/**
	 * Added to the profile in onCreate and removed in onDestroy, so the profile does not keep a
	 * reference to a finished activity.
	 */
	private Observer profileObserver = new PhotoGalleryObserver(this);

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		try {
			// Everything is inside a try that catches Throwable, so any failure while building the
			// screen logs the stack trace and closes the activity instead of crashing.
			super.onCreate(savedInstanceState);
			setContentView(Layouts.activity_gallery);
			flirtbar = (Flirtbar) findViewById(ViewIds.flirtbar);

			final UberProfile myProfile = SharedData.getInstance().getMyProfile();
			if (myProfile == null) {
				finish();
			} else {
				if (profile == null) {
					// Without the extra, the default equals the user's own id, so the gallery
					// opens on the user's own photos.
					final long profileId = getIntent().getLongExtra("gallery_profileid", myProfile.getId());
					// Your own id reuses the cached own profile, and any other id is looked up in
					// SharedData at Uber size. A null result leads to finish below.
					profile = (profileId == myProfile.getId()) ? myProfile : SharedData.getInstance().getProfile(profileId, ProfileSize.Uber);
				}
				if (profile == null) {
					finish();
				} else {
					// Set activity title and make adjustments based on whether the
					// user views his own or someone else's photos
					if (profile.isCurrentUser()) {
						setTitle(ResourceIds.gallery_title);
						flirtbar.setVisibility(View.GONE);

						findViewById(ViewIds.add_photo_bar).setVisibility(View.VISIBLE);
					} else {
						setTitle(String.format("%s (%s)", profile.getName(), profile.getSexAndAge(this)));
						findViewById(ViewIds.add_photo_bar).setVisibility(View.GONE);
					}

					flirtbar.setProfile(profile);

					// Fill the grid adapter
					final SectionedListView grid = (SectionedListView) findViewById(ViewIds.list);
					adapter = new PhotoGridAdapter(getApplicationContext(), grid, this);
					grid.setAdapter(adapter);

					final PhotoGallery gallery = profile.getPhotos();
					// A missing gallery, or one that is private to this viewer, forces a server
					// load. Otherwise the cached photos are bound directly.
					if (gallery == null || gallery.isPrivateToViewer()) {
						loadPhotos(true);
					} else {
						loadPhotos(false);
					}

					// Observe the profile for changes
					profile.addObserver(profileObserver);

					((Button) findViewById(ViewIds.btn_add_photo)).setOnClickListener(new ShowProfileClickListener(this, myProfile));
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			finish();
		}
	}

	@Override
	public final String getPageName() {
		return (profile != null && profile.isCurrentUser()) ? "MyProfile.PhotoGallery" : "Profile.PhotoGallery";
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Load photos if not already done
		if (profile.getPhotos() != null) {
			adapter.setProfile(profile);
		} else {
			loadPhotos(true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (profile != null) {
			profile.deleteObserver(profileObserver);
		}

		if (adapter != null) {
			adapter.release();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu m) {
		super.onCreateOptionsMenu(m);
		// Own profile and other profiles inflate different menus, so the item ids handled below
		// depend on whose gallery this is.
		final int menuid = profile.isCurrentUser() ? Ids.my_profile : Ids.other_profile_photos;
		getMenuInflater().inflate(menuid, m);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(final int featureId, final MenuItem item) {
		boolean handled = true;
		// Base gets the first chance at the item. Only items it leaves unhandled are matched here.
		if (!super.onMenuItemSelected(featureId, item)) {
			if (item.getItemId() == ViewIds.menuItemEditProfile) {
				trackEvent("GoEditProfile");
				startActivity(new Intent(Gallery.this, EditProfile.class));
			} else if (item.getItemId() == ViewIds.menuItemAddPhoto) {
				trackEvent("GoAddPhoto");
				if (photoUploader == null) {
					photoUploader = new PhotoUploadSheet(this, profile.getId());
				}
				photoUploader.showSourceChooser();
			} else if (item.getItemId() == ViewIds.menuItemInviteFriends) {
				trackEvent("InviteFriends");
			} else if (item.getItemId() == ViewIds.menuItemViewProfile) {
				trackEvent("GoViewProfile");
				// Finishing returns to whatever screen opened the gallery, which is taken to be
				// the profile.
				finish();
			} else if (item.getItemId() == ViewIds.menuItemSendGift) {
				trackEvent("SendGift");
				flirtbar.showGiftShop();
			} else {
				// Any id not matched above goes to the context-item handler, and its result
				// becomes the return value.
				handled = super.onContextItemSelected(item);
			}
		}
		return handled;
	}

	/**
	 * With load true, the photos are always fetched again. With load false, they are fetched only
	 * when the profile has no gallery yet, and otherwise the cached one is bound.
	 */
	final void loadPhotos(boolean load) {
		if (load || profile.getPhotos() == null) {
			setProgressVisible(true);
			// The task reports back through onPhotosLoaded or an onError overload. The spinner
			// shown just above is hidden only by those callbacks.
			new PhotosLoadTask(this, profile).execute();
		} else {
			adapter.setProfile(profile);
		}
	}

	@Override
	public final void onPhotoClick(final Photo photo) {
		// Open photo in larger view
		final Intent intent = new Intent(this, PhotoBrowser.class);
		if (profile != null) {
			intent.putExtra("photobrowser_profile", profile);
		}
		intent.putExtra("photobrowser_profileid", profile.getId());
		// Visibility is passed as the string form of the photo's value, for example "Private" for
		// a backstage photo.
		intent.putExtra("photobrowser_photostatus", String.valueOf(photo.getVisibility()));
		intent.putExtra("photobrowser_photoid", photo.getId());
		startActivity(intent);

		if (photo !=null){
			// Adult photos are tracked as backstage views and all others as public views.
			if (photo.isAdult()) {
				App.deviceInfo.put("Action", getPageName()+".GoBackstagePhotos");
				trackEvent(getPageName()+".GoBackstagePhotos", App.deviceInfo);
			} else {
				App.deviceInfo.put("Action", getPageName()+".GoPublicPhotos");
				trackEvent(getPageName()+".GoPublicPhotos", App.deviceInfo);
			}
		}
	}

	@Override
	public final void onBackstageClick() {
		// Open photo in larger view
		final PhotoVisibility visibility = PhotoVisibility.Private;
		final Intent intent = new Intent(this, PhotoBrowser.class);
		if (profile != null) {
			intent.putExtra("photobrowser_profile", profile);
		}
		intent.putExtra("photobrowser_profileid", profile.getId());
		intent.putExtra("photobrowser_photostatus", String.valueOf(visibility));
		startActivity(intent);
	}

	@Override
	public final void onAskAccess() {
		// Access is asked for by moving focus to the flirtbar's message field, so the user can
		// write the request.
		flirtbar.focusMessage();
	}

	@Override
	public final void onBuyAccess() {
		setProgressVisible(true);
		// The pass costs the profile's backstage price.
		photoTask = new BackstageTask(this, profile.getId(), (int) profile.getBackstageSubscription());
		// The task reports to onSuccess or to onError(Exception). Both hide the spinner shown
		// above.
		photoTask.execute();
	}

	@Override
	public final void onPhotosLoaded(final List<Photo> photos) {
		// The loaded list is stored on the shared profile first, so the adapter and later onResume
		// calls see the same gallery.
		profile.setPhotos(photos);
		adapter.setProfile(profile);
		setProgressVisible(false);
	}

	@Override
	public final void onError(final WebServiceException ex) {
		// Unlike the Exception overload below, this leaves the progress indicator as it is.
		showError(ex);
	}

	/**
	 * Buying backstage access failed.
	 */
	@Override
	public final void onError(final Exception ex) {
		setProgressVisible(false);
		showError(ex);
	}

	/**
	 * User has bought backstage, display new photos.
	 */
	@Override
	public final void onSuccess() {
		setProgressVisible(false);
		// Reload with load forced to true, because the cached gallery does not yet include the
		// newly unlocked photos.
		loadPhotos(true);
	}

	@Override
	public final void onRelationshipChanged(final RelationshipStore rel) {
		super.onRelationshipChanged(rel);
		final PhotoGallery photos = profile.getPhotos();
		// A gallery that is still private may have been unlocked by the relationship change, so
		// fetch it again. A null gallery is left to onResume.
		if (photos != null && photos.isPrivateToViewer()) {
			// We still have no photos, load from server
			loadPhotos(true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The uploader exists only after the add-photo item has been used. Before that, results
		// are left to Base alone.
		if (photoUploader != null) {
			photoUploader.handleActivityResult(requestCode, resultCode, data);
		}
	}
}
