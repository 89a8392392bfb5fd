/*
 * Emails an invitation to the entries selected in SelectFriends and tracks the share of contacts
 * left out. The message text depends on whether the user's own profile uses a private flirt link.
 */
package com.selrania.flirtodroid.ui.activities;

import android.app.Activity;
import android.view.View;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.signup.SignupStrategyHolder;
import com.selrania.resources.ResourceIds;

import java.util.List;

final class InviteFriendsClickListener implements View.OnClickListener {
	final SelectFriends activity;

	InviteFriendsClickListener(SelectFriends activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Covers both an adapter that is not set yet and an empty selection.
		if (this.activity.adapter == null || this.activity.adapter.getSelectedNames().size() == 0) {
			this.activity.showErrorMessage(ResourceIds.invite_no_contacts_selected);
		}else {
			List<String> contactNumbers = this.activity.adapter.getSelectedNames();
			
			UberProfile profile = SharedData.getInstance().getMyProfile();
			// Without a loaded profile there is no link to build, so the screen closes.
			if(profile == null)
				this.activity.finish();
			else{
				SignupStrategyHolder.getInstance().getStrategy();
				
				Activity context = this.activity;
				String msg = context.getString(ResourceIds.invite_email_message);
				String msg1 = "";
				
				// A private link inserts the fixed invite URL. Otherwise the public link is keyed
				// by the lowercased name with spaces turned into underscores, so "Red Fox" becomes
				// "red_fox".
				if(profile.isPrivateFlirtLink())
					msg1 = String.format(msg,context.getString(ResourceIds.invite_email_url));
				else{
					String urlKey = profile.getName().toLowerCase().replace(" ", "_");
					String urlStr = String.format(context.getString(ResourceIds.invite_email_public_link),urlKey);
					msg1 = String.format(msg, urlStr);
				}

				// The selected entries become the recipient array.
				this.activity.sendEmail(contactNumbers.toArray(new String[contactNumbers.size()]),this.activity.getString(ResourceIds.invite_email_subject), msg1);
				
				// Share of contacts not selected: 10 contacts with 3 selected gives 7/10, which
				// becomes 70 after scaling and truncation.
				float percentage = (float)(this.activity.contacts.size() - contactNumbers.size()) / (float)this.activity.contacts.size();
				percentage *= 100;
				int value = (int)percentage;
				 
				// Overwrites the "Action" entry of the shared deviceInfo map with that percentage.
				App.deviceInfo.put("Action", String.valueOf(value));
				this.activity.trackEvent(this.activity.getScreenName() + ".ConnectNow.ConfirmFixed", App.deviceInfo);
			}
		}
	}
}
