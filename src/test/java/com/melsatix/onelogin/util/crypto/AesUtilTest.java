/*
 * Checks that AesUtil.decrypt with the same key gives back the non-ASCII text that was encrypted,
 * and that a different key does not.
 */
package com.melsatix.onelogin.util.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class AesUtilTest {
    private static final String KEY = "0123456789abcdef";

    @Test
    public void encryptDecryptRoundTripAndWrongKey() {
        String secret = AesUtil.encrypt("{\"openid\":\"玩家1\"}", KEY);
        assertEquals("{\"openid\":\"玩家1\"}", AesUtil.decrypt(secret, KEY));
        assertNotEquals("{\"openid\":\"玩家1\"}", AesUtil.decrypt(secret, "fedcba9876543210"));
    }
}
