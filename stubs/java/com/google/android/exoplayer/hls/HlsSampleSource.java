/*
 * Stand-in for ExoPlayer r1.x's HlsSampleSource (see ExoPlayer.java): it reads the media playlist
 * and adds up its #EXTINF durations; a playlist without #EXT-X-ENDLIST is live.
 */
package com.google.android.exoplayer.hls;

import android.net.Uri;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.SampleSource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HlsSampleSource implements SampleSource {

    private final Uri playlistUri;
    private final String userAgent;

    public HlsSampleSource(Uri playlistUri, String userAgent) {
        this.playlistUri = playlistUri;
        this.userAgent = userAgent;
    }

    @Override
    public long prepareDurationUs() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(playlistUri.toString()).openConnection();
        try {
            connection.setRequestProperty("User-Agent", userAgent);
            if (connection.getResponseCode() != 200) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + playlistUri);
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            if (!"#EXTM3U".equals(reader.readLine())) {
                throw new IOException("not a playlist: " + playlistUri);
            }
            double seconds = 0;
            boolean ended = false;
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (line.startsWith("#EXTINF:")) {
                    seconds += Double.parseDouble(line.substring(8).split(",")[0]);
                } else if (line.startsWith("#EXT-X-ENDLIST")) {
                    ended = true;
                }
            }
            // A master playlist has no #EXT-X-ENDLIST, so here it counts as live; ExoPlayer's HLS
            // source instead loads a variant playlist and takes the duration from it.
            return ended ? (long) (seconds * 1000000) : ExoPlayer.UNKNOWN_TIME;
        } finally {
            connection.disconnect();
        }
    }
}
