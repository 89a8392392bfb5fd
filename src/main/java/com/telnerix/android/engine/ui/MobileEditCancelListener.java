/*
 * Dialog button handler that dismisses its dialog without reading or saving any input.
 */
package com.telnerix.android.engine.ui;

import android.content.DialogInterface;

final class MobileEditCancelListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
