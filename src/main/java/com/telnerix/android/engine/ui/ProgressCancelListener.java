/*
 * Runs when its dialog is cancelled and cancels the held ZongUI flow as well.
 */
package com.telnerix.android.engine.ui;

import android.content.DialogInterface;

final class ProgressCancelListener implements DialogInterface.OnCancelListener {
	private ZongUI zongUI;

	ProgressCancelListener(final ZongUI zongUI) {
		this.zongUI = zongUI;
	}

	@Override
	public final void onCancel(final DialogInterface dialogInterface) {
		zongUI.cancel();
	}
}
