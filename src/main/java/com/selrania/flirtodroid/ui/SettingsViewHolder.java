/*
 * Holds the avatar, name, message, time and toggle views of one settings row for reuse.
 */
package com.selrania.flirtodroid.ui;

import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

final class SettingsViewHolder {
	ImageView avatar;
	TextView nameView;
	TextView messageView;
	TextView timeView;
	ToggleButton toggle;
}
