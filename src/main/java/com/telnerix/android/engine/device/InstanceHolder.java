package com.telnerix.android.engine.device;

/**
 * The Class InstanceHolder.
 */
final class InstanceHolder {

	/** The Constant instance. */
	static final PhoneStateHelper instance = new PhoneStateHelper((byte) 0);
}
