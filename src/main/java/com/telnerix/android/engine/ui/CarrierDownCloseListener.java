/*
 * Dialog button handler that calls cancel() on the held ZongUI, whichever button index it
 * receives.
 */
package com.telnerix.android.engine.ui;

import android.content.DialogInterface;

final class CarrierDownCloseListener implements
		DialogInterface.OnClickListener {

	private ZongUI zongUI;

	CarrierDownCloseListener(final ZongUI zongUI) {
		this.zongUI = zongUI;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		zongUI.cancel();
	}
}
