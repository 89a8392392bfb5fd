package com.selrania.flirtodroid.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * OK on the "version no longer supported" dialog: opens the app's Market page so the user can
 * update.
 */
final class UnsupportedVersionClickListener implements DialogInterface.OnClickListener {

	UnsupportedVersionClickListener(Dashboard dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Dismissed first, so the dialog closes even when no store can open the page.
		dialog.dismiss();
		// The market scheme is handled by the store app; the id is this app's package name.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + dashboard.getPackageName()));
		try {
			dashboard.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	final Dashboard dashboard;
}
