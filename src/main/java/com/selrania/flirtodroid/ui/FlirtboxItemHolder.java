/*
 * Plain holder for the text and image views of one flirtbox list row; it has no behavior.
 */
package com.selrania.flirtodroid.ui;

import android.widget.TextView;

import com.selrania.flirtodroid.ui.widgets.ProfileImageView;

final class FlirtboxItemHolder {

    TextView message;
    TextView name;
    TextView ageGender;
    TextView date;
    ProfileImageView image;
    TextView unreadCount;

}
