/*
 * Lets the user write a complaint about a profile and sends it, with the profile's name and id, to
 * the admin account through SendGiftTask, which reports back through onGiftSent or onStatusError.
 * onCreate resolves the name shown and wires the field and button. sendReport shows progress and
 * disables the button until one callback ends it: success closes the screen with a toast, and
 * failure re-enables the button and presents the error.
 */
package com.selrania.flirtodroid.ui.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selrania.flirtodroid.model.ProfileSize;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.network.WebServiceException;
import com.selrania.flirtodroid.tasks.SendGiftListener;
import com.selrania.flirtodroid.tasks.SendGiftTask;
import com.selrania.resources.Layouts;
import com.selrania.resources.ResourceIds;
import com.selrania.resources.ViewIds;

/**
 * Reports a profile for abuse. The complaint goes to the admin as a message, the way any message
 * is sent, naming the reported profile.
 */
public class ReportAbuse extends Base implements SendGiftListener {

	/** The admin's profile, the one UberProfile.isAnonymous recognises. */
	private static final long ADMIN_ID = -23L;

	EditText complaintField;
	private long profileId;
	private String flirtname;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layouts.activity_report_abuse);
		setTitle(ResourceIds.flirtbar_abuse_title);

		// With no extra in the intent the id is 0, and the lookups below run with that id.
		profileId = getIntent().getLongExtra("com.selrania.flirtodroid.intent.extra.profileid", 0);
		// The cached full profile is preferred, then the thumbnail-sized one; with neither the id
		// itself is shown, so for id 42 the screen reads "42".
		UberProfile profile = SharedData.getInstance().getProfile(profileId, ProfileSize.Uber);
		if (profile == null) {
			profile = SharedData.getInstance().getProfile(profileId, ProfileSize.Thumb);
		}
		flirtname = profile != null ? profile.getName() : String.valueOf(profileId);
		((TextView) findViewById(ViewIds.flirtname)).setText(flirtname);

		complaintField = (EditText) findViewById(ViewIds.complaint);
		Button submit = (Button) findViewById(ViewIds.submit);
		// Nothing can be sent until the complaint has some text.
		submit.setEnabled(false);
		complaintField.addTextChangedListener(new ReportTextWatcher(this, submit));
		submit.setOnClickListener(new ReportAbuseClickListener(this));
	}

	final void sendReport() {
		// The format string receives the name, the id and the complaint text in that order, so its
		// placeholders must match those three arguments.
		String message = String.format(getString(ResourceIds.flirtbar_abuse_complaint_admin_message),
				flirtname, profileId, complaintField.getText().toString());
		setProgressVisible(true);
		// The button stays off while the task runs, so a second tap cannot send the same report
		// twice.
		findViewById(ViewIds.submit).setEnabled(false);
		new SendGiftTask(getApplicationContext(), this, ADMIN_ID, message).execute();
	}

	@Override
	public final void onGiftSent(int gift, long senderId, long targetId) {
		setProgressVisible(false);
		showToastRes(ResourceIds.flirtbar_abuse_reported);
		finish();
	}

	@Override
	public final void onStatusError(WebServiceException error) {
		setProgressVisible(false);
		// The button is re-enabled here so the user can retry with the text they already typed.
		findViewById(ViewIds.submit).setEnabled(true);
		error.presentError(this);
	}
}
