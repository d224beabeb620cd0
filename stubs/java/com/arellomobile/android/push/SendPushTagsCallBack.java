/*
 * Stand-in for the Pushwoosh SDK's tag upload callback (com.arellomobile.android.push).
 */
package com.arellomobile.android.push;

import com.arellomobile.android.push.exception.PushWooshException;

import java.util.Map;

public interface SendPushTagsCallBack {

    void taskStarted();

    /** tags: the tags the service skipped (none in the stand-in). */
    void onSentTagsSuccess(Map<String, String> tags);

    void onSentTagsError(PushWooshException e);
}
