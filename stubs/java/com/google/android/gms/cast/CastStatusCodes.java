/*
 * Stand-in for the Google Cast SDK's com.google.android.gms.cast.CastStatusCodes (the codes the
 * stand-in reports).
 */
package com.google.android.gms.cast;

public final class CastStatusCodes {
    public static final int SUCCESS = 0;
    public static final int FAILED = 2100;

    private CastStatusCodes() {
    }
}
