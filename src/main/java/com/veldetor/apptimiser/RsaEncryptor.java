/*
 * Encrypts data with an RSA public key built from the given modulus and exponent, using PKCS#1
 * padding. Setup failures are logged and rethrown as IllegalArgumentException. Encryption failures
 * are logged and rethrown as RuntimeException.
 */
package com.veldetor.apptimiser;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

class RsaEncryptor extends PayloadEncryptor {

	private static final Logger log = Loggers.appLogger;
	
	private final PublicKey publicKey;
	private final Cipher cipher;
	/**
	 * Bit length of the modulus, read by subclasses; for example, a 2048-bit modulus gives 2048.
	 */
	protected final int keySize;
	
	public RsaEncryptor(BigInteger modulus, BigInteger exponent) {
		super();
		
		try {
			keySize = modulus.bitLength();
			KeyFactory factory = KeyFactory.getInstance("RSA");
			publicKey = factory.generatePublic(new RSAPublicKeySpec(modulus, exponent));
			
			cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		} catch (GeneralSecurityException e) {
			log.errorFormatted(e, "Cannot initialize encryptor");
			throw new IllegalArgumentException(e);
		}
	}
	
	@Override
	public byte[] encrypt(byte[] data) {
		try {
			// With PKCS#1 padding, one call accepts at most the modulus length in bytes minus 11
			// bytes of input.
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			log.error("Cannot ecrypt data", e);
			throw new RuntimeException(e);
		}
	}

}
