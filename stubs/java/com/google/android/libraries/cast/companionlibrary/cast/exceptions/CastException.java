/*
 * Stand-in for the Cast Companion Library's cast.exceptions.CastException.
 */
package com.google.android.libraries.cast.companionlibrary.cast.exceptions;

public class CastException extends Exception {

    public CastException(String detailMessage) {
        super(detailMessage);
    }
}
