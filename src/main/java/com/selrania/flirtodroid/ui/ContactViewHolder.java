package com.selrania.flirtodroid.ui;

import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * The views of one contact row, kept in the row's tag.
 */
final class ContactViewHolder {
	TextView nameView;
	TextView flirtnameView;
	TextView typeView;
	ToggleButton checkBox;
	ImageView photoView;

	/**
	 * The byte argument is ignored.
	 */
	ContactViewHolder(byte unused) {
	}
}
