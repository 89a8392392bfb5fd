/*
 * Button click handler that closes the ZongUI it holds by calling close(); the byte constructor
 * argument is ignored.
 */
package com.telnerix.android.engine.ui;

import android.view.View;

final class CloseListener implements View.OnClickListener {
	private ZongUI zongUI;

	private CloseListener(final ZongUI zongUI) {
		this.zongUI = zongUI;
	}

	CloseListener(final ZongUI zongUI, final byte unused) {
		this(zongUI);
	}

	@Override
	public final void onClick(final View v) {
		zongUI.close();
	}
}
