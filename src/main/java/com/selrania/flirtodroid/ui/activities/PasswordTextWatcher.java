package com.selrania.flirtodroid.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the change button of ChangePassword only while all three fields are filled and the new
 * password matches its confirmation.
 */
final class PasswordTextWatcher implements TextWatcher {
	final ChangePassword owner;

	PasswordTextWatcher(ChangePassword owner) {
		this.owner = owner;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		String current = owner.currentPassword.getText().toString();
		String newPassword = owner.newPassword.getText().toString();
		String confirm = owner.confirmPassword.getText().toString();
		// Example: "a", "b", "b" enables the button; "a", "b", "B" or an empty current password
		// disables it. The comparison is case-sensitive and has no length rule.
		owner.changeButton.setEnabled(current.length() > 0 && newPassword.length() > 0
				&& newPassword.equals(confirm));
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
