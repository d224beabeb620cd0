/*
 * Stand-in for the Pushwoosh SDK's receiver of push messages (com.arellomobile.android.push): the
 * app registers a subclass for "<package>.action.PUSH_MESSAGE_RECEIVE", the broadcast that
 * PushManager.deliverMessage sends as the push service would.
 */
package com.arellomobile.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class BasePushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        onMessageReceive(intent);
    }

    protected abstract void onMessageReceive(Intent intent);
}
