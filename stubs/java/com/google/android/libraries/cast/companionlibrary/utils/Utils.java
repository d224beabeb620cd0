/*
 * Stand-in for the Cast Companion Library's utils.Utils: a MediaInfo to and from a Bundle (title,
 * subtitle, images and tracks), as used to hand media to the tracks chooser.
 */
package com.google.android.libraries.cast.companionlibrary.utils;

import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;
import java.util.List;

public final class Utils {

    private static final String KEY_URL = "movie-urls";
    private static final String KEY_CONTENT_TYPE = "content-type";
    private static final String KEY_STREAM_TYPE = "stream-type";
    private static final String KEY_MEDIA_TYPE = "media-type";
    private static final String KEY_IMAGES = "images";
    private static final String KEY_TRACKS = "media-tracks";

    private Utils() {
    }

    /**
     * Unlike the library, which also stores the studio and the custom data, this stub keeps only
     * the content id, content type, stream type, media type, title, subtitle, images and tracks,
     * so anything else is lost on a round trip through bundleToMediaInfo.
     */
    public static Bundle mediaInfoToBundle(MediaInfo info) {
        if (info == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, info.getContentId());
        bundle.putString(KEY_CONTENT_TYPE, info.getContentType());
        bundle.putInt(KEY_STREAM_TYPE, info.getStreamType());
        MediaMetadata metadata = info.getMetadata();
        if (metadata != null) {
            bundle.putInt(KEY_MEDIA_TYPE, metadata.getMediaType());
            bundle.putString(MediaMetadata.KEY_TITLE, metadata.getString(MediaMetadata.KEY_TITLE));
            bundle.putString(MediaMetadata.KEY_SUBTITLE, metadata.getString(MediaMetadata.KEY_SUBTITLE));
            ArrayList<String> images = new ArrayList<>();
            for (WebImage image : metadata.getImages()) {
                images.add(image.getUrl().toString());
            }
            bundle.putStringArrayList(KEY_IMAGES, images);
        }
        if (info.getMediaTracks() != null) {
            // Tracks are stored here as a list of nested Bundles, whereas the library writes them
            // as one JSON string.
            ArrayList<Bundle> tracks = new ArrayList<>();
            for (MediaTrack track : info.getMediaTracks()) {
                Bundle t = new Bundle();
                t.putLong("id", track.getId());
                t.putInt("type", track.getType());
                t.putInt("subtype", track.getSubtype());
                t.putString("name", track.getName());
                t.putString("contentId", track.getContentId());
                t.putString("contentType", track.getContentType());
                t.putString("language", track.getLanguage());
                tracks.add(t);
            }
            bundle.putParcelableArrayList(KEY_TRACKS, tracks);
        }
        return bundle;
    }

    public static MediaInfo bundleToMediaInfo(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        MediaMetadata metadata = new MediaMetadata(bundle.getInt(KEY_MEDIA_TYPE, MediaMetadata.MEDIA_TYPE_MOVIE));
        if (bundle.getString(MediaMetadata.KEY_TITLE) != null) {
            metadata.putString(MediaMetadata.KEY_TITLE, bundle.getString(MediaMetadata.KEY_TITLE));
        }
        if (bundle.getString(MediaMetadata.KEY_SUBTITLE) != null) {
            metadata.putString(MediaMetadata.KEY_SUBTITLE, bundle.getString(MediaMetadata.KEY_SUBTITLE));
        }
        ArrayList<String> images = bundle.getStringArrayList(KEY_IMAGES);
        if (images != null) {
            for (String url : images) {
                metadata.addImage(new WebImage(Uri.parse(url)));
            }
        }
        MediaInfo.Builder builder = new MediaInfo.Builder(bundle.getString(KEY_URL))
                .setContentType(bundle.getString(KEY_CONTENT_TYPE))
                .setStreamType(bundle.getInt(KEY_STREAM_TYPE))
                .setMetadata(metadata);
        ArrayList<Bundle> tracks = bundle.getParcelableArrayList(KEY_TRACKS);
        if (tracks != null) {
            List<MediaTrack> list = new ArrayList<>();
            for (Bundle t : tracks) {
                list.add(new MediaTrack.Builder(t.getLong("id"), t.getInt("type"))
                        .setSubtype(t.getInt("subtype"))
                        .setName(t.getString("name"))
                        .setContentId(t.getString("contentId"))
                        .setContentType(t.getString("contentType"))
                        .setLanguage(t.getString("language"))
                        .build());
            }
            builder.setMediaTracks(list);
        }
        return builder.build();
    }
}
