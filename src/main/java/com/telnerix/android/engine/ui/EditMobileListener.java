/*
 * Button click handler that asks the held ZongUI to show its mobile-number dialog; the byte
 * constructor argument is ignored.
 */
package com.telnerix.android.engine.ui;

import android.view.View;

final class EditMobileListener implements View.OnClickListener {
	private ZongUI zongUI;

	private EditMobileListener(final ZongUI zongUI) {
		this.zongUI = zongUI;
	}

	EditMobileListener(final ZongUI zongUI, final byte unused) {
		this(zongUI);
	}

	@Override
	public final void onClick(final View v) {
		zongUI.showMobileDialog();
	}
}
