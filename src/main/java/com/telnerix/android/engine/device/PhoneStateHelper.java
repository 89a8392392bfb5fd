package com.telnerix.android.engine.device;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.telnerix.android.engine.error.EngineLog;

/**
 * The Class PhoneStateHelper.
 */
public class PhoneStateHelper {

	/** TAG for logging. **/
	private static final String TAG = PhoneStateHelper.class.getSimpleName();

	/**
	 * Private constructor.
	 */
	private PhoneStateHelper() {
	}

	/**
	 * Package constructor used by the instance holder.
	 * 
	 * @param marker
	 *            Unused.
	 */
	PhoneStateHelper(byte marker) {
		// The marker byte only distinguishes this constructor from the private one.
		this();
	}

	/**
	 * responsible to get host phone state related with service
	 * 
	 * @param ctx
	 *            This context.
	 * @return the NumberMasker instance built from the telephony manager
	 */
	public static NumberMasker getPhoneState(final Context ctx) {
		// Builds a new NumberMasker on every call; nothing is cached, so each call reads the
		// telephony manager again.
		final TelephonyManager telephonyManager = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		final NumberMasker mm = new NumberMasker(telephonyManager);
		EngineLog.log(TAG, "Phone State", mm.toString());
		return mm;
	}

	/**
	 * Reads the phone state once, so the engine log records it before the payment screens use it.
	 * 
	 * @param ctx
	 *            This context.
	 */
	public static void initialize(final Context ctx) {
		getPhoneState(ctx);
	}

	/**
	 * Singleton implementation.
	 * 
	 * @return The instance.
	 */
	public static PhoneStateHelper getInstance() {
		// The holder class loads on first call, so the instance is created lazily and once.
		return InstanceHolder.instance;
	}
}
