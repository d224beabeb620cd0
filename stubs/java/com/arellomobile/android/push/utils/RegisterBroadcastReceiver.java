/*
 * Stand-in for the Pushwoosh SDK's receiver of registration results
 * (com.arellomobile.android.push.utils): the app registers a subclass for
 * "<package>.com.arellomobile.android.push.REGISTER_BROAD_CAST_ACTION", which PushManager.onStartup
 * sends once the device is registered.
 */
package com.arellomobile.android.push.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class RegisterBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        onRegisterActionReceive(context, intent);
    }

    public abstract void onRegisterActionReceive(Context context, Intent intent);
}
