/*
 * Button click handler that opens the purchase confirmation dialog through ZongUI's static helper,
 * for the instance it holds.
 */
package com.telnerix.android.engine.ui;

import android.view.View;

final class BuyListener implements View.OnClickListener {
	private ZongUI zongUI;

	private BuyListener(final ZongUI zongUI) {
		this.zongUI = zongUI;
	}

	BuyListener(final ZongUI zongUI, final byte unused) {
		this(zongUI);
	}

	@Override
	public final void onClick(final View v) {
		ZongUI.showConfirmDialog(zongUI);
	}
}
