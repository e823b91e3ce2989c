/*
 * Encrypts and decrypts strings with AES using a key held in this class, and also provides an MD5
 * hex digest and a password pass-through. encrypt appends a fixed suffix, encrypts the UTF-8 bytes
 * and Base64-encodes the result. decrypt undoes the Base64 step, decrypts and strips the suffix,
 * so both sides need the same key and suffix.
 */
package com.calbenor.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

public class Security {
    
    private static final String PLAIN_TEXT_SUFFIX = "YOUR_SUFFIX_PLACEHOLDER";
    private static final String KEY                   = "YOUR_AES_KEY_PLACEHOLDER_32BYTES";
    
    public static String encrypt(String Data) throws Exception
    {
        java.security.Key key = generateKey();
        // "AES" with no mode or padding uses the provider's default transformation, so encrypting
        // and decrypting devices must share that default.
        Cipher c = Cipher.getInstance("AES");
        
        c.init(Cipher.ENCRYPT_MODE, key);
        byte[] encVal = c.doFinal((Data + PLAIN_TEXT_SUFFIX).getBytes("UTF8"));
        String encryptedValue = Base64.encodeBytes(encVal);
        
        return encryptedValue;
    }
    
    public static String decrypt(String encryptedData) throws Exception
    {
        java.security.Key key = generateKey();
        Cipher c = Cipher.getInstance("AES");
        
        c.init(Cipher.DECRYPT_MODE, key);
        byte[] decordedValue = Base64.decode(encryptedData);
        byte[] decValue = c.doFinal(decordedValue);
        
        // replace removes every occurrence of the suffix in the text, not only the one that
        // encrypt appended.
        return new String(decValue).replace(PLAIN_TEXT_SUFFIX, "");
    }
    
    private static java.security.Key generateKey() throws Exception
    {
        // The key is the raw bytes of KEY in the default charset. AES accepts only 16-, 24- or
        // 32-byte keys; any other length makes init throw.
        java.security.Key key = new SecretKeySpec(KEY.getBytes(), "AES");
        
        return key;
    }
    
    public static String md5(final String input)
    {
        // Returns the MD5 digest as 32 lowercase hex characters.
        return Hex.encodeHexString((DigestUtils.md5(input)));
    }
    
    /**
     * Retorna a senha sem alteração.
     * 
     * @param pass
     *            Senha.
     * @return A mesma senha recebida.
     */
    public static String encodePassword(String pass)
    {
        String signature = pass;

        return signature;
    }
}
