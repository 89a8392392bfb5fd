/*
 * Dialog button handler that only cancels the dialog it belongs to and holds no state.
 */
package com.telnerix.android.engine.ui;

import android.content.DialogInterface;

final class ConfirmRefuseListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.cancel();
	}
}
