/*
 * Thin pass-through to android.util.Log for debug and error messages, with no filtering.
 */
package com.sytenex.apiclient.utils;

/**
 * Logcat output of the library.
 */
public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
