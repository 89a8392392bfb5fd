package com.selrania.flirtodroid.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.cache.ProfileCache;
import com.selrania.flirtodroid.model.CreditPack;
import com.selrania.flirtodroid.model.DeviceIdentity;
import com.selrania.flirtodroid.model.JsonPaths;
import com.selrania.flirtodroid.model.PaymentProvider;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.model.store.ConversationStore;
import com.selrania.flirtodroid.network.SelraniaServices;
import com.selrania.flirtodroid.network.SessionStore;
import com.selrania.flirtodroid.network.WebServiceException;
import com.selrania.flirtodroid.ui.activities.Flirtbox;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs in by username and password or by Facebook token, then loads the session state that the
 * rest of the app reads.
 */
public final class LoginTask extends ServerTask {
	private Context context;
	private final LoginListener listener;
	private final String username, password, facebookToken;

	@Override
	protected final Object runInBackground(final Object[] params) throws JSONException {
		return this.performLogin();
	}

	@Override
	protected final void onPostExecute(final Object result) {
		// The result is null whenever performLogin caught an exception or no profile was returned.
		UberProfile profile = (UberProfile) result;

		try {
			// Listener exceptions are caught and printed below so that a failing callback cannot
			// crash the UI thread.
			if (this.error != null) {
				this.listener.onLoginError(this.error);
			} else {
				if (profile == null) {
					this.listener.onLoginError(new Exception("null UberProfile return on LoginTask"));
				} else {
					this.listener.onLoginSuccess(profile);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates a task that logs in to Selrania with a username &amp; password
	 * @param listener callback to deliver error or success
	 * @param username username to log in with
	 * @param password password associated with username
	 * @param context current Context
	 */
	public LoginTask(final LoginListener listener, final String username, final String password, Context context) {
		super();

		this.listener = listener;
		// trim throws on a null username or password, so both must be non-null.
		this.username = username.trim();
		this.password = password.trim();
		this.facebookToken = null;
		this.context = context;
	}

	/**
	 * Creates a task that logs in to Selrania with the given Facebook token
	 * @param listener callback to deliver error or success
	 * @param fbToken facebook access token
	 * @param context current Context
	 */
	public LoginTask(final LoginListener listener, final String fbToken, Context context) {
		super();

		this.listener = listener;
		this.facebookToken = fbToken;
		this.username = null;
		this.password = null;
		this.context = context;
	}

	/**
	 * Order matters here. The session URL must be set before any later call, and the initial state
	 * must be applied before myProfile is read.
	 */
	private UberProfile performLogin() throws JSONException {
		UberProfile myProfile = null;
		try {
			// Cached profiles are dropped first so that nothing from a previous account survives
			// the new login.
			ProfileCache.getInstance().clearAll();

			if (this.facebookToken == null) {
				// use the login name and password to log in instead
				final JSONObject credentials = this.connection.performLogin(this.username, this.password);
				SelraniaServices.sessionUrl = credentials.getString("commandUrl");
			} else {
				// pass the facebook auth token to the webservice
				final JSONArray credentials = this.connection.createSessionForAlias(this.facebookToken, "fbc");
				Log.d("LoginTask", "alias session created");
				// For the alias login the command URL is the second element of the returned array.
				SelraniaServices.sessionUrl = credentials.getString(1);
			}

			final SharedData sharedState = SharedData.getInstance();

			// clear any cached conversations
			final ConversationStore store = sharedState.getConversations();
			// Conversations are cleared in place because the store itself stays shared.
			if (store != null) {
				store.getConversations().clear();
				store.getConversationMap().clear();
			}

			// API version number
			final JSONObject initialState = this.connection.getInitialState(App.getVersionName(App.getAppContext()), DeviceIdentity.getIdentifier());

			// pass the initialState into the sharedState object
			sharedState.applyInitialState(initialState);
			myProfile = sharedState.getMyProfile();

			// populate sharedState with labels

			final JSONObject labels = this.connection.getProfileLabels();
			sharedState.getLabelMaps().apply(labels);

			// check payment options to pull out the Tapjoy link if available
			final JSONArray paymentsArray = this.connection.getPaymentOptions(true, false);
			for (final JSONObject paymentObject : JsonPaths.toJSONObjectList(paymentsArray)) {
				final CreditPack thisPayment = new CreditPack(paymentObject);

				if (thisPayment.getProvider() == PaymentProvider.Tapjoy) {
					try {
						final String paymentLink = this.connection.getEarnPaymentLink((int) thisPayment.getId());
						// The Tapjoy earn link is stored in the profile's picture URI field, and a
						// failure here is logged without failing the login.
						myProfile.setPictureUri(Uri.parse(paymentLink));
					} catch (final Exception e) {
						e.printStackTrace();
					}
				} else if (thisPayment.getProvider() == PaymentProvider.SponsorPay) {
					try {
						SharedData.getInstance().lastChangeId = thisPayment.getId();
					} catch (final Exception e) {
						e.printStackTrace();
					}
				}
			}

			if (myProfile != null) {
				SessionStore.saveSession(this.context, myProfile.getUsername(), myProfile.getPassword(),
						myProfile.getId());

				// keep some login statistics
				SharedPreferences prefs = this.context.getSharedPreferences("FlirtoApp", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				// save the number of logins and first login time
				final String key = "login_count" + SessionStore.profileId;
				// The count is kept per profile. For example, a third login stores 3 under
				// "login_count" plus the id.
				editor.putLong(key, prefs.getLong(key, 0) + 1);

				final String key2 = "first_login_time" + SessionStore.profileId;
				// -1 means no first login time has been recorded, so an existing time is never
				// overwritten.
				if (prefs.getLong(key2, -1) == -1) {
					editor.putLong(key2, new Date().getTime());
				}

				editor.commit();
				Flirtbox.helpShown = false;
			}	
		} catch (java.lang.NullPointerException e) {
			this.error = new WebServiceException("Sorry, we couldn't sign you in - please try again", e);
			myProfile = null;
		} catch (java.lang.ClassCastException e) {
			this.error = new WebServiceException("Sorry, we couldn't sign you in - please try again", e);
			myProfile = null;
		}

		return myProfile;
	}

}
