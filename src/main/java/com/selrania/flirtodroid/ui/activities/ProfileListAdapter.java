package com.selrania.flirtodroid.ui.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.model.ProfileSummary;
import com.selrania.flirtodroid.network.ImageCache;
import com.selrania.flirtodroid.ui.widgets.ProfileImageView;
import com.selrania.resources.DrawableIds;

import java.util.List;

/**
 * Photos of the anonymous screen's profiles. The gender tab (AnonymousUser.position) picks the
 * list: 0 everyone, 1 women, 2 men. The grid and the list share this adapter.
 */
final class ProfileListAdapter extends BaseAdapter {
	final AnonymousUser user;

	ProfileListAdapter(AnonymousUser user) {
		this.user = user;
	}

	private List<ProfileSummary> getProfiles() {
		switch (user.position) {
		case 1:
			return user.femaleProfiles;
		case 2:
			return user.maleProfiles;
		default:
			return user.allProfiles;
		}
	}

	@Override
	public final int getCount() {
		List<ProfileSummary> profiles = getProfiles();
		// A tab whose list has not been loaded yet shows as empty instead of failing.
		return profiles == null ? 0 : profiles.size();
	}

	@Override
	public final ProfileSummary getItem(int position) {
		// Positions are valid only against the list that getCount reported for the current tab, so
		// a tab change needs refresh before the view asks again.
		return getProfiles().get(position);
	}

	@Override
	public final long getItemId(int position) {
		return getItem(position).id;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view from this adapter is always a ProfileImageView; it is null when a new
		// cell is needed.
		ProfileImageView view = (ProfileImageView) convertView;
		if (view == null) {
			view = new ProfileImageView(user, null);
			// Cells are 80 dp square, the same size bindPhoto asks the image cache for.
			int size = App.dpToPx(80);
			view.setLayoutParams(new AbsListView.LayoutParams(size, size));
		}
		// Recycled cells are bound again each time, so they never keep the previous profile.
		bindPhoto(this, view, getItem(position));
		return view;
	}

	final void refresh() {
		notifyDataSetChanged();
	}

	/**
	 * Shows the profile's photo, with the gender's placeholder while it loads or when it fails.
	 */
	static void bindPhoto(ProfileListAdapter adapter, ProfileImageView view, ProfileSummary profile) {
		int resId = profile.isMale() ? DrawableIds.no_pic_m : DrawableIds.no_pic_f;
		ImageCache.display(view, profile.getPhoto(), adapter.user.getResources(), resId, App.dpToPx(80));
	}
}
