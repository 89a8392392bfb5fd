/*
 * Lists badges as one non-clickable list built from two option lists: primary options come first,
 * then secondary ones, and getItem maps a flat position onto whichever list holds it. Each row
 * gets an icon and a description looked up as resources by the option's name. Primary rows show
 * their own icon, and secondary rows always show the no-badge icon. Every row also gets a top,
 * middle or bottom grouped background.
 */
package com.selrania.flirtodroid.ui.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.model.Option;
import com.selrania.resources.DrawableIds;
import com.selrania.resources.Layouts;
import com.selrania.resources.ViewIds;

import java.util.List;

/**
 * Adapter for the badge list
 *
 */
final class BadgeAdapter extends BaseAdapter {
	final ProfileBadges badges;

	List<Option> primary;
	List<Option> secondary;

	public BadgeAdapter(ProfileBadges profileBadges, List<Option> primaryBadges, List<Option> secondaryBadges) {
		this.badges = profileBadges;
		this.primary = primaryBadges;
		this.secondary = secondaryBadges;
	}

	/**
	 * Returning false here and for every row makes the list treat badges as display only, so no
	 * row can be clicked or selected.
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	public int getCount() {
		return primary.size() + secondary.size();
	}

	public Object getItem(int location) {
		if (location < primary.size()) {
			return primary.get(location);
		}

		// Positions past the primary list index into the secondary one; for example, with 3
		// primary and 2 secondary options, position 4 maps to secondary index 4 - 3 = 1.
		return secondary.get(location - primary.size());
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewGroup row = (ViewGroup) convertView;
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) badges.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = (ViewGroup) inflater.inflate(Layouts.badge_list_item, null);
		}

		Option o = (Option) getItem(position);
		boolean bDefault = (position < primary.size());

		ImageView image = (ImageView) row.findViewById(ViewIds.imageViewbadgeImage);
		// The resource name is built from the lower-cased option name, so an option named Gold
		// looks up a drawable named badge_gold.
		String badgeTitle = "badge_" + o.getName().toLowerCase();
		int drawableResourceId = badges.getResources().getIdentifier(badgeTitle, "drawable", badges.getPackageName());
		// getIdentifier returns 0 when no such drawable exists, and that case falls back to the
		// no-badge image, as every secondary row does.
		if (drawableResourceId == 0 || !bDefault) {
			image.setImageResource(DrawableIds.badge_nobadge);
		} else {
			image.setImageResource(drawableResourceId);
		}

		TextView textViewTitle = (TextView) row.findViewById(ViewIds.textViewTitle);
		textViewTitle.setText(o.getLabel());

		TextView textViewDescription = (TextView) row.findViewById(ViewIds.textViewDescription);
		String badgeDescriptionTitle = "badge_" + o.getName().toLowerCase() + "_description";
		int stringResourceId = badges.getResources().getIdentifier(badgeDescriptionTitle, "string", badges.getPackageName());
		// A missing description resource sets empty text, so a recycled row never keeps an older
		// badge's description.
		if (stringResourceId == 0) {
			textViewDescription.setText("");
		} else {
			textViewDescription.setText(badges.getString(badges.getResources().getIdentifier(badgeDescriptionTitle, "string", badges.getPackageName())));
		}

		// grouped background depending on position
		View v = row.findViewById(ViewIds.itemContent);
		// With a single item, position 0 takes the top piece, because that branch is checked
		// before the last-position one.
		if (position == 0) {
			v.setBackgroundResource(DrawableIds.grouped_top);
		} else if (position == (this.getCount() - 1) ) {
			v.setBackgroundResource(DrawableIds.grouped_bottom);
		} else {
			v.setBackgroundResource(DrawableIds.grouped_middle);
		}
		
		// Padding is set after the background because setting a background resource can replace
		// the view's padding with the drawable's own.
		v.setPadding(App.dpToPx(34), App.dpToPx(8), App.dpToPx(33), App.dpToPx(8));

		return row;
	}
}
