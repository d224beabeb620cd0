/*
 * Stand-in for the Google Cast SDK's com.google.android.gms.cast.MediaTrack: a text, audio or video
 * track of a media item (here, subtitle tracks).
 */
package com.google.android.gms.cast;

import java.util.Locale;

public final class MediaTrack {

    public static final int TYPE_TEXT = 1;
    public static final int SUBTYPE_SUBTITLES = 1;

    private final long mId;
    private final int mType;
    private int mSubtype;
    private String mName;
    private String mContentId;
    private String mContentType;
    private String mLanguage;

    private MediaTrack(long id, int type) {
        mId = id;
        mType = type;
    }

    public long getId() {
        return mId;
    }

    public int getType() {
        return mType;
    }

    public int getSubtype() {
        return mSubtype;
    }

    public String getName() {
        return mName;
    }

    public String getContentId() {
        return mContentId;
    }

    public String getContentType() {
        return mContentType;
    }

    /** The language as a BCP-47 tag, e.g. "es". */
    public String getLanguage() {
        return mLanguage;
    }

    public static class Builder {
        private final MediaTrack mTrack;

        /**
         * Any track type is accepted here, and setSubtype accepts any subtype; the Cast SDK's
         * builder throws IllegalArgumentException for an invalid track type or for a subtype that
         * does not fit the type.
         */
        public Builder(long trackId, int trackType) {
            mTrack = new MediaTrack(trackId, trackType);
        }

        public Builder setName(String name) {
            mTrack.mName = name;
            return this;
        }

        public Builder setSubtype(int subtype) {
            mTrack.mSubtype = subtype;
            return this;
        }

        public Builder setContentId(String contentId) {
            mTrack.mContentId = contentId;
            return this;
        }

        public Builder setContentType(String contentType) {
            mTrack.mContentType = contentType;
            return this;
        }

        public Builder setLanguage(Locale locale) {
            mTrack.mLanguage = locale.toLanguageTag();
            return this;
        }

        public Builder setLanguage(String language) {
            mTrack.mLanguage = language;
            return this;
        }

        public MediaTrack build() {
            return mTrack;
        }
    }
}
