/*
 * Runs on the UI thread after FetchFacebookProfileTask finds the user is under 18: it shows the
 * underage error and disables sign-up.
 */
package com.selrania.flirtodroid.ui.activities;

import com.selrania.resources.ResourceIds;

final class ShowUnderageMessageTask implements Runnable{

	final FetchFacebookProfileTask task;
	
	ShowUnderageMessageTask(FetchFacebookProfileTask task){
		this.task = task;
	}
	
	@Override
	public final void run() {
		this.task.callback.activity.showErrorMessage(ResourceIds.register_underage_message);
		this.task.callback.activity.setSignUpEnabled(false);
	}

}
