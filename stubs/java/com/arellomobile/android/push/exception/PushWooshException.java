/*
 * Stand-in for the Pushwoosh SDK's exception (com.arellomobile.android.push.exception), which a
 * failed tag upload hands to SendPushTagsCallBack.onSentTagsError.
 */
package com.arellomobile.android.push.exception;

public class PushWooshException extends Exception {

    public PushWooshException(String message) {
        super(message);
    }
}
