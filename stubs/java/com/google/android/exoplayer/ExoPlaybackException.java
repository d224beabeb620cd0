/*
 * Stand-in for ExoPlayer r1.x's ExoPlaybackException (see ExoPlayer.java).
 */
package com.google.android.exoplayer;

public class ExoPlaybackException extends Exception {

    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
