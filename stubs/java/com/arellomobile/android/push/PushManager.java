/*
 * Stand-in for the Pushwoosh SDK's PushManager (com.arellomobile.android.push), whose service is
 * not reachable here. It records what the app asks of the push service (the app and sender ids,
 * each start-up, each tag upload) and answers as the service would: tag results reach the
 * callback on the main thread, a start-up broadcasts the registration, and deliverMessage
 * broadcasts a push message the way the SDK hands one to a running app.
 */
package com.arellomobile.android.push;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.arellomobile.android.push.exception.PushWooshException;
import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushManager {

    /** Every tag map sent, in order. */
    public static final List<Map<String, Object>> sentTags = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    /** The app id of every start-up, in order. */
    public static final List<String> startups = Collections.synchronizedList(new ArrayList<String>());
    /** When set, tag uploads fail with this error, as they do when the service is unreachable. */
    public static PushWooshException sendTagsError;

    private final String mAppId;
    private final String mSenderId;

    public interface GetTagsListener {
        void onError(Exception e);

        void onTagsReceived(Map<String, Object> tags);
    }

    public PushManager(Context context, String appId, String senderId) {
        mAppId = appId;
        mSenderId = senderId;
    }

    public static void sendTags(Context context, Map<String, Object> tags, final SendPushTagsCallBack callBack) {
        callBack.taskStarted();
        final PushWooshException error = sendTagsError;
        if (error == null) {
            sentTags.add(new HashMap<>(tags));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callBack.onSentTagsSuccess(new HashMap<String, String>());
                } else {
                    callBack.onSentTagsError(error);
                }
            }
        });
    }

    public void onStartup(Context context) throws Exception {
        startups.add(mAppId);
        String token = GCMRegistrar.getRegistrationId(context);
        if (!token.isEmpty()) {
            Intent intent = new Intent(context.getPackageName() + ".com.arellomobile.android.push.REGISTER_BROAD_CAST_ACTION");
            intent.putExtra("REGISTER_EVENT", token);
            context.sendBroadcast(intent);
        }
    }

    /** Hands a push message (its JSON payload) to the running app, as the service does. */
    public static void deliverMessage(Context context, String json) {
        Intent intent = new Intent(context.getPackageName() + ".action.PUSH_MESSAGE_RECEIVE");
        intent.putExtra("pw_data_json_string", json);
        context.sendBroadcast(intent);
    }
}
