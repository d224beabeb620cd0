/*
 * Stand-in for the Google Cast SDK's com.google.android.gms.cast.MediaInfo: what a sender asks the
 * receiver to load (content URL, its type, metadata and tracks).
 */
package com.google.android.gms.cast;

import java.util.List;

public final class MediaInfo {

    public static final int STREAM_TYPE_BUFFERED = 1;

    private final String mContentId;
    private String mContentType;
    private int mStreamType;
    private MediaMetadata mMetadata;
    private List<MediaTrack> mMediaTracks;

    private MediaInfo(String contentId) {
        mContentId = contentId;
    }

    public String getContentId() {
        return mContentId;
    }

    public String getContentType() {
        return mContentType;
    }

    public int getStreamType() {
        return mStreamType;
    }

    public MediaMetadata getMetadata() {
        return mMetadata;
    }

    public List<MediaTrack> getMediaTracks() {
        return mMediaTracks;
    }

    public static class Builder {
        private final MediaInfo mInfo;

        public Builder(String contentId) {
            if (contentId == null) {
                throw new IllegalArgumentException("contentID cannot be null");
            }
            mInfo = new MediaInfo(contentId);
        }

        public Builder setContentType(String contentType) {
            mInfo.mContentType = contentType;
            return this;
        }

        public Builder setStreamType(int streamType) {
            mInfo.mStreamType = streamType;
            return this;
        }

        public Builder setMetadata(MediaMetadata metadata) {
            mInfo.mMetadata = metadata;
            return this;
        }

        public Builder setMediaTracks(List<MediaTrack> mediaTracks) {
            mInfo.mMediaTracks = mediaTracks;
            return this;
        }

        /**
         * Checks nothing before returning. The Cast SDK's build throws IllegalArgumentException
         * when the content type is empty or no valid stream type was set; here an unset stream
         * type just stays 0.
         */
        public MediaInfo build() {
            return mInfo;
        }
    }
}
