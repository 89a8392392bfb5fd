/*
 * Enables the report's send button only while the complaint field holds between 1 and 300
 * characters.
 */
package com.selrania.flirtodroid.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

final class ReportTextWatcher implements TextWatcher{

	final ReportAbuse activity;
	private final Button sendButton;
	
	ReportTextWatcher(ReportAbuse activity, Button sendButton){
		this.activity = activity;
		this.sendButton = sendButton;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Reads the activity's complaintField rather than s, so the length always comes from that
		// field.
		int len = this.activity.complaintField.getText().length();
		
		// An empty field, or 301 or more characters, disables the button.
		this.sendButton.setEnabled(len > 0 && len <= 300);              
	}

}
