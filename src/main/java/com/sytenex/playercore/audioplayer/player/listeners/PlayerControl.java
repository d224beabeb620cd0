package com.sytenex.playercore.audioplayer.player.listeners;

/**
 * The engine that plays the current asset (MediaPlayer or ExoPlayer). Times are in milliseconds.
 */
public interface PlayerControl {
    void start();
    void stop();
    void reset();
    void pause();
    boolean isPlaying();
    int getDuration();
    int getCurrentPosition();
    void seekTo(int position);
    /** The engine's playback state, for engines that report it to the player. */
    void setState(int state);
}
