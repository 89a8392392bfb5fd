/*
 * Confirms the chosen option on the DeleteFreaks screen: starts a ProfileLoadTask with the stored
 * position, then records a Confirm tracking event under the screen's tracking name.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.tasks.ProfileLoadTask;

final class DeleteFreaksConfirmClickListener implements View.OnClickListener {

	DeleteFreaksConfirmClickListener(DeleteFreaks freaks, int number) {
		this.freaks = freaks;
		// The number given at construction is passed to the task unchanged.
		this.position = number;
	}

	@Override
	public final void onClick(View view) {
		ProfileLoadTask task = new ProfileLoadTask(this.freaks, this.position);
		task.execute();
		App.deviceInfo.put("Action", this.freaks.getTrackingName() + ".Confirm");
		this.freaks.trackEvent(this.freaks.getTrackingName() + ".Confirm", App.deviceInfo);
	}

	final DeleteFreaks freaks;
	private final int position;

}
