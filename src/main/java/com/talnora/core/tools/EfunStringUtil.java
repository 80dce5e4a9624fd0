/*
 * Hashes text to an MD5 hex string and turns a parameter map into a form-encoded body. Both
 * methods are static, keep no state and give "" for a null input.
 */
package com.talnora.core.tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class EfunStringUtil {

    /**
     * MD5 of the UTF-8 bytes as 32 hex digits, upper case when isUpperCase is set. A null input
     * gives "".
     */
    public static String toMd5(String text, boolean isUpperCase) {
        if (text == null) {
            return "";
        }
        try {
            // A fixed charset makes the hash the same whatever the device's default encoding is.
            // MD5 always yields 16 bytes, so the loop below gives 32 digits.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255, and %02x keeps a leading zero, so a
                // byte of 10 gives "0a" and every byte gives exactly two digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return isUpperCase ? sb.toString().toUpperCase() : sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * Form encoding: key1=value1&key2=value2, each part URL-encoded; a null value is sent empty.
     */
    public static String map2strData(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A separator goes before every entry but the first. Entries follow the map's own
                // iteration order, so a HashMap gives no fixed order.
                if (sb.length() > 0) {
                    sb.append('&');
                }
                String value = entry.getValue() == null ? "" : entry.getValue();
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            EfunLogUtil.logE(e.getMessage());
        }
        return sb.toString();
    }
}
