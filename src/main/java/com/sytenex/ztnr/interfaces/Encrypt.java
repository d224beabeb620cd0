package com.sytenex.ztnr.interfaces;

/**
 * Signs a resolution request with a consumer's key.
 */
public interface Encrypt {

    /**
     * @return the signature of text with key, as lowercase hex
     */
    String encrypt(String text, String key);
}
