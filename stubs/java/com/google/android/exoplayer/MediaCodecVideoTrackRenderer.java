/*
 * Stand-in for ExoPlayer r1.x's MediaCodecVideoTrackRenderer (see ExoPlayer.java). The host has
 * no display, so the surface it is sent (MSG_SET_SURFACE) is not drawn on.
 */
package com.google.android.exoplayer;

public class MediaCodecVideoTrackRenderer extends TrackRenderer {

    public static final int MSG_SET_SURFACE = 1;

    public MediaCodecVideoTrackRenderer(SampleSource source, int videoScalingMode) {
        super(source);
    }
}
