package com.selrania.flirtodroid.ui.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.DatePicker;

import com.selrania.flirtodroid.model.Credentials;
import com.selrania.flirtodroid.model.GenderPreference;
import com.selrania.flirtodroid.model.ProfileDetails;
import com.selrania.flirtodroid.network.SessionStore;
import com.selrania.flirtodroid.signup.SignupStrategy;
import com.selrania.flirtodroid.signup.SignupStrategyHolder;
import com.selrania.flirtodroid.tasks.ConversationListener;
import com.selrania.flirtodroid.tasks.LoadConversationTask;
import com.selrania.flirtodroid.tasks.UserIdListener;
import com.selrania.flirtodroid.ui.widgets.TabButtonHolder;
import com.selrania.flirtodroid.util.ViewUtils;
import com.selrania.resources.Layouts;
import com.selrania.resources.ResourceIds;
import com.selrania.resources.ViewIds;

import java.util.Calendar;

/**
 * Sign-up form: gender, who to flirt with, birth date, e-mail, password and flirtname, optionally
 * prefilled from Facebook. The account is created through LoadConversationTask; the screen
 * finishes with RESULT_OK and ACCOUNT_CREATION_SUCCESS_EXTRA once the server has made it, or with
 * FACEBOOK_ID_EXTRA when the Facebook user already has an account.
 */
public class Register extends Base implements DatePickerDialog.OnDateSetListener, UserIdListener, ConversationListener {

	/** The date the picker starts from; the chosen birth date once one is set. */
	final Calendar birthCalendar = Calendar.getInstance();
	/**
	 * Receives every activity result (see onActivityResult) so that Facebook sign-in can finish on
	 * this screen.
	 */
	final com.b.a.b facebookAuth = new com.b.a.b(SignupStrategyHolder.getInstance().getStrategy().getDescription());
	/**
	 * Non-null only when the screen was opened with Facebook data; it then shows the Facebook
	 * description.
	 */
	String facebookId;
	String email;
	/** Birth date in epoch milliseconds; 0 while none is chosen. */
	long birthDate = 0;
	/**
	 * Null unless a Facebook gender index above 0 was passed.
	 */
	GenderPreference gender;

	private String flirtName;
	private String password;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layouts.activity_register);
		setTitle(ResourceIds.register_title);
		setUpHeader();

		// The picker opens on the youngest age that may sign up.
		birthCalendar.add(Calendar.YEAR, -18);

		SignupStrategy strategy = SignupStrategyHolder.getInstance().getStrategy();
		// The extras below are applied after this prefill.
		SignupStrategy.prefillFromAccount(this);
		// Facebook connect forwards what Login learnt from Facebook.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String name = extras.getString("com.selrania.flirtodroid.ui.activities.FLIRTNAME_EXTRA");
			// An empty name leaves the flirtname field as it is.
			if (name != null && name.length() > 0) {
				ViewUtils.setViewText(this, ViewIds.formFlirtName, name);
			}
			facebookId = extras.getString("com.selrania.flirtodroid.ui.activities.FACEBOOK_ID_EXTRA");
			// 0 means Facebook gave no birth date.
			birthDate = extras.getLong("com.selrania.flirtodroid.ui.activities.DOB_EXTRA", 0);
			int genderIndex = extras.getInt("com.selrania.flirtodroid.ui.activities.GENDER_EXTRA", 0);
			// Index 0 is GenderPreference's "none" and gives null; an index past values() throws.
			gender = genderIndex > 0 ? GenderPreference.values()[genderIndex] : null;
			showFacebookProfile();
		}
		strategy.bindFieldListeners(this);

		findViewById(ViewIds.btnDateOfBirth).setOnClickListener(new DatePickerClickListener(this));
		findViewById(ViewIds.facebook_connect).setOnClickListener(new FacebookLoginClickListener(this));
		findViewById(ViewIds.btnJoinNow).setOnClickListener(new HideKeyboardClickListener(this));
	}

	@Override
	public final boolean isSignInExempt() {
		return true;
	}

	@Override
	public final String getScreenName() {
		return "Register";
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The helper sees every result, whatever the request code.
		facebookAuth.a(requestCode, resultCode, data);
	}

	@Override
	public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// Only the date changes; the time of day stays that of the calendar, so birthDate carries
		// it too.
		birthCalendar.set(year, monthOfYear, dayOfMonth);
		birthDate = birthCalendar.getTimeInMillis();
		// Shown in the device's own date format.
		ViewUtils.setViewText(this, ViewIds.btnDateOfBirth, DateFormat.getDateFormat(this).format(birthCalendar.getTime()));
	}

	/**
	 * Facebook has signed the user in; the profile is fetched next.
	 */
	final void onFacebookAuthorized() {
		// Progress stays until onUserIdLoaded, onError4 or setSignUpEnabled hides it.
		setProgressVisible(true);
	}

	final void setSignUpEnabled(boolean enabled) {
		setProgressVisible(false);
		findViewById(ViewIds.btnJoinNow).setEnabled(enabled);
	}

	/**
	 * Checks the form (e-mail, password, flirtname, the terms and an age of at least 18) and, when
	 * it is complete, sends the sign-up with the entered password. Gender and who to flirt with
	 * are tabs, which always have one chosen.
	 */
	final void showEnterPassword() {
		email = ViewUtils.getViewText(this, ViewIds.formEmail).trim();
		password = ViewUtils.getViewText(this, ViewIds.formPassword);
		flirtName = ViewUtils.getViewText(this, ViewIds.formFlirtName).trim();
		int genderIndex = ((TabButtonHolder) findViewById(ViewIds.formGender)).getSelectedIndex();
		int flirtWithIndex = ((TabButtonHolder) findViewById(ViewIds.formFlirtWith)).getSelectedIndex();

		// &= rather than && so every field's error is shown or hidden in one pass.
		boolean valid = showFieldError(ViewUtils.isValidEmail(email), ViewIds.formEmailError);
		valid &= showFieldError(password.length() > 0, ViewIds.formPasswordError);
		valid &= showFieldError(flirtName.length() > 0, ViewIds.formFlirtNameError);
		valid &= showFieldError(ViewUtils.isViewChecked(this, ViewIds.formTandC), ViewIds.formTandCError);
		if (!valid) {
			return;
		}
		// Age is checked only after all fields pass.
		if (!isAdult()) {
			showErrorMessage(ResourceIds.register_error_too_young);
			return;
		}

		// The tab order of both choices follows GenderPreference after its "none".
		ProfileDetails request = new ProfileDetails();
		request.title = email;
		request.text = password;
		request.url = flirtName;
		// Tab 0 gives values()[1], tab 1 gives values()[2]; this is the inverse of ordinal() - 1
		// in showFacebookProfile.
		request.thumbnail = GenderPreference.values()[genderIndex + 1];
		request.fullImage = GenderPreference.values()[flirtWithIndex + 1];
		request.timestamp = birthDate;
		request.hidden = ViewUtils.isViewChecked(this, ViewIds.formNewsletter);
		showLoading(true);
		// The outcome arrives in onConversationLoaded, onConversationError or
		// onConversationMissing.
		new LoadConversationTask(this, this, request).execute();
	}

	private boolean isAdult() {
		// No chosen date counts as too young.
		if (birthDate == 0) {
			return false;
		}
		try {
			// Calendar's month is 0-based and is passed on as it is.
			return ViewUtils.getAge(birthCalendar.get(Calendar.YEAR), birthCalendar.get(Calendar.MONTH), birthCalendar.get(Calendar.DAY_OF_MONTH)) >= 18;
		} catch (IllegalArgumentException e) {
			// A birth date in the future
			return false;
		}
	}

	private boolean showFieldError(boolean valid, int errorViewId) {
		// Returns valid unchanged so the checks chain with &=.
		ViewUtils.setViewVisibility(this, errorViewId, valid ? View.GONE : View.VISIBLE);
		return valid;
	}

	/**
	 * Fills the form with what Facebook told about the user.
	 */
	private void showFacebookProfile() {
		if (email != null) {
			ViewUtils.setViewText(this, ViewIds.formEmail, email);
		}
		if (birthDate != 0) {
			birthCalendar.setTimeInMillis(birthDate);
			// The Facebook date goes through the picker's path so the button shows it; the view is
			// not used there.
			onDateSet(null, birthCalendar.get(Calendar.YEAR), birthCalendar.get(Calendar.MONTH), birthCalendar.get(Calendar.DAY_OF_MONTH));
		}
		// Only MALE or FEMALE pick a tab; ordinal() - 1 turns them into the tab index.
		if (gender == GenderPreference.MALE || gender == GenderPreference.FEMALE) {
			((TabButtonHolder) findViewById(ViewIds.formGender)).setSelectedItem(gender.ordinal() - 1, true);
		}
		if (facebookId != null) {
			ViewUtils.setViewVisibility(this, ViewIds.facebook_register_description, View.VISIBLE);
		}
	}

	@Override
	public final void onUserIdLoaded(Long id) {
		setProgressVisible(false);
		if (id != null) {
			// The Facebook user already has an account: the caller signs in with it.
			Intent result = new Intent();
			result.putExtra("com.selrania.flirtodroid.ui.activities.FACEBOOK_ID_EXTRA", facebookId);
			setResult(RESULT_OK, result);
			finish();
		} else {
			// No account for this Facebook user yet: the form is filled for sign-up.
			showFacebookProfile();
		}
	}

	@Override
	public final void onError4(Exception error) {
		setProgressVisible(false);
		showError(error);
	}

	@Override
	public final void onConversationLoaded(Credentials result) {
		showLoading(false);
		// Login signs in with these once this screen has closed.
		SessionStore.username = flirtName;
		SessionStore.password = password;
		Intent data = new Intent();
		// The caller reads this key as spelled here, without the package prefix the other extras
		// use.
		data.putExtra("ACCOUNT_CREATION_SUCCESS_EXTRA", true);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public final void onConversationError(Exception e) {
		showLoading(false);
		showError(e);
	}

	/**
	 * The flirtname is taken: three free variants of it are offered.
	 */
	@Override
	public final void onConversationMissing(String url) {
		showLoading(false);
		showFieldError(false, ViewIds.formFlirtNameError);
		SignupStrategyHolder.getInstance().getStrategy().showNameSuggestions(this, url);
	}
}
