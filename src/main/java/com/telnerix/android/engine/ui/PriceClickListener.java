/*
 * Click handler for price text views: it checks the radio button at the clicked view's position,
 * unchecks the rest, and records that position as the selected price.
 */
package com.telnerix.android.engine.ui;

import android.view.View;
import android.widget.TextView;

final class PriceClickListener implements View.OnClickListener {
	private ZongUI zongUI;

	private PriceClickListener(final ZongUI zongUI) {
		this.zongUI = zongUI;
	}

	PriceClickListener(final ZongUI zongUI, final byte unused) {
		this(zongUI);
	}

	@Override
	public final void onClick(final View v) {
		int index = 0;
		// Needs priceViews and radioButtons in matching order, with at least as many radio buttons
		// as price views.
		for (TextView prices : zongUI.priceViews) {
			if (prices != v) {
				zongUI.radioButtons[index].setChecked(false);
			} else {
				zongUI.radioButtons[index].setChecked(true);
				zongUI.getPaymentRequest().setSelectedPriceIndex(index);
			}

			index++;
		}
	}
}
