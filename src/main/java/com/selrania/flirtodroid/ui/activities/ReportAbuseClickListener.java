/*
 * Submits the report through ReportAbuse.sendReport when the view is clicked.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;

final class ReportAbuseClickListener implements View.OnClickListener {
	final ReportAbuse activity;

	ReportAbuseClickListener(ReportAbuse activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.sendReport();
	}

}
