package com.selrania.flirtodroid.ui.activities;

import android.view.View;

/**
 * Cancel only dismisses the dialog.
 */
final class DeleteFreaksCancelClickListener implements View.OnClickListener {

	DeleteFreaksCancelClickListener(DeleteFreaks freaks) {
		this.freaks = freaks;
	}

	@Override
	public final void onClick(View view) {
		this.freaks.dismissDialog();
	}

	final DeleteFreaks freaks;
}
