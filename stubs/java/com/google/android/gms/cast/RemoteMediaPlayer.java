/*
 * Stand-in for the Google Cast SDK's com.google.android.gms.cast.RemoteMediaPlayer: the sender's
 * view of the media session on the receiver (the stand-in CastDevice) of a connected session.
 */
package com.google.android.gms.cast;

public class RemoteMediaPlayer {

    private final CastDevice mDevice;

    public RemoteMediaPlayer(CastDevice device) {
        mDevice = device;
    }

    /** Null until media was loaded in this session. */
    public MediaStatus getMediaStatus() {
        return mDevice.getMediaStatus();
    }

    public MediaInfo getMediaInfo() {
        MediaStatus status = getMediaStatus();
        return status != null ? status.getMediaInfo() : null;
    }

    public long getApproximateStreamPosition() {
        MediaStatus status = getMediaStatus();
        return status != null ? status.getStreamPosition() : 0;
    }

    /** In milliseconds; 0 while unknown. */
    public long getStreamDuration() {
        return mDevice.getStreamDuration();
    }
}
