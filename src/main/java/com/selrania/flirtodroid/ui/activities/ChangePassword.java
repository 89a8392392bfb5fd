/*
 * Lets the user change their password through three fields watched by one PasswordTextWatcher and
 * a button whose ChangePasswordSubmitListener handles the click. Results come back through the
 * PasswordChangeListener callbacks, which first hide the loading indicator, then show a success or
 * failure toast or put an error into the error TextView.
 */
package com.selrania.flirtodroid.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selrania.R;
import com.selrania.flirtodroid.network.WebServiceException;
import com.selrania.flirtodroid.tasks.PasswordChangeListener;

import java.net.SocketException;

public class ChangePassword extends Base implements PasswordChangeListener {

	@Override
	public final String getPageName() {
		return "MyProfile.ChangePassword";
	}

	EditText currentPassword;
	EditText newPassword;
	EditText confirmPassword;
	Button changeButton;
	private TextView errorText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_change_password);
		setTitle(R.string.change_password_title);

		this.currentPassword = (EditText) findViewById(R.id.edit_current_password);
		this.newPassword = (EditText) findViewById(R.id.edit_new_password);
		this.confirmPassword = (EditText) findViewById(R.id.edit_confirm_password);
		this.changeButton = (Button) findViewById(R.id.btn_change_password);
		this.errorText = (TextView) findViewById(R.id.error);

		this.currentPassword.addTextChangedListener(this.watcher);
		this.newPassword.addTextChangedListener(this.watcher);
		this.confirmPassword.addTextChangedListener(this.watcher);

		this.changeButton.setOnClickListener(new ChangePasswordSubmitListener(this));
	}

	@Override
	public final void onResult(Boolean result) {
		showLoading(false);

		if (result.booleanValue()) {
			// The duration 1 is the value of Toast.LENGTH_LONG; success and failure differ only in
			// the string shown.
			showToastResWithDuration(R.string.change_password_success, 1);
		}
		else {
			showToastResWithDuration(R.string.change_password_failure, 1);
		}
	}

	@Override
	public final void onError(WebServiceException exception) {
		showLoading(false);

		// A SocketException as the cause shows the generic network message; any other error shows
		// its own message text.
		if (exception.getCause() instanceof SocketException) {
			this.errorText.setText(R.string.error_network_message);
		}
		else {
			this.errorText.setText(exception.getMessage());
		}

		this.errorText.setVisibility(View.VISIBLE);
	}

	/**
	 * Field initializers run before onCreate, so the watcher already exists when the three fields
	 * register it.
	 */
	private PasswordTextWatcher watcher = new PasswordTextWatcher(this);
}
