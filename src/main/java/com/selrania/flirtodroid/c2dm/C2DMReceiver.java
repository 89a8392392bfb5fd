/*
 * Handles push-service broadcasts. A registration result is logged and re-requested on a temporary
 * outage, reported on unregistration, or sent to the server when a profile is loaded. When that
 * request succeeds, a setting task enables each of alert types 1, 4 and 2 that the profile allows.
 * A received message becomes a dashboard notification only when its profile id matches the
 * session.
 */
package com.selrania.flirtodroid.c2dm;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.app.ErrorDisplayMode;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.network.SessionStore;
import com.selrania.flirtodroid.network.WebServiceException;
import com.selrania.flirtodroid.tasks.BooleanSettingListener;
import com.selrania.flirtodroid.tasks.BooleanSettingTask;
import com.selrania.flirtodroid.tasks.RequestListener;
import com.selrania.flirtodroid.tasks.SendRequestTask;
import com.selrania.flirtodroid.ui.activities.Dashboard;
import com.selrania.resources.ResourceIds;

public class C2DMReceiver extends BroadcastReceiver implements RequestListener, BooleanSettingListener {

	/**
	 * Handles C2DM registration and message broadcasts
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		
		//Catch android exception
		try {
			
			//Registration broadcast received
			if (intent.getAction().equals("com.google.android.c2dm.intent.REGISTRATION")) {
				// The extras are checked in the order error, unregistered, registration_id, so an
				// intent carrying an error is never treated as a successful registration even if
				// it also has an id.
				String registrationId = intent.getStringExtra("registration_id");
				String error = intent.getStringExtra("error");

				//Registration error received
				if (error != null) {
					Log.e("C2DMReceiver", "Registration error: " + error);
					//Retry registration only when the service is temporarily unavailable
					if ("SERVICE_NOT_AVAILABLE".equals(error)) {
						// Re-sends the registration request, using an empty broadcast
						// PendingIntent as the app identity and the sender read from resources;
						// any other error code is only logged.
						Intent regIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
						regIntent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
						regIntent.putExtra("sender", context.getString(ResourceIds.c2dm_email));
						context.startService(regIntent);
					}
				}
				
				//Registration revoked
				else if (intent.getStringExtra("unregistered") != null) {
					App.showMessage(context, "Unregistration done, new messages from the authorized sender will be rejected", 
						Toast.LENGTH_SHORT, ErrorDisplayMode.TOAST, false);
				}
				
				// Send the Registration id to the server to persist
				else if (registrationId != null) {
						Log.i("C2DMReceiver", "Registration Successfull");
						Log.i("C2DMReceiver", "Registration id received");
						
						Log.d("C2DMReceiver", "Setting push alerts...");
						
						// Without a loaded profile the id is only logged, so neither the server
						// request nor the alert settings follow.
						if(SharedData.getInstance().getMyProfile() != null){
							Log.i("C2DMReceiver", "Registration Profile Id: " + SharedData.getInstance().getMyProfile().getId());
							//send the registration id out
							new SendRequestTask(this, registrationId, context.getApplicationContext()).execute();
						}
												
				}
				
			}// Registration broadcast received
						
			//Check if push notification is received
			else if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")) {
				
				Log.d("C2DMReceiver", "Message Received");
				
                //Get message
                String message = intent.getExtras().getString("message");    
                // Parsing throws on a missing or non-numeric profile_id or alert_type, and the
                // outer catch then ends handling without a notification.
                int profileId = Integer.parseInt(intent.getExtras().getString("profile_id"));                
                Integer.parseInt(intent.getExtras().getString("alert_type"));
                
                
                Log.d("C2DMReceiver", "Profile ID Received: " + profileId);
                Log.d("C2DMReceiver", "Login Session Profile Id: " + SessionStore.profileId);
                
                //Check if the profile is the logged in user
                if(profileId == SessionStore.profileId){
                	// Only the session's own profile gets a notification; messages for any other
                	// id are dropped after logging.
                	Intent i = new Intent(context, Dashboard.class);              
                	App.showNotification(message, i, context);    
                }

			}// Message broadcast received

		} catch (Exception e) {
			// Any exception, including a null action or missing extras, is printed and swallowed
			// so the receiver returns normally.
			e.printStackTrace();
		}// catch android exception

	}//receive value of push alert

	// Events for sending push notification id
	@Override
	public final void onRequestSent() {		
		Log.i("C2DMReceiver", "Push alert Successfull");
				
		UberProfile profile = SharedData.getInstance().getMyProfile();
		if(profile != null){
			// The profile is read at callback time and each permitted alert type starts its own
			// setting task, in the order 1, 4, 2; a profile may allow any subset.
			if (profile.canUseAlert(1)) {
				requestAlertOption(1);
			}
			if (profile.canUseAlert(4)) {
				requestAlertOption(4);
			}
			if (profile.canUseAlert(2)) {
				requestAlertOption(2);
			}
		}
	}
	@Override
	public final void onRequestFailed() {		
		Log.e("C2DMReceiver", "Push alert Failed");
	}
	
	private void requestAlertOption(int alertType) {
		// Starts one task per call that sets the given alert type to true and reports back to this
		// receiver.
		new BooleanSettingTask(this, alertType, true).execute();
	}

	/*
	 * Events on setting push alert options
	 */
	@Override
	public final void onSettingChanged(int settingId, boolean newValue) {		
		Log.i("C2DMReceiver", "Set alert option Successfull");
	}
	@Override
	public final void onSettingError(WebServiceException ex) {
		Log.e("C2DMReceiver", "set Alert option Failed");
	}
		
}// class
