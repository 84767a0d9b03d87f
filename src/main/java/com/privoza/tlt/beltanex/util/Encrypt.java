/*
 * Static helpers that turn a string into an uppercase hex MD5 digest, and convert strings to and
 * from Base64 text through UTF-8 bytes. md5 returns null if hashing throws, including for null
 * input, and both Base64 helpers return null for null or empty input.
 */
package com.privoza.tlt.beltanex.util;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class Encrypt {
    public static final String md5(final String s) {
        final char hexDigits[] = {
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F'
        };
        try {
            final MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // getBytes() with no charset uses the platform default, so the digest of non-ASCII
            // text depends on that charset.
            mdInst.update(s.getBytes());
            byte[] md = mdInst.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (byte byte0 : md) {
                // The signed byte is promoted to int before >>>, and the mask keeps only the high
                // nibble; byte 0xAB (-85) gives 'A' here and 'B' on the next line.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (final Exception e) {
            return null;
        }
    }

    public static String encryptBASE64(String key) {
        if (TextUtils.isEmpty(key)) return null;
        String value = null;
        try {
            // Base64.DEFAULT adds line breaks to the output, including a trailing newline.
            value = new String(Base64.encode(key.getBytes("UTF-8"), Base64.DEFAULT), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Dump.e(e.getMessage());
        }
        return value;
    }

    public static String decryptBASE64(String key) {
        if (TextUtils.isEmpty(key)) return null;
        String value = null;
        try {
            value = new String(Base64.decode(key.getBytes("UTF-8"), Base64.DEFAULT), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Dump.e(e.getMessage());
        }
        return value;
    }
}
