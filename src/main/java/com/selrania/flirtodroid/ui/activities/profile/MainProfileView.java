/*
 * Fills the profile screen of a ProfileView activity from an UberProfile. setProfile comes first;
 * updateView then draws the name, details, flirt-place rows, favourite and backstage badges and
 * message count, and starts the photo count load. Photo counts come either from photos already on
 * the profile or from a PhotosLoadTask whose ProfileLoadCallback calls showPhotoCounts.
 * PhotoGalleryObserver is registered on the profile so gallery changes trigger a delayed forced
 * reload through the shared handler, and stop removes it. Flirt-place deletion runs through
 * DataSyncTask, which reports back via the SyncListener methods, while the add and show screens
 * return through onActivityResult with code 3001.
 */
package com.selrania.flirtodroid.ui.activities.profile;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.model.Conversation2;
import com.selrania.flirtodroid.model.FlirtPlace;
import com.selrania.flirtodroid.model.GenderPreference;
import com.selrania.flirtodroid.model.RelationFlag;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.network.ImageCache;
import com.selrania.flirtodroid.tasks.DataSyncTask;
import com.selrania.flirtodroid.tasks.PhotosLoadTask;
import com.selrania.flirtodroid.tasks.SyncListener;
import com.selrania.flirtodroid.signup.SignupStrategyHolder;
import com.selrania.flirtodroid.ui.activities.AddOrShowFlirtPlace;
import com.selrania.flirtodroid.ui.activities.ProfileView;
import com.selrania.flirtodroid.ui.activities.ReportAbuse;
import com.selrania.flirtodroid.util.ViewUtils;
import com.selrania.resources.DrawableIds;
import com.selrania.resources.ResourceIds;
import com.selrania.resources.ViewIds;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

final public class MainProfileView implements SyncListener {

	// Common
	ProfileView profileView;

	// Message
	private View messagesWrapper;

	// Favourite
	private View favouriteWrapper;

	// Backstage
	private View backstageWrapper;

	// Photos
	private View photosWrapper;
	private View backstagePhotosWrapper;
	/**
	 * Holds the latest photo load so that a new load can ask it to cancel first.
	 */
	private PhotosLoadTask photoLoadTask;

	// Data
	UberProfile profile;
	/**
	 * Bound to the looper of the thread that builds this view; PhotoGalleryObserver posts its
	 * delayed reloads here.
	 */
	final Handler handler = new Handler();
	/**
	 * Kept as a single instance so that stop removes the same observer that updateView added.
	 */
	private Observer profileObserver = new PhotoGalleryObserver(this);

	// Gifts
	private View giftsWrapper;

	// FlirtPlaces
	final static int[] flirtPlaceRowIds = {
		ViewIds.flirtPlaceRow1,
		ViewIds.flirtPlaceRow2,
		ViewIds.flirtPlaceRow3,
		ViewIds.flirtPlaceRow4,
		ViewIds.flirtPlaceRow5,
		ViewIds.flirtPlaceRow6
	};

	/**
	 * There are five text and image ids against six row ids. The sixth row's text and image are
	 * used through their ViewIds directly as the last row, and updateFlirtPlaces reads these
	 * arrays only at indexes below four.
	 */
	final static int[] flirtPlaceTextIds = {
		ViewIds.textViewFlirtPlaceRow1,
		ViewIds.textViewFlirtPlaceRow2,
		ViewIds.textViewFlirtPlaceRow3,
		ViewIds.textViewFlirtPlaceRow4,
		ViewIds.textViewFlirtPlaceRow5
	};

	final static int[] flirtPlaceImageIds = {
		ViewIds.imageViewFlirtPlaceRow1,
		ViewIds.imageViewFlirtPlaceRow2,
		ViewIds.imageViewFlirtPlaceRow3,
		ViewIds.imageViewFlirtPlaceRow4,
		ViewIds.imageViewFlirtPlaceRow5
	};

	/**
	 * Looks up the badge wrappers once; the later methods reuse these references.
	 */
	public MainProfileView(final ProfileView p) {
		profileView = p;

		messagesWrapper = p.findViewById(ViewIds.photoWrapperNumberMessages);
		favouriteWrapper = p.findViewById(ViewIds.photoWrapperIsFavourite);
		backstageWrapper = p.findViewById(ViewIds.photoWrapperBackstageAccess);
		photosWrapper = p.findViewById(ViewIds.photoWrapperNumberPhotos);
		backstagePhotosWrapper = p.findViewById(ViewIds.photoWrapperNumberBackstagePhotos);
		giftsWrapper = p.findViewById(ViewIds.photoWrapperNumberGifts);

		// Both photo count badges stay hidden until showPhotoCounts has numbers for them.
		photosWrapper.setVisibility(View.GONE);
		backstagePhotosWrapper.setVisibility(View.GONE);

		Button b = (Button) p.findViewById(ViewIds.btn_add_photo);
		b.setOnClickListener(new ProfileViewClickListener(this));
	}

	/**
	 * Shows the profile's public image through ImageCache, with a gender-based placeholder while
	 * it loads.
	 */
	public synchronized void loadProfileImage() {
		try {
			final ImageView profileImage = (ImageView) profileView.findViewById(ViewIds.profileImage);
			// use no pic image as placeholder while loading
			int placeHolderResource = DrawableIds.no_pic_m_584x584;
			// Any gender other than MALE gets the female placeholder.
			if (profile.getGender() != GenderPreference.MALE) {
				// f placeholder
				placeHolderResource = DrawableIds.no_pic_f_584x584;
			}
			if (profile.getPublicUrl(profileView) != null && profile.getPublicUrl(profileView).length() > 0) {
				final String url = profile.getPublicUrl(profileView);
				// 200 dp, converted to pixels, bounds the decoded image size.
				final int targetSize = App.dpToPx(200);
				ImageCache.display(profileImage, url, profileView.getResources(), placeHolderResource, targetSize);
			} else {
				// use no pic image if no image for profile
				final Resources res = profileView.getResources();
				final int targetSize = App.dpToPx(200);
				// With no URL, the placeholder itself is decoded at the same target size and
				// shown.
				Bitmap noImage = ImageCache.decodeSampledResource(res, placeHolderResource, targetSize);
				profileImage.setImageBitmap(noImage);
			}
		}
		catch(Throwable e) {
			// Failures, including a null profile before setProfile, are printed rather than
			// thrown.
			e.printStackTrace();
		}
	}

	/**
	 * Redraws every section from the held profile and attaches the click listeners again. Call it
	 * after setProfile: a null profile throws in loadProfile, the rest of the screen is skipped,
	 * and the catch only prints the error.
	 */
	public synchronized void updateView() {
		try {
			updateMessageCount(profile);

			// false reuses photos already on the profile and starts a network load only when there
			// are none.
			loadProfile(false);

			((TextView) profileView.findViewById(ViewIds.textViewProfileName)).setText(profile.getName());

			if (profile.isLPlates()) {
				profileView.findViewById(ViewIds.textViewNewUser).setVisibility(View.VISIBLE);
			}
			else {
				profileView.findViewById(ViewIds.textViewNewUser).setVisibility(View.GONE);
			}

			if (profile.isOnline()) {
				((ImageView) profileView.findViewById(ViewIds.isOnline)).setVisibility(View.VISIBLE);
			}
			else {
				((ImageView) profileView.findViewById(ViewIds.isOnline)).setVisibility(View.GONE);
			}

			// Flag
			final ImageView flagImage = (ImageView) profileView.findViewById(ViewIds.flagImage);
			// The flag drawable is looked up by name, so country code "xx" resolves the drawable
			// named "xx_flag" in this package.
			String flagName = profile.getCountryCode() + "_flag";
			flagImage.setImageResource(profileView.getResources().getIdentifier(flagName, "drawable", profileView.getPackageName()));

			((TextView) profileView.findViewById(ViewIds.textViewProfileSexAge)).setText(profile.getSexAndAgeWithComma(profileView));

			TextView flirtsWithAgeText = (TextView) profileView.findViewById(ViewIds.textViewProfileContent);
			StringBuilder sb = new StringBuilder();
			// Builds the details block line by line: flirts-with text and age range; intentions or
			// a prompt; relationship status or a prompt; mood only when present; then the star
			// sign with no trailing newline.
			sb.append(String.format(profileView.getString(ResourceIds.profile_flirts_with), profile.getFlirtsWithText(profileView), profile.getAgeRange()));
			sb.append("\n");
			if (profile.getIntentionsText().length() > 0) {
				sb.append(profileView.getString(ResourceIds.profile_im_here_to));
				sb.append(" ");
				sb.append(profile.getIntentionsText());
			} else {
				sb.append(profileView.getString(ResourceIds.profile_ask_here_for));
			}
			sb.append("\n");

			String status = profile.getStatusText();
			if (status.length() > 0) {
				sb.append(status);
			} else {
				sb.append(profileView.getString(ResourceIds.profile_ask_relationship_status));
			}
			sb.append("\n");

			String mood = profile.getMoodText(profileView);

			if (mood.length() > 0) {
				sb.append(mood);
				sb.append("\n");
			}

			sb.append(profile.getStarSign());

			flirtsWithAgeText.setText(sb.toString());

			((TextView) profileView.findViewById(ViewIds.textViewChatupContent)).setText(Html.fromHtml(profile.getChatUpLine()));

			TextView descriptionHeading = (TextView) profileView.findViewById(ViewIds.textViewAboutHeader);
			TextView descriptionContent = (TextView) profileView.findViewById(ViewIds.textViewAboutContent);

			// The header and body are hidden together when the description is null or empty;
			// otherwise the text is rendered as HTML.
			if (profile.getDescription() != null && profile.getDescription().length() > 0) {
				descriptionHeading.setVisibility(View.VISIBLE);
				descriptionContent.setVisibility(View.VISIBLE);
				descriptionContent.setText(Html.fromHtml(profile.getDescription()));
			} else {
				descriptionHeading.setVisibility(View.GONE);
				descriptionContent.setVisibility(View.GONE);
			}

			TextView myInterestsTextView = (TextView) profileView.findViewById(ViewIds.textViewImIntoContent);

			String into = profile.getInterestsText();
			if (into.length() > 0) {
				myInterestsTextView.setText(into);
			} else {
				myInterestsTextView.setText(profileView.getString(ResourceIds.profile_ask_to_find_out_into));
			}

			TextView myLooksTextView = (TextView) profileView.findViewById(ViewIds.textViewMyLooksContent);

			// Eyes, hair and body each take one line, falling back to a prompt string when the
			// text is empty.
			StringBuilder looksSb = new StringBuilder();

			String eyeType = profile.getEyeTypeText();
			String hairType = profile.getHairTypeText();
			String bodyType = profile.getBodyTypeText();

			if (eyeType.length() > 0) {
				looksSb.append(eyeType);
			} else {
				looksSb.append(profileView.getString(ResourceIds.profile_ask_to_find_out_eyes));
			}
			looksSb.append("\n");

			if (hairType.length() > 0) {
				looksSb.append(hairType);
			} else {
				looksSb.append(profileView.getString(ResourceIds.profile_ask_to_find_out_hair));
			}
			looksSb.append("\n");

			if (bodyType.length() > 0) {
				looksSb.append(bodyType);
			} else {
				looksSb.append(profileView.getString(ResourceIds.profile_ask_to_find_out_body));
			}
			looksSb.append("\n");

			myLooksTextView.setText(looksSb.toString());


			updateFlirtPlaces(profile);
			updateFavouriteAndBackstage(profile);

			// New listeners are created on every call and replace the earlier ones on the same
			// wrappers.
			messagesWrapper.setOnClickListener(new ConversationClickListener(this));
			favouriteWrapper.setOnClickListener(new FavouritesClickListener(this));
			backstageWrapper.setOnClickListener(new PrivatePhotosClickListener(this));

			((TextView) profileView.findViewById(ViewIds.textViewNumberMainGifts)).setText((String.valueOf(profile.getSnogCount())));
			giftsWrapper.setOnClickListener(new GiftButtonClickListener(this));

			// stop undoes this registration; gallery updates reported through it lead to a delayed
			// forced reload.
			profile.addObserver(profileObserver);
		}
		catch(Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lays out at most five flirt-place rows, plus an add row for the current user while fewer
	 * than five places exist. The current user with two places uses rows 1, 2 and 6, the last
	 * being the add row. Another user with three places also uses rows 1, 2 and 6, all filled with
	 * places.
	 */
	private synchronized void updateFlirtPlaces(UberProfile profile) {

		// All rows start hidden so that rows left from an earlier render with more places do not
		// stay visible.
		for (int i=0; i<flirtPlaceRowIds.length; i++) {
			profileView.findViewById(flirtPlaceRowIds[i]).setVisibility(View.GONE);
		}
		profileView.findViewById(ViewIds.flirtPlacesSingleRow).setVisibility(View.GONE);

		List<Integer> flirtPlaceRowToUse = new ArrayList<Integer>();
		List<Integer> flirtPlaceTextToUse = new ArrayList<Integer>();
		List<Integer> flirtPlaceImageToUse = new ArrayList<Integer>();

		int limit = 5;
		int numFlirtPlaces = Math.min(limit, profile.getFlirtPlaces().size());

		// The extra slot is the current user's add row; with five places there is none.
		if (profile.isCurrentUser() && numFlirtPlaces < limit) {
			numFlirtPlaces++;
		}

		if (numFlirtPlaces > 0) {

			// A single slot, such as the current user with no places, uses the padded single row.
			if (numFlirtPlaces == 1) {

				// If there is 1 row then it goes in the single row
				// ie. the row packed with padding
				flirtPlaceRowToUse.add(ViewIds.flirtPlacesSingleRow);
				flirtPlaceTextToUse.add(ViewIds.textViewFlirtPlaceSingleRow);
				flirtPlaceImageToUse.add(ViewIds.imageViewFlirtPlaceSingleRow);

			} else {
				// Slots before the last take rows 1 to 4 in order, and the last slot always takes
				// row 6, so five slots use rows 1 to 4 and 6.
				for (int i=0; i<numFlirtPlaces-1; i++) {
					flirtPlaceRowToUse.add(flirtPlaceRowIds[i]);
					flirtPlaceTextToUse.add(flirtPlaceTextIds[i]);
					flirtPlaceImageToUse.add(flirtPlaceImageIds[i]);
				}
				flirtPlaceRowToUse.add(ViewIds.flirtPlaceRow6);
				flirtPlaceTextToUse.add(ViewIds.textViewFlirtPlaceRow6);
				flirtPlaceImageToUse.add(ViewIds.imageViewFlirtPlaceRow6);
			}

			int viewCount = 0;
			// Places beyond the fifth are never reached, because the loop breaks at the limit.
			for (final FlirtPlace f : profile.getFlirtPlaces()) {

				// Found row
				View row = profileView.findViewById(flirtPlaceRowToUse.get(viewCount));
				row.setVisibility(View.VISIBLE);
				row.setOnClickListener(new RateClickListener(this, f, profile));

				// Set name in text
				TextView tv = (TextView) profileView.findViewById(flirtPlaceTextToUse.get(viewCount));
				tv.setText(f.getName());

				// If user is viewing own profile, set up minus button
				ImageView minusImage = (ImageView) profileView.findViewById(flirtPlaceImageToUse.get(viewCount));
				if (profile.isCurrentUser()) {
					minusImage.setImageResource(DrawableIds.minus);
					// The current user's own profile gets a minus icon wired to
					// ProfileActionClickListener; other profiles get an arrow with no icon
					// listener.
					minusImage.setOnClickListener(new ProfileActionClickListener(this, profile, f));
				} else {
					minusImage.setImageResource(DrawableIds.table_arrow);
				}

				viewCount++;

				// The fifth place marks the list as full: its text gets the red drawable and zero
				// left padding.
				if (viewCount == limit) {
					// Limit reached: mark the last row red
					tv.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.flirtplace_red, 0, 0, 0);
					tv.setPadding(App.dpToPx(0), tv.getPaddingTop(), tv.getPaddingRight(), tv.getPaddingBottom());

					break;
				}
			}

			// Find the next view
			if (profile.isCurrentUser() && viewCount < limit) {
				// viewCount is the next free slot, and the earlier increment guarantees that slot
				// exists whenever viewCount is below the limit.
				View row = profileView.findViewById(flirtPlaceRowToUse.get(viewCount));
				row.setVisibility(View.VISIBLE);
				row.setOnClickListener(new AddFlirtPlaceListener(this, profile));

				// Set name in text
				TextView tv = (TextView) profileView.findViewById(flirtPlaceTextToUse.get(viewCount));
				tv.setText(profileView.getString(ResourceIds.profile_flirtplace_add));
				// Clears any compound drawable, such as the red marker, and indents the text by 32
				// dp.
				tv.setCompoundDrawables(null, null, null, null);
				tv.setPadding(App.dpToPx(32), tv.getPaddingTop(), tv.getPaddingRight(), tv.getPaddingBottom());

				// Setup the add image
				ImageView addImage = (ImageView) profileView.findViewById(flirtPlaceImageToUse.get(viewCount));
				addImage.setImageResource(DrawableIds.add);
				addImage.setOnClickListener(new AddFlirtPlaceIconListener(this, profile));
			}
		}

		TextView flirtPlacesText = (TextView) profileView.findViewById(ViewIds.textViewflirtPlacesText);
		// The current user always sees the explanatory text. Other users see the no-places text
		// only when they have no places, which is the only case where numFlirtPlaces is zero.
		if (profile.isCurrentUser()) {
			flirtPlacesText.setVisibility(View.VISIBLE);
			flirtPlacesText.setText(ResourceIds.profile_flirtplace_text);
		} else if (numFlirtPlaces == 0) {
			flirtPlacesText.setVisibility(View.VISIBLE);
			flirtPlacesText.setText(ResourceIds.profile_no_flirtplace_text);
		} else {
			flirtPlacesText.setVisibility(View.GONE);
		}
	}

	private synchronized void updateFavouriteAndBackstage(UberProfile profile) {

		// Both badges reset to hidden and are shown only for someone else's profile.
		favouriteWrapper.setVisibility(View.GONE);
		backstageWrapper.setVisibility(View.GONE);

		// Favourite and backstage
		SharedData data = SharedData.getInstance();
		if (!profile.isCurrentUser()) {
			if (data.getPeekState().hasFlag(RelationFlag.Favourite, Long.valueOf(profile.getId()))) {
				favouriteWrapper.setVisibility(View.VISIBLE);
			}
			// The backstage badge needs both a positive video count and the BackstageOf relation
			// flag for this id.
			if (profile.getVideoCount() > 0 && data.getPeekState().hasFlag(RelationFlag.BackstageOf, Long.valueOf(profile.getId()))) {
				backstageWrapper.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Derives the photo counts now from photos already on the profile. With forceLoad, or with no
	 * photos, it instead starts a PhotosLoadTask whose callback applies the same counts later.
	 */
	public synchronized void loadProfile(boolean forceLoad) {

		if (!forceLoad && profile.getPhotos() != null) {
			profile.setPictureCount(profile.getPhotos().getPublicPhotoCount());
			// The backstage count replaces the video count only for the current user; other
			// profiles keep the value they already carry.
			if (profile.isCurrentUser()) {
				profile.setVideoCount(profile.getPhotos().getBackstagePhotoCount());
			}
			showPhotoCounts(profile);
		} else {
			// An earlier load that is still running is asked to cancel before it is replaced.
			if (photoLoadTask != null) {
				photoLoadTask.cancel(true);
			}
			photoLoadTask = new PhotosLoadTask(new ProfileLoadCallback(this), profile);
			photoLoadTask.execute();
		}
	}

	/**
	 * Both counts show as numbers up to 99 and as "99+" above that, so 150 shows "99+". A zero
	 * count removes the wrapper's listener, so a tap then does nothing.
	 */
	public synchronized void showPhotoCounts(UberProfile profile) {
		int numPictures = profile.getPictureCount();

		if (profile.isCurrentUser()) {
			Button addPhoto = ((Button) profileView.findViewById(ViewIds.btn_add_photo));
			// The add-photo button shows for the current user only while there are no public
			// pictures.
			if (numPictures > 0) {
				// Hide
				addPhoto.setVisibility(View.GONE);
			} else {
				// Show
				addPhoto.setVisibility(View.VISIBLE);
			}
		}

		photosWrapper.setVisibility(View.VISIBLE);

		TextView numberPhotosTextView = (TextView) profileView.findViewById(ViewIds.textViewNumberPhotos);
		if (numPictures > 99) {
			numberPhotosTextView.setText("99+");
		}
		else {
			numberPhotosTextView.setText(String.valueOf(numPictures));
		}

		if (numPictures > 0) {
			photosWrapper.setOnClickListener(new PublicPhotosClickListener(this, profile));
		} else {
			photosWrapper.setOnClickListener(null);
		}

		// The backstage count is taken from the video count.
		int numBackstagePictures = profile.getVideoCount();

		backstagePhotosWrapper.setVisibility(View.VISIBLE);
		TextView numberBackstagePhotosTextView = (TextView) profileView.findViewById(ViewIds.textViewNumberBackstagePhotos);
		if (numBackstagePictures > 99) {
			numberBackstagePhotosTextView.setText("99+");
		}
		else {
			numberBackstagePhotosTextView.setText(String.valueOf(numBackstagePictures));
		}

		if (numBackstagePictures > 0) {
			backstagePhotosWrapper.setOnClickListener(new BackstagePhotosClickListener(this, profile));
		} else {
			backstagePhotosWrapper.setOnClickListener(null);
		}

		// Add profile image click listener
		ImageView profileImage = (ImageView) profileView.findViewById(ViewIds.profileImage);
		// The profile image opens the gallery when either count is positive.
		if (numPictures > 0 || numBackstagePictures > 0) {
			profileImage.setOnClickListener(new GalleryClickListener(this, profile));
		} else {
			profileImage.setOnClickListener(null);
		}
	}

	/**
	 * The badge stays hidden for a null profile, the current user or zero messages; 120 messages
	 * show "99+".
	 */
	public synchronized void updateMessageCount(UberProfile profile) {
		messagesWrapper.setVisibility(View.GONE);

		if (profile != null && !profile.isCurrentUser()) {
			long numMessages = 0;
			Conversation2 c = SharedData.getInstance().getConversations().getByProfileId(profile.getId());
			if (c != null) {
				numMessages = c.getNumMessages();
			}

			TextView messagesTextView = (TextView) profileView.findViewById(ViewIds.textViewNumberMessages);
			if (numMessages > 0) {
				messagesWrapper.setVisibility(View.VISIBLE);
				if (numMessages > 99) {
					messagesTextView.setText("99+");
				}
				else {
					messagesTextView.setText(String.valueOf(numMessages));
				}
			}
			else {
				// The text is reset to 0 even though the badge stays hidden.
				messagesTextView.setText("0");
			}
		}

	}

	/**
	 * Shows progress and starts a DataSyncTask with this view as listener; onSuccess or onError
	 * hides the progress again.
	 */
	void deleteFlirtPlace(long profileId, FlirtPlace flirtPlace) {
		Log.i(MainProfileView.class.getName(), "deleteFlirtPlace");
		profileView.setProgressVisible(true);
		new DataSyncTask(this, profileId, flirtPlace).execute();

		App.deviceInfo.put("Action", profileView.getPageName() + ".Place.Delete");
		profileView.trackEvent(profileView.getPageName() + ".Place.Delete", App.deviceInfo);
	}

	void reportAbuse() {
		// Does nothing until a profile is set.
		if (profile != null) {
			App.deviceInfo.put("Action", profileView.getPageName() + ".ReportAbuse");
			profileView.trackEvent(profileView.getPageName() + ".ReportAbuse", App.deviceInfo);

			Intent i = new Intent(profileView, ReportAbuse.class);
			i.putExtra("com.selrania.flirtodroid.intent.extra.profileid", profile.getId());
			profileView.startActivity(i);
		}
	}

	/**
	 * Opens the place screen with the place's id, name and coordinates plus canEdit. It uses the
	 * same code 3001 as adding, so onActivityResult redraws the rows when the screen returns
	 * RESULT_OK.
	 */
	void showFlirtPlace(FlirtPlace flirtPlace, long profileId, boolean canEdit) {
		Intent i = new Intent(profileView, AddOrShowFlirtPlace.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("com.selrania.flirtodroid.ui.activities.AddFlirtPlace.EXTRA_PROFILE_ID", profileId);
		i.putExtra("com.selrania.flirtodroid.ui.activities.AddFlirtPlace.EXTRA_FLIRTPLACE_ID", flirtPlace.getId());
		i.putExtra("com.selrania.flirtodroid.ui.activities.AddFlirtPlace.EXTRA_FLIRTPLACE_NAME", flirtPlace.getName());
		i.putExtra("com.selrania.flirtodroid.ui.activities.AddFlirtPlace.EXTRA_LATITUDE", flirtPlace.getLatitude());
		i.putExtra("com.selrania.flirtodroid.ui.activities.AddFlirtPlace.EXTRA_LOGITUDE", flirtPlace.getLongitude());
		i.putExtra("com.selrania.flirtodroid.ui.activities.AddFlirtPlace.EXTRA_CAN_EDIT", canEdit);
		profileView.startActivityForResult(i, 3001);

		App.deviceInfo.put("Action", profileView.getPageName() + ".Place.Open");
		profileView.trackEvent(profileView.getPageName() + ".Place.Open", App.deviceInfo);
	}

	public void setProfile(final UberProfile profile) {
		this.profile = profile;
		// The report-abuse view is shown only for other profiles, and only when the signup
		// strategy reports isRequired; this method never hides it again.
		if (this.profile != null && !this.profile.isCurrentUser() && SignupStrategyHolder.getInstance().getStrategy().isRequired()) {
			ViewUtils.setViewVisibility(profileView, ViewIds.reportAbuseView, View.VISIBLE);
			profileView.findViewById(ViewIds.buttonReportAbuse).setOnClickListener(new ReportAbuseClickListener(this));
		}
	}

	public void onActivityResult(int requestCode, int resultCode) {
		// Only code 3001 with RESULT_OK triggers a redraw, which uses the place list the held
		// profile currently has.
		if (requestCode == 3001) {

			// If a place has been added then reload
			if (resultCode == Activity.RESULT_OK) {
				updateFlirtPlaces(profile);
			}
		}
	}

	/**
	 * Pairs with addObserver in updateView so that the profile stops notifying this view.
	 */
	public void stop() {
		if (profile != null) {
			profile.deleteObserver(profileObserver);
		}
	}

	@Override
	public void onError() {
		profileView.setProgressVisible(false);
		Log.i(MainProfileView.class.getName(), "Flirt place not deleted");
	}

	@Override
	public void onSuccess() {
		profileView.setProgressVisible(false);
		Log.i(MainProfileView.class.getName(), "Flirt place deleted");
		// Refresh the flirt place rows
		updateFlirtPlaces(profile);
	}
}
