/*
 * Encrypts a string to Base64 text and reverses it with one AES key, which key() derives the same
 * way on every call, so text encrypted on one run decrypts on another. Both directions share one
 * layout, 16 IV bytes and then the cipher text, and both log any error and return an empty string
 * instead of throwing.
 */
package com.talnora.core.cipher;

import android.util.Base64;

import com.talnora.core.tools.EfunLogUtil;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reversible encryption of the SDK's saved data and request parameters: AES/CBC with a random IV
 * in front of the cipher text, as Base64.
 */
public class EfunCipher {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String KEY_SEED = "efun_sdk_cipher";

    /**
     * Returns "" for null input or when encryption fails.
     */
    public static String encryptEfunData(String data) {
        if (data == null) {
            return "";
        }
        try {
            // Each call draws a fresh random IV, so the same input encrypts to different text each
            // time; decryption reads the IV back from the first 16 bytes.
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(data.getBytes(UTF_8));
            // With PKCS5 padding an 11-byte input gives 16 cipher bytes, so this array holds 32
            // bytes before Base64.
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            EfunLogUtil.logE("encrypt failed: " + e.getMessage());
            return "";
        }
    }

    /**
     * Returns "" for null input or data that was not made by encryptEfunData.
     */
    public static String decryptEfunData(String data) {
        if (data == null) {
            return "";
        }
        try {
            byte[] in = Base64.decode(data, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // Input shorter than 16 bytes makes this throw, which ends in the catch and returns an
            // empty string.
            cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), UTF_8);
        } catch (Exception e) {
            EfunLogUtil.logE("decrypt failed: " + e.getMessage());
            return "";
        }
    }

    private static SecretKeySpec key() throws Exception {
        // MD5 yields 16 bytes, so AES runs with a 128-bit key.
        byte[] digest = MessageDigest.getInstance("MD5").digest(KEY_SEED.getBytes(UTF_8));
        return new SecretKeySpec(digest, "AES");
    }
}
