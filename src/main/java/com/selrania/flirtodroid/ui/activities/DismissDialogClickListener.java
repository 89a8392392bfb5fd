/*
 * Dialog button handler that dismisses the dialog for any button; the dashboard it holds is not
 * touched by the click.
 */
package com.selrania.flirtodroid.ui.activities;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener {

	DismissDialogClickListener(Dashboard dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	final Dashboard dashboard;
}
