/*
 * Callback that receives the profile behind a tapped grid image.
 */
package com.selrania.flirtodroid.ui;

import com.selrania.flirtodroid.model.UberProfile;

public interface ProfileClickListener {
    public void onProfileClick(UberProfile profile);
}
