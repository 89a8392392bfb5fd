package com.selrania.flirtodroid.tasks;

import android.content.Context;

import com.selrania.flirtodroid.model.Credentials;
import com.selrania.flirtodroid.model.DeviceIdentity;
import com.selrania.flirtodroid.model.ProfileDetails;

import org.json.JSONException;

/**
 * Task that creates a user account from the given profile details,
 * delivering the resulting credentials on completion.
 */
public final class LoadConversationTask extends ServerTask {
	private Context context;
	private ConversationListener listener;
	private boolean loggedIn;
	private ProfileDetails request;
	/**
	 * Creates the account in a background thread.
	 *
	 */
	@Override
	protected final Object runInBackground(final Object[] params) throws JSONException {
		Credentials result = null;

		// With no device identifier the task only requests account creation and returns null,
		// which is reported as missing.
		if (DeviceIdentity.getIdentifier() == null) {
			/*
			 * creating a new account
			 */
			this.connection.requestAccountCreation(
					this.request.title, this.request.text,
					this.request.thumbnail, this.request.fullImage, this.request.timestamp,
					this.request.hidden ? 1 : 0);

		} else if (this.request.url != null) {
			/*
			 * register with the chosen flirtname if it is available
			 */
			this.loggedIn = this.connection.isFlirtnameAvailable(this.request.url);
			// When the flirtname is taken, result stays null and the listener receives the URL as
			// missing.
			if (this.loggedIn) {
				result = this.connection.createUserAccount5(
						this.request.url,
						DeviceIdentity.getIdentifier(),
						this.request.text,
						this.request.title, this.request.thumbnail, this.request.fullImage, this.request.timestamp,
						this.request.hidden ? 1 : 0, DeviceIdentity.getIdentifierType());
			}

		} else {

			/*
			 * register using the device identity
			 */
			result = this.connection.createUserAccount4(
					DeviceIdentity.getIdentifier(),
					this.request.title,
					this.request.text,
					this.request.thumbnail, this.request.fullImage, this.request.timestamp,
					this.request.hidden ? 1 : 0, DeviceIdentity.getIdentifierType());

		}

		return result;
	}

	/**
	 * Called on the UI thread upon completion.
	 */
	@Override
	protected final void onPostExecute(final Object result) {
		final Credentials credentials = (Credentials) result;

		// A null result with no error means the name was unavailable or only a request was made.
		if (credentials == null) {
			if (this.error == null) {
				this.listener.onConversationMissing(this.request.url);
			} else {
				this.listener.onConversationError(this.error);
			}
		} else {
			this.listener.onConversationLoaded(credentials);
		}
	}

	public LoadConversationTask(final Context context, final ConversationListener listener, final ProfileDetails request) {
		super();
		this.listener = listener;
		this.request = request;
		this.context = context;
	}


}
