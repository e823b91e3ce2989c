// Stand-in for Adyen client-side encryption's Encrypter (adyen-cse-android): RSA-encrypts data
// with the merchant's public key, given as "exponent|modulus" in hex. The result is Base64.
package com.adyen.clientencryption;

import android.util.Base64;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

public class Encrypter {

	private final PublicKey publicKey;

	public Encrypter(String publicKey) throws EncrypterException {
		try {
			String[] parts = publicKey.split("\\|");
			this.publicKey = KeyFactory.getInstance("RSA")
					.generatePublic(new RSAPublicKeySpec(new BigInteger(parts[1], 16), new BigInteger(parts[0], 16)));
		} catch (Exception e) {
			throw new EncrypterException("Invalid public key", e);
		}
	}

	public String encrypt(String data) throws EncrypterException {
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new EncrypterException("Could not encrypt the data", e);
		}
	}
}
