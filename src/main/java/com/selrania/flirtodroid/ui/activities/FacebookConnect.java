/*
 * Links a Facebook identity to a flirtname, either by signing in as an existing user or by
 * creating a new account. onCreate fills the flirtname box from the intent extras and hands the
 * Facebook id to a LoginController. The create button goes through FacebookConnectClickListener.
 * openRegister forwards the same extras to Register. A RESULT_OK from that screen is passed back
 * to this screen's caller with ACCOUNT_CREATION_SUCCESS_EXTRA, and this screen closes. onDestroy
 * cancels any login task the controller still runs.
 */
package com.selrania.flirtodroid.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.selrania.resources.Layouts;
import com.selrania.resources.ResourceIds;
import com.selrania.resources.ViewIds;
import com.selrania.flirtodroid.ui.LoginController;
import com.selrania.flirtodroid.util.ViewUtils;

public class FacebookConnect extends Base
{
	private LoginController loginHelper;
	/**
	 * Kept from the launching intent so that openRegister can pass the flirtname and Facebook id
	 * on to Register.
	 */
	private Bundle extras;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        setContentView(Layouts.activity_facebook_connect);
	    setTitle(ResourceIds.app_name);
	    
	    setUpHeader();
	    
	    ViewUtils.setViewText(this, ViewIds.loginButton, ResourceIds.facebook_existing_user_btn);
	    
	    loginHelper = new LoginController(this);
	
	    // Without extras, the flirtname box stays empty and no credentials are set on the
	    // controller.
	    extras = getIntent().getExtras();
	    if (extras != null)
	    {
	        TextView flirtnameBox = (TextView) ViewUtils.findView(this, ViewIds.formFlirtname);
	        flirtnameBox.setText(extras.getString("com.selrania.flirtodroid.ui.activities.FLIRTNAME_EXTRA"));
	        
	        String userId = extras.getString("com.selrania.flirtodroid.ui.activities.FACEBOOK_ID_EXTRA");
	        // The Facebook id from the extras is passed as the first credential together with the
	        // literal "fbc".
	        loginHelper.setCredentials(userId, "fbc");
	    }
	    
        Button createButton = (Button)findViewById(ViewIds.create_account_btn);

        createButton.setOnClickListener(new FacebookConnectClickListener(this));
	}
	

	protected final void openRegister()
	{
        Intent intent = new Intent(this, Register.class);
        if (extras != null)
        {
        	intent.putExtras(extras);
        }
        // Request code 2002 is the value onActivityResult checks before treating RESULT_OK as a
        // finished registration.
        startActivityForResult(intent, 2002);
	}
	
	@Override
	public final String getScreenName() { return "FacebookConnect"; }
	@Override
	public final boolean isSignInExempt() { return true; }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// A successful registration closes this screen with RESULT_OK and tells the caller, so that
		// Login signs in with the new account.
		if (requestCode == 2002)
		{
			if (resultCode == RESULT_OK)
			{
		        Intent nextPage = new Intent();
		        nextPage.putExtra("ACCOUNT_CREATION_SUCCESS_EXTRA", true);
		        setResult(RESULT_OK, nextPage);
		        finish();
			}
		}
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		// loginHelper is still null if onCreate failed before creating it, hence the check.
		if (loginHelper != null)
		{
			loginHelper.cancelLoginTask();
		}
	}	
}
