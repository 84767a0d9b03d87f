/*
 * Small string helpers: an uppercase hex MD5 digest, and Base64 encoding and decoding over UTF-8
 * that return null instead of throwing.
 */
package com.privoza.tlt.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * 常用加密方法
 */
public class Encrypt {
    /**
     * Returns the 32-character uppercase hex MD5 of the string's bytes in the platform default
     * charset. A null input throws NullPointerException inside the try, so it returns null.
     */
    public final static String md5(String s) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6',
                '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(s.getBytes());
            byte[] md = mdInst.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (byte byte0 : md) {
                // Each digest byte gives two hex digits, high nibble first. The byte -85 (0xAB)
                // sign-extends to 0xFFFFFFAB, and >>> 4 & 0xf leaves 0xA, so it writes "AB".
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * BASE64加密
     *
     * @param data 需要加密的数据
     * @return 加密后数据, 加密失败返回null
     */
    public static String encryptBASE64(String data) {
        // Null or empty input returns null. Base64.DEFAULT wraps lines and ends the output with a
        // newline.
        if (TextUtils.isEmpty(data)) return null;
        try {
            return new String(Base64.encode(data.getBytes("UTF-8"), Base64.DEFAULT), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * BASE64解密
     *
     * @param data 需要解密的数据
     * @return 解密后数据, 解密失败返回null
     */
    public static String decryptBASE64(String data) {
        if (TextUtils.isEmpty(data)) return null;
        try {
            // Malformed Base64 makes decode() throw IllegalArgumentException, which is caught
            // below and returns null.
            return new String(Base64.decode(data.getBytes("UTF-8"), Base64.DEFAULT), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
