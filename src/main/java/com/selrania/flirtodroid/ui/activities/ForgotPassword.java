/*
 * Requests a password reset for a flirtname. Submitting by key or button calls submitRequest,
 * which locks the field, hides the keyboard and starts a FetchStringTask with the entered name.
 * Any earlier task is cancelled first. The fetched text is shown in a dialog that can only be
 * closed with OK; an error is shown and the screen closes. onPause cancels the task and unlocks
 * the field. The help button opens an email chooser addressed to the help address.
 */
package com.selrania.flirtodroid.ui.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.selrania.resources.Layouts;
import com.selrania.resources.ResourceIds;
import com.selrania.resources.ViewIds;
import com.selrania.flirtodroid.tasks.StringFetchListener;
import com.selrania.flirtodroid.tasks.FetchStringTask;

public class ForgotPassword extends Base implements StringFetchListener
{
    EditText flirtnameField;
    private Button helpButton;
    FetchStringTask resetTask;
    
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	    setContentView(Layouts.activity_forgot_password);
	    setTitle(ResourceIds.forgot_password_title);
	    setUpHeader();
	    flirtnameField = (EditText) findViewById(ViewIds.formForgotFlirtname);
	    // The header has a help button under the same id, so the search starts at the content.
	    helpButton = (Button) findViewById(ViewIds.content).findViewById(ViewIds.helpButton);
	    // The keyboard stays hidden when the screen opens until the user taps the field.
	    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	    helpButton.setOnClickListener(new SendHelpEmailListener(this));
	
	    flirtnameField.setOnKeyListener(new SubmitOnKeyListener(this));
	    
	    Button submitButton = (Button) findViewById(ViewIds.formForgotSend);
	    submitButton.setOnClickListener(new SubmitClickListener(this));
	}

	/**
	 * Hides the keyboard and starts the password request for the entered flirtname, if any.
	 */
	static void submitRequest(ForgotPassword password)
	{
		// An empty field does nothing and gives no message.
		if (password.flirtnameField.getText().length() != 0)
		{
			// The field stays disabled while the request runs; in this class only onPause enables
			// it again.
			password.flirtnameField.setEnabled(false);
			((InputMethodManager) password.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(password.flirtnameField.getWindowToken(), 0);

			if (password.resetTask != null)
			{
				// An earlier request is cancelled before the new one starts.
				password.resetTask.cancel(true);
			}

			password.resetTask = new FetchStringTask(password, password.flirtnameField.getText().toString());
			password.resetTask.execute();
		}
	}

	@Override
	public final String getScreenName() { return "ForgotPassword"; }
	
	@Override
	public void onPause()
	{
		super.onPause();

		// resetTask is not cleared after it finishes, so once a request has been sent, every pause
		// cancels it and enables the field.
		if (this.resetTask != null)
		{
			resetTask.cancel(true);
			flirtnameField.setEnabled(true);
		}

	}

	@Override
	public final boolean isSignInExempt() { return true; }
	
	public final void sendHelpEmail()
	{
	    Intent i = new Intent(Intent.ACTION_SEND);
	    // The intent sets only the type and the recipient; the chooser lets the user pick the
	    // email app.
	    i.setType("plain/text");
	    i.putExtra(Intent.EXTRA_EMAIL, new String[] { getString(ResourceIds.email_help) });
	    startActivity(Intent.createChooser(i, "Choose email client"));
	}

	@Override
	public final void onStringFetched(String result)
	{
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle(getString(ResourceIds.request_password))
    	.setMessage(result)
    	.setCancelable(false)
    	.setPositiveButton(ResourceIds.ok, new DismissDialogListener2(this));
    	AlertDialog alert = builder.create();
    	alert.show();
	}

	@Override
	public final void onStringError(Exception error)
	{
		showError(error);
		finish();
	}
}
