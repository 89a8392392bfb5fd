/*
 * Base for payload encryption. Subclasses supply encrypt. encryptString encodes the text as UTF-8,
 * encrypts it and Base64-encodes the result. getEncryptedKey can be overridden to supply a key
 * string that is sent with each event.
 */
package com.veldetor.apptimiser;

import java.io.UnsupportedEncodingException;

import android.util.Base64;

abstract class PayloadEncryptor {

	private static final Logger log = Loggers.appLogger;

	protected PayloadEncryptor() {
		super();
	}

	public String getEncryptedKey() {
		return "";
	}
	
	public abstract byte[] encrypt(byte[] data);

	public final String encryptString(String data) {
		try {
			return Base64.encodeToString(encrypt(data.getBytes("UTF-8")), 10);
		} catch (UnsupportedEncodingException e) {
			log.error("Broken VM: no UTF-8", e);
			throw new RuntimeException(e);
		}
	}

}
