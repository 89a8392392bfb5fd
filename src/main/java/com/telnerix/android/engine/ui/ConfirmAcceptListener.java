/*
 * Dialog button handler that passes acceptance of the confirmation on to the held ZongUI through
 * acceptConfirmation().
 */
package com.telnerix.android.engine.ui;

import android.content.DialogInterface;

final class ConfirmAcceptListener implements DialogInterface.OnClickListener {
	private ZongUI zongUI;

	ConfirmAcceptListener(final ZongUI zongUI) {
		this.zongUI = zongUI;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		zongUI.acceptConfirmation();
	}
}
