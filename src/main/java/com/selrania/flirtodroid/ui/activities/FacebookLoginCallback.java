/*
 * Handles the outcomes of the com.b.a.d interface for the Register screen. The Bundle overload
 * marks the screen authorized and starts a background thread that loads the profile; the other
 * three overloads disable sign-up.
 */
package com.selrania.flirtodroid.ui.activities;

import android.os.Bundle;
import android.util.Log;

final class FacebookLoginCallback implements com.b.a.d{

	final Register activity;
	
	FacebookLoginCallback(Register activity) {
		this.activity = activity;
	}
	
	@Override
	public final void a(Bundle values) {
		this.activity.onFacebookAuthorized();
		Log.d("Register", "OnComplete");
		// The profile load runs on its own thread, and FetchFacebookProfileTask reaches the screen
		// through this callback's activity field.
		Thread fetchFacebookProfileTask = new Thread(new FetchFacebookProfileTask(this));
		fetchFacebookProfileTask.start();
	}

	@Override
	public final void a(com.b.a.e e) {
		Log.d("Register", "OnFacebookError");
		this.activity.setSignUpEnabled(false);
	}

	@Override
	public final void a(com.b.a.a_2 e) {
		Log.d("Register", "OnError");
		this.activity.setSignUpEnabled(false);
	}

	@Override
	public final void onCancel() {
		Log.d("Register", "OnCancel");
		this.activity.setSignUpEnabled(false);
	}

}
