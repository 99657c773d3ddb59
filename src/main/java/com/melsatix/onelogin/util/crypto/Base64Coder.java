/*
 * Static wrappers around java.util.Base64; decode throws IllegalArgumentException for text outside
 * the standard alphabet.
 */
package com.melsatix.onelogin.util.crypto;

import java.util.Base64;

/**
 * Base64 编解码（标准字母表，不换行）
 */
public class Base64Coder {

    public static String encode(byte[] in) {
        return Base64.getEncoder().encodeToString(in);
    }

    public static byte[] decode(String s) {
        return Base64.getDecoder().decode(s);
    }
}
