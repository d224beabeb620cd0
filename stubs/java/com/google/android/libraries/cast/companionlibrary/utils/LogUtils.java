/*
 * Stand-in for the Cast Companion Library's utils.LogUtils (log tags).
 */
package com.google.android.libraries.cast.companionlibrary.utils;

public final class LogUtils {

    private static final int MAX_TAG_LENGTH = 23;

    private LogUtils() {
    }

    public static String makeLogTag(Class<?> cls) {
        String tag = "ccl_" + cls.getSimpleName();
        return tag.length() > MAX_TAG_LENGTH ? tag.substring(0, MAX_TAG_LENGTH) : tag;
    }
}
