/*
 * Stand-in for the Google Cast SDK's com.google.android.gms.cast.MediaStatus: one snapshot of the
 * receiver's media session.
 */
package com.google.android.gms.cast;

/**
 * Holds fewer fields than the Cast SDK class, which also reports volume and mute state; this
 * snapshot keeps only media, player state, idle reason, position and track ids.
 */
public final class MediaStatus {

    public static final int PLAYER_STATE_UNKNOWN = 0;
    public static final int PLAYER_STATE_IDLE = 1;
    public static final int PLAYER_STATE_PLAYING = 2;
    public static final int PLAYER_STATE_PAUSED = 3;
    public static final int PLAYER_STATE_BUFFERING = 4;

    public static final int IDLE_REASON_NONE = 0;
    public static final int IDLE_REASON_FINISHED = 1;
    public static final int IDLE_REASON_CANCELED = 2;
    public static final int IDLE_REASON_INTERRUPTED = 3;
    public static final int IDLE_REASON_ERROR = 4;

    private final MediaInfo mMediaInfo;
    private final int mPlayerState;
    private final int mIdleReason;
    private final long mStreamPosition;
    private final long[] mActiveTrackIds;

    MediaStatus(MediaInfo mediaInfo, int playerState, int idleReason, long streamPosition, long[] activeTrackIds) {
        mMediaInfo = mediaInfo;
        mPlayerState = playerState;
        mIdleReason = idleReason;
        mStreamPosition = streamPosition;
        mActiveTrackIds = activeTrackIds;
    }

    public MediaInfo getMediaInfo() {
        return mMediaInfo;
    }

    public int getPlayerState() {
        return mPlayerState;
    }

    public int getIdleReason() {
        return mIdleReason;
    }

    public long getStreamPosition() {
        return mStreamPosition;
    }

    public long[] getActiveTrackIds() {
        return mActiveTrackIds;
    }
}
