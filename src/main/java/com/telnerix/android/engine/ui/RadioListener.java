/*
 * Click handler for the price radio buttons: it unchecks every button except the clicked one and
 * stores the clicked button's position as the selected price index.
 */
package com.telnerix.android.engine.ui;

import android.view.View;
import android.widget.RadioButton;

final class RadioListener implements View.OnClickListener {
	private ZongUI zongUI;

	private RadioListener(final ZongUI zongUI) {

		this.zongUI = zongUI;
	}

	RadioListener(final ZongUI zongUI, final byte unused) {
		this(zongUI);
	}

	@Override
	public final void onClick(final View v) {
		int index = 0;
		for (RadioButton button : zongUI.radioButtons) {
			if (button != v) {
				button.setChecked(false);
			} else {
				zongUI.getPaymentRequest().setSelectedPriceIndex(index);
			}

			index++;
		}
	}
}
