/*
 * Decrypts bytes with AES under a key derived from a passphrase: decrypt turns the string into
 * seed bytes, deriveKey uses them to seed a SHA1PRNG generator and build a 256-bit key, and
 * decryptBytes runs the cipher once over the whole input.
 */
package com.baidu.video.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

    public static byte[] decrypt(String key, byte[] data) throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // getBytes uses the platform default charset, so the seed depends on that charset for
        // non-ASCII passphrases.
        byte[] realKey = deriveKey(key.getBytes());
        return decryptBytes(realKey, data);
    }

    private static byte[] deriveKey(byte[] seed) throws NoSuchAlgorithmException {
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
        sr.setSeed(seed);
        // Initialising the key generator with the seeded generator is what ties the key to the
        // passphrase; 256 asks for a 32-byte key.
        kgen.init(256, sr);
        SecretKey skey = kgen.generateKey();
        return skey.getEncoded();
    }

    private static byte[] decryptBytes(byte[] raw, byte[] clear) throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        // Plain "AES" takes the provider's default mode and padding, so the data must have been
        // encrypted with the same defaults; the parameter named clear holds the ciphertext.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        return cipher.doFinal(clear);
    }

}
