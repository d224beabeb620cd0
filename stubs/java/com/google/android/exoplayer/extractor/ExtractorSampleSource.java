/*
 * Stand-in for ExoPlayer r1.x's ExtractorSampleSource (see ExoPlayer.java) for a progressive
 * stream: it asks for the first bytes (GET with Range) and takes the duration from the answer's
 * X-Content-Duration header (seconds); without it the stream counts as live.
 */
package com.google.android.exoplayer.extractor;

import android.net.Uri;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.SampleSource;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class ExtractorSampleSource implements SampleSource {

    private final Uri uri;
    private final String userAgent;

    public ExtractorSampleSource(Uri uri, String userAgent) {
        this.uri = uri;
        this.userAgent = userAgent;
    }

    @Override
    public long prepareDurationUs() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        try {
            connection.setRequestProperty("User-Agent", userAgent);
            connection.setRequestProperty("Range", "bytes=0-1023");
            int code = connection.getResponseCode();
            if (code != 200 && code != 206) {
                throw new IOException("HTTP " + code + " for " + uri);
            }
            connection.getInputStream().read(new byte[1024]);
            String duration = connection.getHeaderField("X-Content-Duration");
            return duration == null ? ExoPlayer.UNKNOWN_TIME : (long) (Double.parseDouble(duration) * 1000000);
        } finally {
            connection.disconnect();
        }
    }
}
