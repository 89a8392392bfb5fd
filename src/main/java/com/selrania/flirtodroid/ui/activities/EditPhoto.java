/*
 * Edits one of the user's photos, found by the id in the intent extra: its caption, profile switch
 * and visibility status. onCreate fills two checklists and a caption field from the photo. onSave
 * starts a PhotoVisibilityTask and logs the chosen status, and the task reports back through
 * onSuccess or onError. onDelete asks for confirmation through a dialog whose two buttons share
 * one listener, and onCancel closes with RESULT_CANCELED.
 */
package com.selrania.flirtodroid.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrania.R;
import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.model.Photo;
import com.selrania.flirtodroid.model.PhotoGallery;
import com.selrania.flirtodroid.model.PhotoVisibility;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.network.ImageCache;
import com.selrania.flirtodroid.tasks.PhotoVisibilityListener;
import com.selrania.flirtodroid.tasks.PhotoVisibilityTask;
import com.selrania.flirtodroid.ui.widgets.Checklist;
import com.selrania.flirtodroid.util.ViewUtils;

public class EditPhoto extends Base implements PhotoVisibilityListener {

	protected Photo photo;

	private Checklist profileChecklist;
	private ImageView photoImage;
	private TextView additionalText;

	PhotoVisibilityTask saveTask;
	EditText commentField;
	Checklist statusChecklist;

	DialogInterface.OnClickListener dialogClickListener = new DeletePhotoDialogClickListener(this);

	/**
	 * Lazily built table from a PhotoVisibility ordinal to the case number used by the switch in
	 * onSave.
	 */
	private static int[] statusOrdinals;

	/**
	 * Builds the table on first use and caches it. Any constant missing from the enum at run time
	 * is skipped and left at 0, which the switch treats as the default. None maps to 1, which has
	 * no case, so it is also tracked as "none".
	 */
	private static int[] getStatusOrdinals() {
		int[] ordinals = statusOrdinals;
		if (ordinals == null) {
			ordinals = new int[PhotoVisibility.values().length];
			try {
				ordinals[PhotoVisibility.Deleted.ordinal()] = 5;
			} catch (NoSuchFieldError e) {
			}
			try {
				ordinals[PhotoVisibility.Hidden.ordinal()] = 4;
			} catch (NoSuchFieldError e) {
			}
			try {
				ordinals[PhotoVisibility.None.ordinal()] = 1;
			} catch (NoSuchFieldError e) {
			}
			try {
				ordinals[PhotoVisibility.Private.ordinal()] = 3;
			} catch (NoSuchFieldError e) {
			}
			try {
				ordinals[PhotoVisibility.Visible.ordinal()] = 2;
			} catch (NoSuchFieldError e) {
			}
			statusOrdinals = ordinals;
		}
		return ordinals;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_edit_photo);

			this.setTitle(R.string.edit_photo_title);

			final long photoId = getIntent().getLongExtra(
					"com.selrania.flirtodroid.intent.extra.photoid", -1);
			
			PhotoGallery myPhotos = SharedData.getInstance().getMyProfile().getPhotos();
			
			// If no gallery photo matches, for example when the extra was absent and the default
			// of -1 matched nothing, photo stays null. The first use below then throws into the
			// catch, which closes the screen.
			Photo myPhoto = null;
			if (myPhotos.photos != null) {
				for (Photo p : myPhotos.photos) {
					if (p.getId() == photoId) {
						myPhoto = p;
						break;
					}
				}
			}
			photo = myPhoto;

			profileChecklist = (Checklist) findViewById(R.id.profileChecklist);
			statusChecklist = (Checklist) findViewById(R.id.statusChecklist);
			photoImage = (ImageView) findViewById(R.id.image);
			commentField = (EditText) findViewById(R.id.comment);
			additionalText = (TextView) findViewById(R.id.additionalText);

			ImageCache.display(photoImage, photo.getPublicUrl().toString(),
					getResources(), R.drawable.photo_load, App.dpToPx(300));

			commentField.setText(photo.getCaption());

			profileChecklist.removeAllViews();
			profileChecklist.setDeselectable(true);

			// The profile switch is offered only when both isHiddenFromProfile and isOwn are
			// false. Its initial state is isOwn(), which is false in that case, so it starts
			// unselected.
			if (!photo.isHiddenFromProfile() && !photo.isOwn()) {
				profileChecklist.addButtonResource(R.string.edit_photo_profile_switch,
						null, 1, photo.isOwn());
			}

			if (photo.isOwn()) {
				ViewUtils.setViewVisibility(this, R.id.viewGroupPhotoState, View.GONE);
				ViewUtils.setViewVisibility(this, R.id.btnDelete, View.GONE);
			}

			PhotoVisibility status = photo.getVisibility();

			statusChecklist.removeAllViews();

			int buttonCount;
			// Only photos that can be public (not adult) get the Public option, making three buttons instead
			// of two.
			if (photo.isSafe()) {
				buttonCount = 3;
			} else {
				buttonCount = 2;
			}

			if (photo.isSafe()) {
				statusChecklist.addButtonResource(R.string.gallery_public,
						PhotoVisibility.Visible, buttonCount, (status == PhotoVisibility.Visible));
			}
			
			statusChecklist.addButtonResource(R.string.gallery_backstage,
					PhotoVisibility.Private, buttonCount, (status == PhotoVisibility.Private));
			
			statusChecklist.addButtonResource(R.string.gallery_hidden,
					PhotoVisibility.Hidden, buttonCount, (status == PhotoVisibility.Hidden));

			profileChecklist.setOnItemClickListener(new EditPhotoVisibilityListener(this));

			// Equivalent to isOwn || isAdult || isHiddenFromProfile; the message chosen below
			// follows that same priority.
			final boolean showAdditionalStatus = !(!photo.isOwn() && !photo.isAdult() && !photo.isHiddenFromProfile()); 

			if (showAdditionalStatus) {
				additionalText.setVisibility(View.VISIBLE);
				if (photo.isOwn()) {
					additionalText.setText(R.string.edit_photo_profile_message);
				} else if (photo.isAdult()) {
					additionalText.setText(R.string.edit_photo_adult_message);
				} else if (photo.isHiddenFromProfile()) {
					additionalText.setText(R.string.edit_photo_nfp_message);
				}
			}

			// Passing isOwn as the flag hides the status checklist at once for such photos and
			// shows it otherwise.
			animateStatusVisibility(photo.isOwn(), false);

			commentField.setOnEditorActionListener(new AddCommentEditorActionListener(this));

		} catch (Throwable t) {

			t.printStackTrace();
			finish();
		}
	}

	@Override
	public final String getTrackingName() {
		return "MyProfile.EditPhoto";
	}

	/**
	 * The flag works opposite to its name: true hides the checklist (GONE, or the shrink
	 * animation) and false shows it (VISIBLE, or the expand animation). Without animation the
	 * change is immediate.
	 */
	final void animateStatusVisibility(final boolean visible, final boolean animate) {

		if (!animate) {
			statusChecklist.setVisibility(visible ? View.GONE : View.VISIBLE);
		} else {
			if (visible) {
				Animation anim = AnimationUtils.loadAnimation(this, R.anim.shrink_y);
				anim.setAnimationListener(new ShrinkAnimationListener(this));
				statusChecklist.startAnimation(anim);
			} else {
				Animation anim = AnimationUtils.loadAnimation(this, R.anim.expand_y);
				anim.setAnimationListener(new EditPhotoAnimationListener(this));
				statusChecklist.startAnimation(anim);
			}
		}
	}

	public void onSave(final View v) {
		// Any selected button in the profile checklist means the photo goes in the profile; an
		// index below 0 means none is selected.
		final boolean inProfile = profileChecklist.getSelectedIndex() >= 0;
		// If no status button is selected this is null, and the action below is tracked as
		// "none".
		final PhotoVisibility status = (PhotoVisibility) statusChecklist.getSelectedTag();

		setProgressVisible(true);

		saveTask = new PhotoVisibilityTask(this, photo,	status, inProfile, commentField.getText().toString());
		saveTask.execute();
		
		// Maps the status through the ordinal table, e.g. Private → 3 → "Private". Visible becomes
		// "Profile" or "Public" depending on the profile switch.
		switch (status == null ? 0 : getStatusOrdinals()[status.ordinal()]) {
		case 2: {
			if (inProfile) {
				App.deviceInfo.put("Action", "Profile");
			} else {
				App.deviceInfo.put("Action", "Public");
			}
			break;
		}
		case 3: {
			App.deviceInfo.put("Action", "Private");
			break;
		}
		case 4: {
			App.deviceInfo.put("Action", "Hidden");
			break;
		}
		case 5: {
			App.deviceInfo.put("Action", "Deleted");
			break;
		}
		default: {
			App.deviceInfo.put("Action", "none");
			break;
		}
		}
		// The same shared deviceInfo map is reused, so Action is overwritten again before the Save
		// event.
		trackEvent(this.getTrackingName() + ".SetType", App.deviceInfo);
		
		App.deviceInfo.put("Action", getTrackingName() + ".Save");
		trackEvent(getTrackingName() + ".Save", App.deviceInfo);
		
	}

	public void onDelete(final View v) {

		new AlertDialog.Builder(this).setTitle(R.string.edit_photo_delete_photo_title)
			.setMessage(R.string.edit_photo_delete_photo_msg)
			.setPositiveButton("Delete", dialogClickListener)
			.setNegativeButton("Cancel", dialogClickListener).show();
		
		// The Delete event is logged when the dialog opens, before the user confirms or cancels.
		App.deviceInfo.put("Action", getTrackingName() + ".Delete");
		trackEvent(getTrackingName() + ".Delete", App.deviceInfo);
	}

	@Override
	public final void onSuccess() {
		// Hides the progress shown in onSave, then returns RESULT_OK to the caller.
		setProgressVisible(false);

		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	public final void onError(final Exception error) {
		onConversationsError(error);
	}

	public void onCancel(final View v) {
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

}
