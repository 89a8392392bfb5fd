package com.selrania.flirtodroid.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.selrania.flirtodroid.model.UberProfile;

/**
 * A profile's picture. While the picture loads, the loading image is shown unmasked; if it fails,
 * the profile's no-picture image is shown. A null profile stands for one that can't be shown
 * (blocked).
 */
public class ProfileImageView extends MaskedImageView {

	private UberProfile profile;
	private boolean loading;

	public ProfileImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProfile(UberProfile profile) {
		this.profile = profile;
	}

	public UberProfile getProfile() {
		return profile;
	}

	public void showLoading() {
		loading = true;
		invalidate();
	}

	public void showLoaded() {
		loading = false;
		invalidate();
	}

	public void showFailed() {
		loading = false;
		if (profile != null) {
			// A null (blocked) profile has no no-picture image, so the current image stays.
			setImageResource(profile.getNoPicResId());
		}
	}

	/**
	 * A profile's picture on its way shows the loading image rather than the placeholder.
	 */
	public boolean shouldShowLoadingImage() {
		return profile != null;
	}

	@Override
	protected boolean shouldMask() {
		// The loading image is drawn as it is; the picture, once loaded, is masked.
		return !loading;
	}
}
