/*
 * Stand-in for Google Cloud Messaging's client helper (com.google.android.gcm.GCMRegistrar), whose
 * service is gone. It keeps the registration in the app's preferences as the helper did: register
 * records the sender ids and gives the device a registration id, which getRegistrationId returns
 * ("" before any registration). The device and manifest checks pass.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public final class GCMRegistrar {

    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";
    private static final String PROPERTY_SENDERS = "senders";

    private GCMRegistrar() {
    }

    public static void checkDevice(Context context) {
    }

    public static void checkManifest(Context context) {
    }

    public static String getRegistrationId(Context context) {
        return prefs(context).getString(PROPERTY_REG_ID, "");
    }

    public static void register(Context context, String... senderIds) {
        String senders = TextUtils.join(",", senderIds);
        prefs(context).edit()
                .putString(PROPERTY_SENDERS, senders)
                .putString(PROPERTY_REG_ID, "gcm-" + context.getPackageName() + "-" + senders)
                .commit();
    }

    /** The sender ids of the last registration ("" before any). */
    public static String getSenderIds(Context context) {
        return prefs(context).getString(PROPERTY_SENDERS, "");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
