/*
 * Stand-in for ExoPlayer r1.x's MediaCodecAudioTrackRenderer (see ExoPlayer.java); the host has
 * no audio output, so it renders nothing.
 */
package com.google.android.exoplayer;

public class MediaCodecAudioTrackRenderer extends TrackRenderer {

    public MediaCodecAudioTrackRenderer(SampleSource source) {
        super(source);
    }
}
