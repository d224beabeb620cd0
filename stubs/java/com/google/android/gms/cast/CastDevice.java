/*
 * Stand-in for the Google Cast SDK's com.google.android.gms.cast.CastDevice, together with the
 * receiver that runs on that device: the one device the stand-in's network offers, which "plays"
 * what it is sent. It keeps the receiver's state (running application, loaded media, playing or
 * paused, position, duration, active tracks). Like a real receiver it fetches the content itself
 * on load: a 2xx answer loads it, anything else ends the load with an error. The position runs on
 * SystemClock while playing.
 */
package com.google.android.gms.cast;

import android.os.Bundle;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

public class CastDevice {

    private static final String EXTRA_DEVICE_ID = "com.google.android.gms.cast.EXTRA_CAST_DEVICE_ID";
    private static final int MAX_PLAYLIST_BYTES = 1024 * 1024;

    private static final List<CastDevice> sNetwork =
            Collections.singletonList(new CastDevice("cast-stand-in-1", "Salón"));

    /** What the receiver tells the sender of the session that runs on it. */
    public interface SessionListener {
        void onStatusUpdated();

        void onMediaLoadResult(int statusCode);
    }

    private final String mDeviceId;
    private final String mFriendlyName;

    private String mApplicationId;
    private SessionListener mSessionListener;
    private MediaInfo mMedia;
    private int mPlayerState = MediaStatus.PLAYER_STATE_IDLE;
    private int mIdleReason = MediaStatus.IDLE_REASON_NONE;
    private long mPosition;
    private long mPositionTime;
    private long mDuration;
    private long[] mActiveTrackIds = new long[0];
    private int mLoadCount;

    private CastDevice(String deviceId, String friendlyName) {
        mDeviceId = deviceId;
        mFriendlyName = friendlyName;
    }

    /** The devices that the stand-in's network offers. */
    public static List<CastDevice> getDevicesOnNetwork() {
        return sNetwork;
    }

    public static CastDevice getFromBundle(Bundle extras) {
        String id = extras != null ? extras.getString(EXTRA_DEVICE_ID) : null;
        for (CastDevice device : sNetwork) {
            if (device.mDeviceId.equals(id)) {
                return device;
            }
        }
        return null;
    }

    public void putInBundle(Bundle bundle) {
        bundle.putString(EXTRA_DEVICE_ID, mDeviceId);
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getFriendlyName() {
        return mFriendlyName;
    }

    /**
     * Starts the receiver application for a new session, or joins it when it already runs. The
     * listener then gets this session's events.
     */
    public synchronized ApplicationMetadata launchApplication(String applicationId, SessionListener listener) {
        if (!applicationId.equals(mApplicationId)) {
            mApplicationId = applicationId;
            clearMedia(MediaStatus.IDLE_REASON_NONE);
        }
        mSessionListener = listener;
        return new ApplicationMetadata(applicationId, "Default Media Receiver");
    }

    /** Ends the application and whatever it was playing. */
    public synchronized void stopApplication() {
        mApplicationId = null;
        mSessionListener = null;
        clearMedia(MediaStatus.IDLE_REASON_CANCELED);
    }

    /** The session's media status, null when nothing was loaded. */
    public synchronized MediaStatus getMediaStatus() {
        settle();
        if (mMedia == null) {
            return null;
        }
        return new MediaStatus(mMedia, mPlayerState, mIdleReason, currentPosition(), mActiveTrackIds.clone());
    }

    public synchronized long getStreamDuration() {
        return mDuration;
    }

    /**
     * The receiver fetches the content first; like a receiver, it reports the new media only once
     * it knows it (with its duration), or reports the error.
     */
    public void load(final MediaInfo media, final boolean autoplay, final long position, final long[] activeTrackIds) {
        final int loadId;
        synchronized (this) {
            loadId = ++mLoadCount;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                long duration = fetchDuration(media.getContentId());
                SessionListener listener;
                synchronized (CastDevice.this) {
                    if (loadId != mLoadCount) {
                        return;
                    }
                    mMedia = media;
                    mPosition = Math.max(0, position);
                    mPositionTime = SystemClock.elapsedRealtime();
                    mActiveTrackIds = activeTrackIds != null ? activeTrackIds.clone() : new long[0];
                    if (duration >= 0) {
                        mDuration = duration;
                        mPlayerState = autoplay ? MediaStatus.PLAYER_STATE_PLAYING : MediaStatus.PLAYER_STATE_PAUSED;
                        mIdleReason = MediaStatus.IDLE_REASON_NONE;
                    } else {
                        mDuration = 0;
                        mPlayerState = MediaStatus.PLAYER_STATE_IDLE;
                        mIdleReason = MediaStatus.IDLE_REASON_ERROR;
                    }
                    listener = mSessionListener;
                }
                if (listener != null) {
                    listener.onMediaLoadResult(duration >= 0 ? CastStatusCodes.SUCCESS : CastStatusCodes.FAILED);
                    listener.onStatusUpdated();
                }
            }
        }).start();
    }

    public void play() {
        synchronized (this) {
            settle();
            if (mPlayerState == MediaStatus.PLAYER_STATE_PAUSED) {
                mPlayerState = MediaStatus.PLAYER_STATE_PLAYING;
                mPositionTime = SystemClock.elapsedRealtime();
            }
        }
        statusUpdated();
    }

    public void pause() {
        synchronized (this) {
            settle();
            if (mPlayerState == MediaStatus.PLAYER_STATE_PLAYING) {
                mPosition = currentPosition();
                mPlayerState = MediaStatus.PLAYER_STATE_PAUSED;
            }
        }
        statusUpdated();
    }

    public void stop() {
        synchronized (this) {
            clearMedia(MediaStatus.IDLE_REASON_CANCELED);
        }
        statusUpdated();
    }

    public void seek(long position) {
        synchronized (this) {
            if (mMedia != null) {
                mPosition = mDuration > 0 ? Math.min(Math.max(0, position), mDuration) : Math.max(0, position);
                mPositionTime = SystemClock.elapsedRealtime();
            }
        }
        statusUpdated();
    }

    public void setActiveTrackIds(long[] trackIds) {
        synchronized (this) {
            mActiveTrackIds = trackIds.clone();
        }
        statusUpdated();
    }

    private void clearMedia(int idleReason) {
        mLoadCount++;
        if (mMedia != null) {
            mPlayerState = MediaStatus.PLAYER_STATE_IDLE;
            mIdleReason = idleReason;
        }
        mMedia = null;
        mPosition = 0;
        mDuration = 0;
        mActiveTrackIds = new long[0];
    }

    private long currentPosition() {
        long position = mPosition;
        if (mPlayerState == MediaStatus.PLAYER_STATE_PLAYING) {
            position += SystemClock.elapsedRealtime() - mPositionTime;
        }
        return mDuration > 0 ? Math.min(position, mDuration) : position;
    }

    /** Playback that reached the end goes idle, as a receiver does when the media finishes. */
    private void settle() {
        if (mPlayerState == MediaStatus.PLAYER_STATE_PLAYING && mDuration > 0 && currentPosition() >= mDuration) {
            mPosition = mDuration;
            mPlayerState = MediaStatus.PLAYER_STATE_IDLE;
            mIdleReason = MediaStatus.IDLE_REASON_FINISHED;
        }
    }

    private void statusUpdated() {
        SessionListener listener;
        synchronized (this) {
            listener = mSessionListener;
        }
        if (listener != null) {
            listener.onStatusUpdated();
        }
    }

    /**
     * The content's duration in ms (0 when the content does not tell), or -1 when it does not
     * load: the X-Content-Duration header (seconds), else the #EXTINF entries of an HLS playlist.
     */
    private static long fetchDuration(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                if (connection.getResponseCode() / 100 != 2) {
                    return -1;
                }
                String duration = connection.getHeaderField("X-Content-Duration");
                if (duration != null) {
                    return Math.round(Double.parseDouble(duration) * 1000);
                }
                String body = read(connection);
                return body.startsWith("#EXTM3U") ? playlistDuration(url, body) : 0;
            } finally {
                connection.disconnect();
            }
        } catch (IOException | NumberFormatException e) {
            return -1;
        }
    }

    private static String read(HttpURLConnection connection) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[8192];
            int n;
            while (out.size() < MAX_PLAYLIST_BYTES && (n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Sums the #EXTINF entries; a master playlist is followed to its first variant. */
    private static long playlistDuration(String url, String playlist) throws IOException {
        double seconds = 0;
        boolean variantNext = false;
        for (String line : playlist.split("\r?\n")) {
            line = line.trim();
            if (line.startsWith("#EXTINF:")) {
                String value = line.substring("#EXTINF:".length());
                int comma = value.indexOf(',');
                seconds += Double.parseDouble(comma >= 0 ? value.substring(0, comma) : value);
            } else if (line.startsWith("#EXT-X-STREAM-INF")) {
                variantNext = true;
            } else if (variantNext && !line.isEmpty() && !line.startsWith("#")) {
                String variant = new URL(new URL(url), line).toString();
                HttpURLConnection connection = (HttpURLConnection) new URL(variant).openConnection();
                try {
                    if (connection.getResponseCode() / 100 != 2) {
                        throw new IOException("HTTP " + connection.getResponseCode() + " for " + variant);
                    }
                    return playlistDuration(variant, read(connection));
                } finally {
                    connection.disconnect();
                }
            }
        }
        return Math.round(seconds * 1000);
    }
}
