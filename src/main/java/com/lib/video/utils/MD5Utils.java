/*
 * Hashes text with MD5 over its UTF-8 bytes and returns the result as lowercase hex.
 */
package com.lib.video.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 工具: 用于给缓存文件命名
 */
public class MD5Utils {

    /**
     * 字符串的 MD5, 32 位小写十六进制; null 按空串计算
     */
    public static String getMD5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Masking with 0xff maps a negative byte into 0–255, and %02x pads to two digits,
                // so 16 bytes always give 32 characters; for example, byte -1 becomes ff and byte
                // 10 becomes 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
