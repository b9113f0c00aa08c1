/*
 * Encrypts and decrypts with AES in CBC mode with PKCS5 padding, carrying ciphertext as upper-case
 * hex. A constructor derives the key from a password, picks the IV and creates one Cipher; every
 * encrypt or decrypt call re-initialises that Cipher with the same key and IV before doFinal.
 * encryptString and decryptString wrap this with the class constants as password and IV, while
 * byte2hex and hex2byte convert between bytes and hex.
 */
package com.calvevan.common.res.utils;

import java.security.Key;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密解密(CBC模式)
 */
public class EasyAES {
    private static final String AESIV = "AES_IV_PLACEHOLD";
    private static final String AESKEY = "AESKEY_PLACEHOLD";
    /**
     * Sixteen bytes, the AES block size that a CBC IV must have.
     */
    private static final IvParameterSpec DEFAULT_IV = new IvParameterSpec(new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 });// 初始IV
    private static final String ALGORITHM = "AES";// 加密方法
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";// java目前最常用的的AES加密字串

    /**
     * One Cipher per object, re-initialised on each call, so an instance should not be used from
     * several threads at once.
     */
    private Cipher cipher;
    private Key key;
    private IvParameterSpec iv;

    /**
     * @param password String
     */
    public EasyAES(String password) {
        this(password, 128);
    }

    /**
     * @param password String
     * @param keySize int
     */
    public EasyAES(String password, int keySize) {
        this(password, keySize, null);
    }

    /**
     * @param password String
     * @param keySize int
     * @param initCiphertext String
     */
    public EasyAES(String password, int keySize, String initCiphertext) {
        // Only keySize 256 hashes: SHA-256 always yields 32 bytes, an AES-256 key. Any other value
        // uses password.getBytes() in the platform charset as the key, so those bytes must number
        // 16, 24 or 32 or cipher.init fails.
        if (keySize == 256) {
            key = new SecretKeySpec(getHash("SHA-256", password), ALGORITHM);
        } else {
            key = new SecretKeySpec(password.getBytes(), ALGORITHM);
        }
        if (initCiphertext != null) {
            // The IV string's bytes must number 16 as well.
            iv = new IvParameterSpec(initCiphertext.getBytes());
        } else {
            iv = DEFAULT_IV;
        }
        init();
    }

    /**
     * getHash
     *
     * @param type String
     * @param input String
     * @return byte[]
     */
    private static byte[] getHash(final String type, final String input) {
        try {
            return getHash(type, input.getBytes("UTF-8"));
        } catch (Exception e) {
            // Exceptions here and in the methods below are rethrown as RuntimeException carrying
            // only the message.
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * @param type String
     * @param input byte[]
     * @return byte[]
     */
    private static byte[] getHash(final String type, final byte[] input) {
        try {
            MessageDigest md = MessageDigest.getInstance(type);
            md.update(input);
            return md.digest();
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * 创建加解密实例
     */
    private void init() {
        try {
            cipher = Cipher.getInstance(TRANSFORMATION);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * @param content String
     * @return String
     */
    public String encrypt(String content) {
        try {
            return encrypt(content.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * @param input byte[]
     * @return String
     */
    public String encrypt(byte[] input) {
        try {
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            // PKCS5 padding rounds up to the next whole block: 5 input bytes give 16 output bytes
            // (32 hex chars), and 16 give 32 (64 hex chars).
            byte[] result = cipher.doFinal(input);
            return byte2hex(result);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * @param hexString String
     * @return String
     */
    public String decrypt(String hexString) {
        try {
            return decrypt(hex2byte(hexString));
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * @param input byte[]
     * @return String
     */
    public String decrypt(byte[] input) {
        try {
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            byte[] result = cipher.doFinal(input);
            return new String(result, "UTF-8");
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * @param content String
     * @return String
     */
    public static String encryptString(String content) {
        EasyAES aes = new EasyAES(AESKEY, 128, AESIV);
        return aes.encrypt(content);
    }

    /**
     * @param encryptedData String
     * @return String
     */
    public static String decryptString(String encryptedData) {
        // Unlike encryptString, which lets failures propagate, this returns null on any failure.
        String content = null;
        try {
            EasyAES aes = new EasyAES(AESKEY, 128, AESIV);
            content = aes.decrypt(encryptedData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * @param b byte[]
     * @return String
     */
    public static String byte2hex(byte[] b) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            // Adding 0x100 forces three hex digits and substring(1) drops the leading 1, keeping
            // zero padding: byte 0x0A gives 266, "10a", then "0A"; byte -1 gives 511, "1ff", then
            // "FF".
            builder.append(Integer.toHexString((b[i] & 0xFF) + 0x100).substring(1).toUpperCase());
        }
        return builder.toString();
    }

    /**
     * @param src String
     * @return byte[]
     */
    public static byte[] hex2byte(String src) {
        if (isBlank(src)) {
            // decrypt(String) passes this null on to doFinal, which rejects it, so blank input
            // ends in a RuntimeException.
            return null;
        }
        // An odd-length string drops its last character; "7F" parses to 127 and "FF" to 255, which
        // the byte cast turns into -1.
        byte[] biBytes = new byte[src.length() / 2];
        for (int i = 0; i < biBytes.length; i++) {
            biBytes[i] = (byte) Integer.parseInt(src.substring(i * 2, i * 2 + 2), 16);
        }
        return biBytes;
    }

    /**
     * @param s String
     * @return boolean
     */
    public static boolean isBlank(String s) {
        // Whitespace-only strings such as "  " count as blank too.
        if (s == null || s.length() == 0) {
            return true;
        }
        for (int index = 0; index < s.length(); index++) {
            if (!Character.isWhitespace(s.charAt(index))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 測試
     * @param args
     * @throws Exception
     */
    public static void main(String[] args) throws Exception {
        String content = "加解密测试数据";
        // Round trip: prints the hex ciphertext, then the recovered text.
        String encryptData = encryptString(content);
        System.out.println("AES加密:" + encryptData);
        String decryptData = decryptString(encryptData);
        System.out.println("AES解密:" + decryptData);
    }
}
