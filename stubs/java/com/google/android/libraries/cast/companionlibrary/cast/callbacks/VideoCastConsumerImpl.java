/*
 * Stand-in for the Cast Companion Library's cast.callbacks.VideoCastConsumerImpl: the cast events
 * a consumer can override, all empty here. VideoCastManager calls them on the main thread.
 */
package com.google.android.libraries.cast.companionlibrary.cast.callbacks;

import android.support.v7.media.MediaRouter;

import com.google.android.gms.cast.ApplicationMetadata;

public class VideoCastConsumerImpl {

    public void onCastDeviceDetected(MediaRouter.RouteInfo info) {
    }

    public void onConnected() {
    }

    public void onDisconnected() {
    }

    public void onApplicationConnected(ApplicationMetadata appMetadata, String sessionId, boolean wasLaunched) {
    }

    public void onApplicationDisconnected(int errorCode) {
    }

    public void onRemoteMediaPlayerStatusUpdated() {
    }

    public void onMediaLoadResult(int statusCode) {
    }

    public void onFailed(int resourceId, int statusCode) {
    }

    public void onConnectionSuspended(int cause) {
    }

    public void onConnectivityRecovered() {
    }
}
