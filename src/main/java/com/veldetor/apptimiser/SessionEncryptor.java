/*
 * Encrypts payloads with a random 128-bit AES key made for each instance. The key is exposed
 * RSA-encrypted with the parent's public key and Base64-encoded, so the receiver can recover it.
 * The parent's RSA encrypt is used only on that key, because encrypt itself is overridden to use
 * AES.
 */
package com.veldetor.apptimiser;

import java.math.BigInteger;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import android.util.Base64;

final class SessionEncryptor extends RsaEncryptor {

	private static final Logger log = Loggers.appLogger;
	
	private final SecretKeySpec sessionKey;
	private final Cipher cipher;
	
	private byte[] encryptedKey = null;
	private String encodedKey = null;
	/**
	 * Field initializers run after the superclass constructor has set keySize; for example, 2048
	 * bits gives 256 bytes.
	 */
	private final int keyLength = keySize / 8;

	public SessionEncryptor(BigInteger modulus, BigInteger exponent) {
		super(modulus, exponent);
		
		try {
			KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
			keyGenerator.init(128);
			SecretKey secret = keyGenerator.generateKey();
			
			sessionKey = new SecretKeySpec(secret.getEncoded(), "AES");
			log.debugFormatted("Generated %d bit session key", 128);
			
			cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		} catch (GeneralSecurityException e) {
			log.errorFormatted(e, "Cannot initialize encryptor");
			throw new IllegalArgumentException(e);
		}
	}
	
	@Override
	public final String getEncryptedKey() {
		// Both values are computed on the first call and then cached, so every event carries the
		// same encoded key.
		if (encodedKey == null) {
			if (encryptedKey == null) {
				encryptedKey = super.encrypt(sessionKey.getEncoded());
			}
			encodedKey = Base64.encodeToString(encryptedKey, 10);
		}
		
		return encodedKey;
	}

	@Override
	public final byte[] encrypt(byte[] data) {
		try {
			cipher.init(Cipher.ENCRYPT_MODE, sessionKey);
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			log.error("Cannot ecrypt data", e);
			throw new RuntimeException(e);
		}
	}
	
}
