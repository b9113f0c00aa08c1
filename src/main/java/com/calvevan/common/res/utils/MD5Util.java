/*
 * Computes the MD5 digest of a string's UTF-8 bytes and returns it as 32 lowercase hex characters,
 * using a fixed lookup table of hex digits.
 */
package com.calvevan.common.res.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class MD5Util {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private MD5Util() {
    }

    /**
     * 字符串（UTF-8）的 MD5，32 位小写十六进制；null 按空串处理
     */
    public static String getMD5String(String s) {
        // A null input hashes the same as an empty string, so it never throws.
        byte[] bytes = (s == null ? "" : s).getBytes(Charset.forName("UTF-8"));
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // Java bytes are signed, so the shifted value is masked to one nibble. For a byte
                // of -85 (0xab), -85 >> 4 is -6, and -6 & 0x0f is 10, which gives 'a'.
                out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
                out[i * 2 + 1] = HEX[digest[i] & 0x0f];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            // 每个 Java 平台都必须提供 MD5
            throw new IllegalStateException(e);
        }
    }
}
