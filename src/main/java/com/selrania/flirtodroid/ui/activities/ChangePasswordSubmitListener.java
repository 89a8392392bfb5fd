package com.selrania.flirtodroid.ui.activities;

import android.view.View;

import com.selrania.flirtodroid.tasks.PasswordChangeTask;

/**
 * Sends the current, new and confirmed password of ChangePassword to the server.
 */
final class ChangePasswordSubmitListener implements View.OnClickListener {
	final ChangePassword owner;

	ChangePasswordSubmitListener(ChangePassword owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.showLoading(true);
		// All three fields are sent as typed, with no checks here.
		new PasswordChangeTask(owner, owner.currentPassword.getText().toString(),
				owner.newPassword.getText().toString(), owner.confirmPassword.getText().toString()).execute();
	}
}
