/*
 * Login screen, with a Facebook sign-in button in the header and a LoginController that does the
 * actual login work. onCreate picks one of three paths. With auto-login and a Facebook id, it
 * starts a token login. With auto-login and stored username and password, it posts a credential
 * login. Otherwise it fills in default credentials. Results from FacebookConnect, from
 * registration and from other request codes return through onActivityResult. onUserIdLoaded either
 * continues the token login or sends the user to FacebookConnect with the collected details.
 */
package com.selrania.flirtodroid.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.selrania.resources.DrawableIds;
import com.selrania.resources.Layouts;
import com.selrania.resources.ResourceIds;
import com.selrania.flirtodroid.signup.SignupStrategyHolder;
import com.selrania.flirtodroid.model.GenderPreference;
import com.selrania.flirtodroid.network.SessionStore;
import com.selrania.flirtodroid.tasks.UserIdListener;

/**
 * Activity which displays a login screen to the user, offering registration as well.
 */
public class Login extends Base implements UserIdListener {

	protected String email;
	/**
	 * 0 stands for "no date of birth known" when it is passed on to FacebookConnect.
	 */
	protected long dateOfBirth = 0;
	protected GenderPreference gender;
	protected String facebookId;
	com.selrania.flirtodroid.ui.LoginController loginController;
	protected com.b.a.b facebook = new com.b.a.b(SignupStrategyHolder.getInstance().getStrategy().getDescription());
	/**
	 * Set when a token login starts in onCreate and cleared in onResume, so the progress indicator
	 * is shown once the screen is visible.
	 */
	boolean autoLoginPending = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layouts.activity_login);
		setTitle(ResourceIds.login_title);

		// The existing controller is kept if there is one, so only the first onCreate makes a new
		// one.
		if (loginController == null) {
			loginController = new com.selrania.flirtodroid.ui.LoginController(this);
		}

		setRightButtonWithIcons(getString(ResourceIds.login_button), new FacebookSignInClickListener(this), 0, DrawableIds.facebook);

		updateHeader();

		facebookId = getIntent().getStringExtra("com.selrania.flirtodroid.ui.activities.FACEBOOK_ID_EXTRA");
		boolean autoLogin = getIntent().getBooleanExtra("com.selrania.flirtodroid.ui.activities.AUTO_LOGIN_EXTRA", false);
		if (autoLogin && facebookId != null) {
			autoLoginPending = true;
			loginController.startTokenLogin(facebookId);
		} else if (autoLogin && SessionStore.username != null &&
				SessionStore.username.length() > 0 && SessionStore.password != null &&
				SessionStore.password.length() > 0) {
			// Called for its effect only, because the boolean result is ignored here.
			SignupStrategyHolder.getInstance().getStrategy().isAvailableFor(this, true);
			// The Handler binds to the main looper. Posting at the front of the queue runs the
			// credential login before other pending messages, but still after onCreate returns.
			new Handler().postAtFrontOfQueue(new CredentialLoginRunnable(this));
		} else {
			loginController.fillDefaultCredentials();
		}
	}

	@Override
	public final boolean isSignInExempt() {
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Cancelling the controller's task stops it from reporting back to a destroyed activity.
		if (loginController != null) {
			loginController.cancelLoginTask();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (autoLoginPending) {
			setProgressVisible(true);
			autoLoginPending = false;
		}
	}

	@Override
	public final String getPageName() {
		return "Login";
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the FacebookConnect screen started in onUserIdLoaded.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				// The registration success flag means new credentials are stored in SessionStore.
				// Without the flag, the OK result is passed on to the caller and this screen
				// closes.
				if (data != null && data.getBooleanExtra("ACCOUNT_CREATION_SUCCESS_EXTRA", false)) {
					// We got back a success flag from the registration activity, use the now
					// correctly stored credentials to log in
					if (SessionStore.username != null && SessionStore.username.length() > 0 &&
							SessionStore.password != null && SessionStore.password.length() > 0) {
						// Both stored values must be non-empty. Otherwise nothing happens and the
						// user stays on the login screen.
						loginController.setCredentials(facebookId, "fbc");
						loginController.startLogin(SessionStore.username, SessionStore.password);
					};
				} else {
					// Return success status back to calling activity
					setResult(RESULT_OK);
					finish();
				}
			}
		} else if (requestCode == 2009) {
			setProgressVisible(false);
			if (loginController != null) {
				// Shows the login dialog again after 2000 ms, but only if a controller exists.
				new Handler().postDelayed(new LoginDialogRunnable(this), 2000);
			}
		} else {
			setProgressVisible(true);
			Log.d("Login", "Authorize call back()");
			// All other request codes are passed on to the facebook field with their original
			// arguments.
			facebook.a(requestCode, resultCode, data);
		}
	}

	@Override
	public final void onUserIdLoaded(final Long userId) {
		setProgressVisible(false);
		if (userId != null) {
			// A known user id means an account already exists, so the token login goes on with the
			// stored Facebook id.
			loginController.startTokenLogin(facebookId);
		} else {
			final Intent intent = new Intent(Login.this, FacebookConnect.class);
			final Bundle extras = new Bundle();
			extras.putString("com.selrania.flirtodroid.ui.activities.FLIRTNAME_EXTRA", loginController.getFlirtName());
			extras.putString("com.selrania.flirtodroid.ui.activities.EMAIL_EXTRA", email);
			extras.putLong("com.selrania.flirtodroid.ui.activities.DOB_EXTRA", dateOfBirth);
			// Gender is sent as its ordinal, so gender must be set before this branch runs. The
			// receiver must also map ordinals in the same enum order.
			extras.putInt("com.selrania.flirtodroid.ui.activities.GENDER_EXTRA", gender.ordinal());
			extras.putString("com.selrania.flirtodroid.ui.activities.FACEBOOK_ID_EXTRA", facebookId);
			intent.putExtras(extras);
			startActivityForResult(intent, 0);
		}

		// Runs in both branches, on a new background thread rather than on the main thread.
		new Thread(new PostLoginRunnable(this)).start();
	}

	@Override
	public final void onError4(final Exception ex) {
		showError(ex);
	}

}
