/*
 * Drives the login form: it binds the name, password and login button views, starts LoginTask runs
 * and handles the results through the listener interfaces it implements. A successful login either
 * opens a reactivation prompt for a deactivated profile or fills shared labels, analytics and
 * session data and then closes the activity. Choosing Yes in that prompt sends a NotifyTask whose
 * onSuccess clicks the login button again, so the login is retried. Helper listeners in this
 * package read nameField, passwordField, loginButton and activity directly, so these fields must
 * be set before any of the helpers runs.
 */
package com.selrania.flirtodroid.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.selrania.resources.ResourceIds;
import com.selrania.resources.ViewIds;
import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.model.OptionCatalog;
import com.selrania.flirtodroid.model.GenderPreference;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.model.UserLocationManager;
import com.selrania.flirtodroid.network.SessionStore;
import com.selrania.flirtodroid.network.WebServiceException;
import com.selrania.flirtodroid.tasks.DeviceIdListener;
import com.selrania.flirtodroid.tasks.ExistenceCheckTask;
import com.selrania.flirtodroid.tasks.ExistenceListener;
import com.selrania.flirtodroid.tasks.LoginListener;
import com.selrania.flirtodroid.tasks.LoginTask;
import com.selrania.flirtodroid.tasks.NotifyListener;
import com.selrania.flirtodroid.tasks.NotifyTask;
import com.selrania.flirtodroid.referrer.ReferrerTracker;
import com.selrania.flirtodroid.signup.SignupStrategyHolder;
import com.selrania.flirtodroid.ui.activities.Base;
import com.flurry.android.FlurryAgent;

import java.util.Map;

public final class LoginController implements DeviceIdListener, LoginListener, NotifyListener, ExistenceListener {
   protected EditText nameField;
   protected EditText passwordField;
   protected Button   loginButton;
   /**
    * Kept in a field so that onSuccess can repeat a login through loginButton.performClick.
    */
   protected View.OnClickListener loginClickListener = new LoginClickListener(this);
   Base       activity;
   /**
    * Set only by setCredentials; when loginName is non-null, a successful login also starts an
    * ExistenceCheckTask with these values.
    */
   private String     loginName;
   private String     loginPassword;
   /**
    * At most one login runs at a time; each start method cancels the previous task before it
    * creates a new one.
    */
   private LoginTask  loginTask;
   /**
    * The error from the latest failed login, kept so that showLastError can show it later.
    */
   private Exception  lastException;
   
   public LoginController(Base activity) {
      
      // Any failure while binding views, such as a missing view ID, is printed and the activity is
      // closed, so the screen does not stay up half set up.
      try {
         this.activity = activity;
         
         nameField = (EditText) activity.findViewById(ViewIds.formFlirtname);
         passwordField = (EditText) activity.findViewById(ViewIds.formPassword);
         loginButton = (Button) activity.findViewById(ViewIds.loginButton);
         loginButton.setOnClickListener(loginClickListener);
         nameField.setText(SessionStore.username);
         passwordField.setText(SessionStore.password);
         passwordField.setTransformationMethod(new PasswordTransformationMethod());
         ImageView v = (ImageView) activity.findViewById(ViewIds.formHelp);
         v.setOnClickListener(new SignInHelpClickListener(this, activity));
         
         ((Button) activity.findViewById(ViewIds.forgotPasswordButton)).setOnClickListener(new ForgotPasswordClickListener(this, activity));
         
         // Add behaviour for enabling / disabling loginButton
         nameField.addTextChangedListener(new LoginFieldWatcher(this, (byte) 0));
         // Both fields share the same rule, so the button state follows whichever field changed
         // last.
         passwordField.addTextChangedListener(new LoginFieldWatcher(this, (byte) 0));
         
         // Sets the first button state by the same rule as LoginFieldWatcher, since fields
         // pre-filled from SessionStore fire no change events.
         if (nameField.getText().toString().length() == 0 || passwordField.getText().toString().length() == 0)
            loginButton.setEnabled(false);
         else
            loginButton.setEnabled(true);
      }
      catch (Throwable e) {
         e.printStackTrace();
         if (this.activity != null)
            this.activity.finish();
      }
   }

   /**
    * Fills the form only when no username is stored. The 100 ms delay makes DefaultsFillTask run
    * later on the main thread rather than from inside this call.
    */
   public final void fillDefaultCredentials() {
      if (SessionStore.username == null || SessionStore.username.length() == 0) {
         new Handler().postDelayed(new DefaultsFillTask(this), 100);
      }
   }

   public final String getFlirtName() {
      return nameField.getText().toString().trim();
   }
   
   public final void setCredentials(String name, String password) {
      this.loginName = name;
      this.loginPassword = password;
   }

   /**
    * Cancels any login already running before it starts the new one, so only the newest request's
    * result is handled.
    */
   public final void startLogin(String username, String password) {
      activity.showLoading(true);
      cancelLoginTask();
      loginTask = new LoginTask(this, username, password, activity.getApplicationContext());
      loginTask.execute();
   }
   
   public final void startTokenLogin(String token) {
      activity.showLoading(true);
      cancelLoginTask();
      loginTask = new LoginTask(this, token, activity.getApplicationContext());
      loginTask.execute();
   }
   
   /**
    * Safe to call with no task running; the field is cleared so that a later call does nothing.
    */
   public final void cancelLoginTask() {
      if (this.loginTask != null) {
         loginTask.cancel(true);
         loginTask = null;
      }
   }

   @Override
   public final void onLoginSuccess(final UberProfile myProfile) {
      try {
         activity.showLoading(false);
         // Location tracking starts unless the remember_locations setting in the FlirtoApp
         // preferences is false; a missing setting counts as true.
         if (activity.getSharedPreferences("FlirtoApp", Context.MODE_PRIVATE).getBoolean("remember_locations", true)) {
            UserLocationManager.getInstance().start(activity.getApplicationContext(), myProfile);
         }
         // For a deactivated profile the login stops here and the choice passes to the prompt: Yes
         // starts reactivation and No hands control back to the activity.
         if (myProfile.isDeactivated()) {
            final String lastDelivery = SharedData.getInstance()
                  .getLastDeliveryDate();
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
            alertBuilder
                  .setTitle(activity.getString(ResourceIds.login_reactivation_prompt_title))
                  .setMessage(
                        String.format(
                              activity.getString(ResourceIds.login_reactivation_prompt),
                              lastDelivery)).setCancelable(false)
                  .setPositiveButton(ResourceIds.yes, new ReactivateClickListener(this))
                  .setNegativeButton(ResourceIds.no, new CancelClickListener(this));
            alertBuilder.create().show();
         } else {
            App.online = true;
            
            // Fills the shared option catalog with the gender, mood and age labels after each
            // successful login.
            OptionCatalog labels = SharedData.getInstance().getLabelMaps();
            
            labels.addOption("genderLabels", "MALE", activity.getResources().getString(ResourceIds.flirts_with_men), 0);
            labels.addOption("genderLabels", "FEMALE", activity.getResources().getString(ResourceIds.flirts_with_women), 1);
            labels.addOption("genderLabels", "EITHER", activity.getResources().getString(ResourceIds.flirts_with_both), 2);
            
            labels.addOption("moodLabels", "SAINT", activity.getResources().getString(ResourceIds.mood_saint), 0);
            labels.addOption("moodLabels", "SINNER", activity.getResources().getString(ResourceIds.mood_sinner), 1);
            
            // The age values 1, 2, 4, 8 and 16 are single bits, so a set of ranges fits in one
            // number; 18-24 together with 30-34 is 1 + 4 = 5.
            labels.addOption("ageLabels", "age_pref_range1", "18-24", 1);
            labels.addOption("ageLabels", "age_pref_range2", "25-29", 2);
            labels.addOption("ageLabels", "age_pref_range3", "30-34", 4);
            labels.addOption("ageLabels", "age_pref_range4", "35-39", 8);
            labels.addOption("ageLabels", "age_pref_range5", "40+", 16);
            
            Map<String, String> deviceInfo = App.deviceInfo;
            UberProfile profile = SharedData.getInstance().getMyProfile();
            // The login is treated as cancelled when SharedData holds no profile, even though
            // onLoginSuccess received one.
            if (profile == null) {
               activity.setResult(Activity.RESULT_CANCELED);
               activity.finish();
               return;
            }
            
            // Picks the first bracket whose lower bound the age reaches, so 37 gives "35-40";
            // under 18 no Age_Range is written and any older value stays.
            if (profile.getAge() >= 40) {
               deviceInfo.put("Age_Range", "40+");
            } else if (profile.getAge() >= 35) {
               deviceInfo.put("Age_Range", "35-40");
            } else if (profile.getAge() >= 30) {
               deviceInfo.put("Age_Range", "30-34");
            } else if (profile.getAge() >= 25) {
               deviceInfo.put("Age_Range", "25-29");
            } else if (profile.getAge() >= 18) {
               deviceInfo.put("Age_Range", "18-24");
            }
            
            SharedData.getInstance().getSharedStrings().put("age", String.valueOf(profile.getAge()));
            // Any gender other than FEMALE is stored as "male".
            SharedData.getInstance().getSharedStrings().put("gender", profile.getGender() == GenderPreference.FEMALE ? "female" : "male");
            SharedData.getInstance().getSharedStrings().put("ua", App.clientVersion);
            
            SharedData.getInstance().getSharedStrings().put("android_id", ReferrerTracker.getAndroidId(activity));
            
            deviceInfo.put("Gender", profile.getGender().toString());
            long id = profile.getId();
            FlurryAgent.setUserId(String.valueOf(id));
            FlurryAgent.setAge(profile.getAge());
            // Flurry gets 0 for FEMALE and 1 for any other gender.
            FlurryAgent.setGender(profile.getGender() != GenderPreference.FEMALE ? (byte) 1 : (byte) 0);
            activity.setResult(Activity.RESULT_OK);
            Log.d("LoginController", "Profile Id: " + myProfile.getId());
            // loginName is non-null only after setCredentials, so a plain form login skips the
            // existence check.
            if (this.loginName != null) {
               activity.showLoading(true);
               new ExistenceCheckTask(this, id, loginName, loginPassword).execute();
            }
            // Registers for push messages; a failure there does not stop the login.
            App.checkNotificationService();
            // Finishes the activity started with request code 2009 before this activity itself is
            // finished.
            activity.finishActivity(2009);
            activity.finish();
            
            App.deviceInfo.put("Action", "Session.StartLogIn");
            activity.trackEvent("Session.StartLogIn", App.deviceInfo);
         }
      }
      catch (Throwable t) {
         t.printStackTrace();
         if (this.activity != null)
            this.activity.finish();
      }
   }

   /**
    * Does nothing until a login has failed; for a WebServiceException it also saves the username
    * through SessionStore.
    */
   public final void showLastError() {
      if (lastException != null) {
         activity.showError(lastException);
         if (lastException instanceof WebServiceException)
            SessionStore.saveUsername(activity);
      }
   }

   @Override
   public final void onLoginError(Exception e) {
      this.lastException = e;
      // When the signup strategy is skippable, the error is stored but not shown, and activity
      // 2009 is finished instead.
      boolean shouldFinishActivity = SignupStrategyHolder.getInstance()
            .getStrategy().isSkippable();

      if (!shouldFinishActivity) {
         showLastError();
      } else {
         activity.finishActivity(2009);
      }
   }

   /**
    * Called from ReactivateClickListener; the loading indicator stays on until NotifyTask reports
    * back through onSuccess.
    */
   protected final void startReactivation() {
      activity.showLoading(true);
      new NotifyTask(this).execute();
   }

   /**
    * Results from other tasks reach these empty methods and are ignored here.
    */
   @Override
   public final void onResult(Boolean result) {
   }

   @Override
   public final void onError(Exception ex) {
   }

   /**
    * Reactivation has completed, so clicking the login button repeats the login with the current
    * field contents.
    */
   @Override
   public final void onSuccess() {
      activity.showLoading(false);
      loginButton.performClick();
   }

   /**
    * Ends the loading state that DefaultsFillTask turned on, leaving the name field as it is.
    */
   @Override
   public final void onDeviceIdUnavailable() {
      activity.showLoading(false);
   }

   /**
    * Puts the name found by DeviceIdTask into the form; this also runs LoginFieldWatcher and so
    * updates the login button.
    */
   @Override
   public final void onDeviceIdLoaded(String flirtName) {
      activity.showLoading(false);
      nameField.setText(flirtName);
   }
}
