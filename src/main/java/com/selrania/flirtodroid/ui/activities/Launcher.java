/*
 * Turns a deep-link URI into one app screen, then closes itself. The "screen" query parameter
 * picks the target activity, and "subScreen" is forwarded as an extra. A missing screen and
 * "topup" both open Dashboard with its splash and photo-upload extras. Every target is started
 * with FLAG_ACTIVITY_CLEAR_TOP. Unknown screens start nothing.
 */
package com.selrania.flirtodroid.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.selrania.resources.ResourceIds;
import com.selrania.flirtodroid.model.RelationFlag;

public class Launcher extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("Launcher", "Launcher Activity Created");
		super.onCreate(savedInstanceState);
		Intent goIntent = null;

		String subScreen;

		Uri data = getIntent().getData();
		// Read first so that any screen can forward it. The "topup" branch below replaces it.
		subScreen = data.getQueryParameter("subScreen");

		String screen = data.getQueryParameter("screen");
		if (screen == null || screen.length() == 0) {
			goIntent = new Intent(this, Dashboard.class);
			goIntent.putExtra("show_splash_screen_extra", true);
			goIntent.putExtra("show_photo_upload_extra", true);
		} else if (screen.equalsIgnoreCase("topup")) {
			goIntent = new Intent(this, Dashboard.class);
			goIntent.putExtra("show_splash_screen_extra", true);
			goIntent.putExtra("show_photo_upload_extra", true);
			// Topup has no screen of its own. It reaches Dashboard as the subScreen "topup".
			subScreen = "topup";
		} else if (screen.equalsIgnoreCase("earn")) {
			goIntent = new Intent(this, Earn.class);
		} else if (screen.equalsIgnoreCase("profile")) {
			goIntent = new Intent(this, ProfileView.class);
			String uid = data.getQueryParameter("uid");
			if (uid != null && uid.length() > 0) {
				// For example, "screen=profile&uid=42&action=x" opens ProfileView with profile id
				// 42L and action "x". An empty uid adds no id extra.
				goIntent.putExtra("com.selrania.flirtodroid.intent.extra.profileid", Long.valueOf(uid));
			}
			String action = data.getQueryParameter("action");
			if (action != null && action.length() > 0) {
				goIntent.putExtra("action", action);
			}
		} else if (screen.equalsIgnoreCase("findaflirt")) {
			goIntent = new Intent(this, FindAFlirt.class);
			goIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			//allows rating of a single profile
			String type = data.getQueryParameter("type");
			if (type != null && type.length() > 0) {
				goIntent.putExtra("type", type);
			}
		} else if (screen.equalsIgnoreCase("flirtbomb")) {
			goIntent = new Intent(this, SendFlirtbomb.class);
		} else if (screen.equalsIgnoreCase("myflirts")) {
			// Without a subScreen, MyFlirts opens. Only "favourites" is matched. Any other
			// subScreen leaves goIntent null, so nothing starts.
			if (subScreen == null || subScreen.length() == 0) {
				goIntent = new Intent(this, MyFlirts.class);
			} else if (subScreen.equalsIgnoreCase("favourites")) {
				goIntent = new Intent(this, MyFlirtsFavourites.class);
				goIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				goIntent.putExtra("com.selrania.flirtodroid.ui.activities.MyFlirtList.EXTRA_REL_TYPE", RelationFlag.Favourite.name());
				goIntent.putExtra("title", ResourceIds.my_flirts_fav_title);
			}
		} else if (screen.equalsIgnoreCase("lookatme")) {
			goIntent = new Intent(this, LookAtMe.class);
		}

		if (goIntent != null) {
			if (subScreen != null && subScreen.length() > 0) {
				goIntent.putExtra("subScreen", subScreen);
			}
			// setFlags replaces the flags rather than adding to them, so every target ends up with
			// exactly FLAG_ACTIVITY_CLEAR_TOP.
			goIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(goIntent);
		}

		// The launcher always finishes, whether or not a target was started, so it never stays on
		// the back stack.
		finish();
	}
}
