/*
 * Stand-in for ExoPlayer r1.x's SampleSource (see ExoPlayer.java). The stand-in source only reads
 * how long the stream is.
 */
package com.google.android.exoplayer;

import java.io.IOException;

public interface SampleSource {

    /** Blocking: reads the stream's duration in microseconds, or UNKNOWN_TIME for a live stream. */
    long prepareDurationUs() throws IOException;
}
