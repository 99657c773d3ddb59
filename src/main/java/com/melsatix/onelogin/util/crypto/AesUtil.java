/*
 * Encrypts and decrypts strings with AES/CBC/PKCS5Padding, using the bytes of the password string
 * directly as the AES key. encrypt and decrypt are a matching pair: both use the IV constant, and
 * decrypt expects the Base64Coder text that encrypt produces. encryptWithZeroIv instead builds its
 * IV from the cipher's block size and encodes with the local base64Encode. Every method prints any
 * exception and returns null instead of throwing.
 */
package com.melsatix.onelogin.util.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

    /**
     * Sixteen bytes, matching the AES block size that CBC requires of an IV; decrypting what
     * encrypt produced needs this same constant.
     */
    private static final byte[] IV = "0000000000000000".getBytes();
    private static final char[] ALPHABET;

    static {
        ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    }

    /** AES加密
     *
     * @param content
     *            需要加密的内容
     * @param password
     *            加密密码
     */
    public static String encrypt(String content, String password) {
        byte[] result = encryptToBytes(content, password);
        if (result!=null)
            return Base64Coder.encode(result);

        else return null;
    }

    public static byte[] encryptToBytes(String content, String password) {
        try {
            IvParameterSpec iv = new IvParameterSpec(IV);
            // AES accepts only 16, 24 or 32 key bytes, so a password of any other byte length
            // makes init throw and the method return null.
            SecretKeySpec key = new SecretKeySpec(password.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] byteContent = content.getBytes("utf-8");
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);// 初始化
            return cipher.doFinal(byteContent); // 加密
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * AES解密
     *
     * @param content
     *            需要解密的内容
     * @param password
     *            解密密钥
     */
    public static String decrypt(String content, String password) {
        try {
            IvParameterSpec iv = new IvParameterSpec(IV);
            SecretKeySpec key = new SecretKeySpec(password.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            // Input must decode to whole 16-byte blocks; a wrong key or altered data usually fails
            // the padding check, giving null.
            byte[] result = cipher.doFinal(Base64Coder.decode(content));
            return new String(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String encryptWithZeroIv(String plainText, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec ivParameterSpec =
                    new IvParameterSpec(new byte[cipher.getBlockSize()]);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParameterSpec);

            byte[] bytes = cipher.doFinal(plainText.getBytes("UTF-8"));
            return base64Encode(bytes);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    private static String base64Encode(final byte[] s) {

        int i;
        int len = s.length;
        StringBuffer out = new StringBuffer(len * 3 / 2);
        int d;
        int c;

        // a space is inserted after every 15 encoded groups
        int lineFeed = 0;

        // end is the last index where a full three-byte group starts; for len 5, end is 2, the
        // loop encodes bytes 0 to 2, and i stops at 3, which equals len - 2 and selects the
        // two-byte tail below.
        int end = len - 3;

        i = 0;
        while (i <= end) {
            // The 0xff masks stop negative bytes from sign-extending into the 24-bit value before
            // it is split into four 6-bit indexes.
            d = ((s[i] & 0x0ff) << 16) | ((s[i + 1] & 0x0ff) << 8)
                    | (s[i + 2] & 0x0ff);

            out.append(ALPHABET[(d >> 18) & 0x3f]);
            out.append(ALPHABET[(d >> 12) & 0x3f]);
            out.append(ALPHABET[(d >> 6) & 0x3f]);
            out.append(ALPHABET[(d) & 0x3f]);

            i = i + 3;

            // A space follows every fifteenth group, that is every 45 input bytes, including a
            // final group when nothing else follows.
            if (lineFeed >= 14) {
                out.append(" ");
                lineFeed = 0;
            } else {
                lineFeed = lineFeed + 1;
            }
        }

        // Two leftover bytes give three characters and '=', and one gives two characters and '==';
        // len 0 makes end -3, so nothing is appended and the result is empty.
        if (i == len - 2) {
            d = ((s[i] & 0x0ff) << 16) | ((s[i + 1] & 255) << 8);

            out.append(ALPHABET[(d >> 18) & 0x3f]);
            out.append(ALPHABET[(d >> 12) & 0x3f]);
            out.append(ALPHABET[(d >> 6) & 0x3f]);
            out.append("=");

        } else if (i == len - 1) {
            d = ((s[i] & 0x0ff) << 16);

            out.append(ALPHABET[(d >> 18) & 0x3f]);
            out.append(ALPHABET[(d >> 12) & 0x3f]);
            out.append("==");
        }

        return out.toString();
    }

}
