/*
 * Opens the conversation for the RealKiss screen's profile, then closes that screen.
 */
package com.selrania.flirtodroid.ui.activities;

import android.content.Intent;
import android.view.View;

final class OpenConversationClickListener implements android.view.View.OnClickListener {
	final RealKiss activity;
	
	OpenConversationClickListener(RealKiss activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Does nothing until the profile has loaded.
		if(this.activity.profile != null) {
			Intent conversationIntent = new Intent(this.activity, Conversation.class);
			conversationIntent.putExtra("com.selrania.flirtodroid.intent.extra.profileid", this.activity.profileId);
			// CLEAR_TOP removes the activities above an existing Conversation in the task rather
			// than stacking another copy.
			conversationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.activity.startActivity(conversationIntent);
			this.activity.finish();
		}
	}
}
