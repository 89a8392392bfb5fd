/*
 * Button click handler that cancels the flow by calling cancel() on the ZongUI instance it was
 * built with.
 */
package com.telnerix.android.engine.ui;

import android.view.View;

final class CancelListener implements View.OnClickListener {
	private ZongUI zongUI;

	private CancelListener(final ZongUI zongUI) {
		this.zongUI = zongUI;
	}

	CancelListener(final ZongUI zongUI, final byte unused) {
		this(zongUI);
	}

	@Override
	public final void onClick(final View v) {
		zongUI.cancel();
	}
}
