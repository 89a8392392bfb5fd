package com.telnerix.android.engine.device;

import android.telephony.TelephonyManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The phone's state as the payment screens need it (SIM country, carrier, own number), and the
 * rules that turn a typed number into international form and hide all but its last digits.
 */
public class NumberMasker {

	/** Dialling codes of the countries payments are taken in. */
	private static final Map<String, String> dialCodes = new HashMap<String, String>();
	static {
		dialCodes.put("US", "1");
		dialCodes.put("GB", "44");
		// "UK" and "GB" both give 44.
		dialCodes.put("UK", "44");
		dialCodes.put("AU", "61");
		dialCodes.put("DE", "49");
		dialCodes.put("IE", "353");
		dialCodes.put("IT", "39");
		dialCodes.put("ES", "34");
		dialCodes.put("PT", "351");
	}

	private final String simCountry;
	private final String carrier;
	private final String lineNumber;

	public NumberMasker(final TelephonyManager telephonyManager) {
		// TelephonyManager gives a lower-case ISO code; normalize upper-cases it before the
		// lookup.
		simCountry = telephonyManager.getSimCountryIso();
		carrier = telephonyManager.getNetworkOperatorName();
		String number = null;
		try {
			number = telephonyManager.getLine1Number();
		} catch (SecurityException e) {
			// Without the phone-state permission the number stays unknown.
		}
		lineNumber = number;
	}

	public final String getSimCountry() {
		return simCountry;
	}

	public final String getLineNumber() {
		return lineNumber;
	}

	@Override
	public String toString() {
		// Only the last four digits of the own number reach logs.
		return "simCountry=" + simCountry + " carrier=" + carrier + " number=" + mask(simCountry, lineNumber);
	}

	/**
	 * The number with every digit but the last four shown as '*', in international form when it
	 * can be read in the given country. Null stays null.
	 */
	public static String mask(final String country, final String number) {
		if (number == null) {
			return null;
		}
		final String normalized = normalize(number, country);
		// A number that can't be normalized is masked as typed, with non-digits kept.
		final String shown = normalized != null ? normalized : number;
		final StringBuilder masked = new StringBuilder(shown.length());
		// "+447700900123" becomes "+********0123". With four characters or fewer nothing is
		// hidden.
		final int visibleFrom = shown.length() - 4;
		for (int i = 0; i < shown.length(); i++) {
			final char ch = shown.charAt(i);
			masked.append(i < visibleFrom && Character.isDigit(ch) ? '*' : ch);
		}
		return masked.toString();
	}

	/**
	 * The number in international form ("+" and 8 to 15 digits), read as a national number of
	 * the given ISO country when it has no "+" or "00" prefix; null when it is not a valid number.
	 * Example: "07700 900123" in GB gives "+447700900123".
	 */
	public static String normalize(final String number, final String countryCode) {
		if (number == null) {
			return null;
		}
		// Spaces, dashes and brackets go; a '+' is kept and checked below.
		String digits = number.replaceAll("[^0-9+]", "");
		if (digits.startsWith("00")) {
			digits = "+" + digits.substring(2);
		}
		if (!digits.startsWith("+")) {
			final String dialCode = countryCode == null ? null : dialCodes.get(countryCode.toUpperCase());
			if (dialCode == null) {
				return null;
			}
			// The national trunk 0 is dropped, except in Italy, where it belongs to the number.
			if (digits.startsWith("0") && !"39".equals(dialCode)) {
				digits = digits.substring(1);
			}
			digits = "+" + dialCode + digits;
		}
		final int digitCount = digits.length() - 1;
		// Any '+' past the front fails. The count leaves out the '+', so "+447700900123" has 12
		// digits.
		if (digits.lastIndexOf('+') != 0 || digitCount < 8 || digitCount > 15) {
			return null;
		}
		return digits;
	}
}
