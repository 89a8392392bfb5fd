/*
 * Dialog button handler that tells the held ZongUI to continue after the carrier-down state,
 * ignoring which button was pressed.
 */
package com.telnerix.android.engine.ui;

import android.content.DialogInterface;

final class CarrierDownContinueListener implements
		DialogInterface.OnClickListener {

	private ZongUI zongUI;

	CarrierDownContinueListener(final ZongUI zongUI) {
		this.zongUI = zongUI;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		zongUI.continueAfterCarrierDown();
	}
}
