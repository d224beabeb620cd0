/*
 * Stand-in for the Cast Companion Library's cast.VideoCastManager: one manager per process. It
 * publishes the stand-in network's cast device as a media route; selecting that route (from a
 * MediaRouteButton it was given) connects to the device and launches the receiver application,
 * unselecting it stops casting. Commands go to the device's receiver, and every event reaches the
 * registered consumers on the main thread. No Play services are needed.
 */
package com.google.android.libraries.cast.companionlibrary.cast;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;

import org.json.JSONObject;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class VideoCastManager {

    private static final String CATEGORY_CAST = "com.google.android.gms.cast.CATEGORY_CAST";

    private static VideoCastManager sInstance;

    private final CastConfiguration mConfiguration;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final MediaRouter mMediaRouter;
    private final MediaRouteSelector mMediaRouteSelector;
    private final Set<VideoCastConsumerImpl> mVideoConsumers = new CopyOnWriteArraySet<>();
    private volatile CastDevice mSelectedCastDevice;
    private volatile RemoteMediaPlayer mRemoteMediaPlayer;
    private volatile boolean mConnected;
    private int mSessionCount;

    private VideoCastManager(Context context, CastConfiguration configuration) {
        mConfiguration = configuration;
        mMediaRouter = MediaRouter.getInstance(context);
        mMediaRouteSelector = new MediaRouteSelector.Builder().addControlCategory(CATEGORY_CAST).build();
        mMediaRouter.addCallback(mMediaRouteSelector, new CastMediaRouterCallback());
        for (CastDevice device : CastDevice.getDevicesOnNetwork()) {
            Bundle extras = new Bundle();
            device.putInBundle(extras);
            mMediaRouter.addRoute(new MediaRouter.RouteInfo(device.getDeviceId(), device.getFriendlyName(),
                    extras, Collections.singletonList(CATEGORY_CAST)));
        }
    }

    public static synchronized VideoCastManager initialize(Context context, CastConfiguration configuration) {
        if (sInstance == null) {
            sInstance = new VideoCastManager(context.getApplicationContext(), configuration);
        }
        return sInstance;
    }

    public static synchronized VideoCastManager getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("No VideoCastManager instance was found, did you forget to initialize it?");
        }
        return sInstance;
    }

    /** The stand-in needs no Play services. */
    public static boolean checkGooglePlayServices(Activity activity) {
        return true;
    }

    public void addMediaRouterButton(MediaRouteButton button) {
        button.setRouteSelector(mMediaRouteSelector);
    }

    public void addVideoCastConsumer(VideoCastConsumerImpl consumer) {
        mVideoConsumers.add(consumer);
    }

    public void removeVideoCastConsumer(VideoCastConsumerImpl consumer) {
        mVideoConsumers.remove(consumer);
    }

    /** Connects again to a cast route that is still selected while the session is down. */
    public void reconnectSessionIfPossible() {
        MediaRouter.RouteInfo route = mMediaRouter.getSelectedRoute();
        // The library looks up the route saved from the last session and waits for it with a
        // timeout. This stub uses only the route the router reports as selected, and a cast route
        // of an unknown device yields null, which disconnects.
        if (!mConnected && route.matchesSelector(mMediaRouteSelector)) {
            onDeviceSelected(CastDevice.getFromBundle(route.getExtras()));
        }
    }

    /** The app registers no mini controller, so there is none to show or hide. */
    public void updateMiniControllersVisibility(boolean visible) {
    }

    public boolean isConnected() {
        return mConnected;
    }

    public RemoteMediaPlayer getRemoteMediaPlayer() {
        return mRemoteMediaPlayer;
    }

    public int getPlaybackStatus() {
        MediaStatus status = mRemoteMediaPlayer != null ? mRemoteMediaPlayer.getMediaStatus() : null;
        return status != null ? status.getPlayerState() : MediaStatus.PLAYER_STATE_IDLE;
    }

    public void loadMedia(MediaInfo media, boolean autoPlay, int position)
            throws TransientNetworkDisconnectionException, NoConnectionException {
        loadMedia(media, null, autoPlay, position, null);
    }

    /**
     * customData is ignored here, while the library sends it to the receiver with the load
     * request.
     */
    public void loadMedia(MediaInfo media, long[] activeTracks, boolean autoPlay, int position, JSONObject customData)
            throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        if (media != null) {
            mSelectedCastDevice.load(media, autoPlay, position, activeTracks);
        }
    }

    public void play() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        mSelectedCastDevice.play();
    }

    /**
     * Seeks and then resumes in two steps, each sending its own status update, where the library
     * makes one seek request that resumes playback. The device's play only resumes paused media,
     * so media that finished stays idle.
     */
    public void play(int position) throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        mSelectedCastDevice.seek(position);
        mSelectedCastDevice.play();
    }

    public void pause() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        mSelectedCastDevice.pause();
    }

    public void stop() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        mSelectedCastDevice.stop();
    }

    public void seek(int position) throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        mSelectedCastDevice.seek(position);
    }

    public void setActiveTrackIds(long[] trackIds) {
        if (mRemoteMediaPlayer != null) {
            mSelectedCastDevice.setActiveTrackIds(trackIds);
        }
    }

    public boolean isRemoteMediaPlaying() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        int state = getPlaybackStatus();
        return state == MediaStatus.PLAYER_STATE_PLAYING || state == MediaStatus.PLAYER_STATE_BUFFERING;
    }

    public boolean isRemoteMediaPaused() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        return getPlaybackStatus() == MediaStatus.PLAYER_STATE_PAUSED;
    }

    public boolean isRemoteMediaLoaded() throws TransientNetworkDisconnectionException, NoConnectionException {
        return isRemoteMediaPaused() || isRemoteMediaPlaying();
    }

    public MediaInfo getRemoteMediaInformation() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        return mRemoteMediaPlayer.getMediaInfo();
    }

    public long getCurrentMediaPosition() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        return mRemoteMediaPlayer.getApproximateStreamPosition();
    }

    public long getMediaDuration() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        return mRemoteMediaPlayer.getStreamDuration();
    }

    /**
     * Only NoConnectionException is thrown here; the Cast Companion Library throws
     * TransientNetworkDisconnectionException instead while a suspended connection is being
     * recovered, a state this stub never enters.
     */
    private void checkConnectivity() throws TransientNetworkDisconnectionException, NoConnectionException {
        if (!mConnected || mRemoteMediaPlayer == null) {
            throw new NoConnectionException();
        }
    }

    /** A device connects and gets the receiver application launched; null disconnects. */
    private void onDeviceSelected(final CastDevice device) {
        final int session = ++mSessionCount;
        if (device == null) {
            final CastDevice old = mSelectedCastDevice;
            mSelectedCastDevice = null;
            mRemoteMediaPlayer = null;
            mConnected = false;
            if (old != null) {
                old.stopApplication();
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (VideoCastConsumerImpl consumer : mVideoConsumers) {
                        consumer.onDisconnected();
                    }
                }
            });
            return;
        }
        mSelectedCastDevice = device;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (session != mSessionCount) {
                    return;
                }
                mConnected = true;
                for (VideoCastConsumerImpl consumer : mVideoConsumers) {
                    consumer.onConnected();
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (session != mSessionCount) {
                            return;
                        }
                        // In the library wasLaunched says whether the receiver application was
                        // newly started. Here it comes from loaded media, so a running application
                        // with nothing loaded counts as launched, and the session id is built from
                        // the local counter.
                        boolean wasRunning = device.getMediaStatus() != null;
                        ApplicationMetadata metadata = device.launchApplication(
                                mConfiguration.getApplicationId(), new SessionListener(session));
                        mRemoteMediaPlayer = new RemoteMediaPlayer(device);
                        for (VideoCastConsumerImpl consumer : mVideoConsumers) {
                            consumer.onApplicationConnected(metadata, "session-" + session, !wasRunning);
                        }
                    }
                });
            }
        });
    }

    /** Brings the receiver's events of one session to the consumers on the main thread. */
    private class SessionListener implements CastDevice.SessionListener {
        private final int mSession;

        SessionListener(int session) {
            mSession = session;
        }

        @Override
        public void onStatusUpdated() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mSession == mSessionCount) {
                        for (VideoCastConsumerImpl consumer : mVideoConsumers) {
                            consumer.onRemoteMediaPlayerStatusUpdated();
                        }
                    }
                }
            });
        }

        @Override
        public void onMediaLoadResult(final int statusCode) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mSession == mSessionCount) {
                        for (VideoCastConsumerImpl consumer : mVideoConsumers) {
                            consumer.onMediaLoadResult(statusCode);
                        }
                    }
                }
            });
        }
    }

    private class CastMediaRouterCallback extends MediaRouter.Callback {
        @Override
        public void onRouteAdded(MediaRouter router, final MediaRouter.RouteInfo route) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (VideoCastConsumerImpl consumer : mVideoConsumers) {
                        consumer.onCastDeviceDetected(route);
                    }
                }
            });
        }

        @Override
        public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
            onDeviceSelected(CastDevice.getFromBundle(route.getExtras()));
        }

        @Override
        public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route) {
            onDeviceSelected(null);
        }
    }
}
