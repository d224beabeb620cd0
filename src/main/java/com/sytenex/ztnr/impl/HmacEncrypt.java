/*
 * Signs text with HMAC-SHA256 under the given key and returns the 32-byte result as 64 lowercase
 * hex characters, two for each byte.
 */
package com.sytenex.ztnr.impl;

import com.sytenex.ztnr.interfaces.Encrypt;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA256 of the text with the key, both as UTF-8.
 */
public class HmacEncrypt implements Encrypt {

    private static final String ALGORITHM = "HmacSHA256";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    @Override
    public String encrypt(String text, String key) {
        try {
            Mac mac = Mac.getInstance(ALGORITHM);
            mac.init(new SecretKeySpec(key.getBytes(UTF_8), ALGORITHM));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(UTF_8))) {
                // %02x pads each byte to two digits, so 0x0a becomes 0a, and a negative byte
                // prints as its unsigned value, so -1 becomes ff.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            // Every Java platform has HmacSHA256.
            throw new IllegalStateException(e);
        }
    }
}
