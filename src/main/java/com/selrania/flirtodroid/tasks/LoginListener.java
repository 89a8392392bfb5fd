/*
 * Callbacks from LoginTask: the logged-in profile, or an error, including a null-profile one.
 */
package com.selrania.flirtodroid.tasks;

import com.selrania.flirtodroid.model.UberProfile;

public interface LoginListener {
	public void onLoginSuccess(UberProfile myProfile);
	public void onLoginError(Exception error);
}
