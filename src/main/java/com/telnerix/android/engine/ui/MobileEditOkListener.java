/*
 * Handles OK on the mobile-number dialog by reading the typed text, storing it as the request's
 * mobile number and showing a masked form in the ZongUI's number view.
 */
package com.telnerix.android.engine.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.telnerix.android.engine.activities.ZongPaymentRequest;
import com.telnerix.android.engine.device.NumberMasker;
import com.telnerix.android.engine.device.PhoneStateHelper;
import com.telnerix.android.engine.dispatch.MobileNumberResolver;
import com.telnerix.android.engine.error.TextSanitizer;

final class MobileEditOkListener implements DialogInterface.OnClickListener {
	private ZongUI zongUI;
	private final EditText noteField;
	private final ZongPaymentRequest request;

	MobileEditOkListener(final ZongUI zongUI, final EditText noteField,
			final ZongPaymentRequest request) {

		this.zongUI = zongUI;
		this.noteField = noteField;
		this.request = request;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// The input is sanitized and trimmed, and blank input becomes null rather than an empty
		// string.
		String value = TextSanitizer.sanitize(
				noteField.getText().toString()).trim();
		if ("".equals(value)) {
			value = null;
		}

		PhoneStateHelper.getInstance();
		PhoneStateHelper.getPhoneState(zongUI);

		boolean validated = request.isValidated();
		// For an unvalidated request the number is normalized with the request's country code, and
		// only a non-null result replaces the stored number, so a null result leaves the view
		// showing the previous number.
		if (!validated) {
			value = NumberMasker.normalize(value, request.getCountryCode());

			if (value != null) {
				MobileNumberResolver.storeMobileNumber(zongUI, value);
				request.setMobileNumber(value);
			}

			zongUI.mobileNumberView.setText(NumberMasker.mask(
					zongUI.getPaymentRequest().getCountryCode(),
					request.getMobileNumber()));
		} else {
			// A validated request stores the value as typed, null included, without normalization.
			request.setMobileNumber(value);
			MobileNumberResolver.storeMobileNumber(zongUI, value);

			zongUI.mobileNumberView.setText(NumberMasker.mask(
					zongUI.getPaymentRequest().getCountryCode(),
					value));
		}
	}
}
