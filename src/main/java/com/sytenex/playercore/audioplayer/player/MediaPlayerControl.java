package com.sytenex.playercore.audioplayer.player;

import android.media.MediaPlayer;

import com.sytenex.playercore.audioplayer.player.listeners.PlayerControl;

/**
 * PlayerControl over a MediaPlayer. The player prepares and starts the MediaPlayer itself, so this
 * keeps what it can see of the MediaPlayer's state and only makes calls that state allows (a stop
 * or a duration read on an idle MediaPlayer would put it in its error state).
 */
class MediaPlayerControl implements PlayerControl {

    private static final int IDLE = 0;
    private static final int STARTED = 1;
    private static final int PAUSED = 2;
    private static final int STOPPED = 3;

    private final MediaPlayer mediaPlayer;
    private volatile int state = IDLE;

    MediaPlayerControl(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    /** True once the player has prepared and started the MediaPlayer since the last reset. */
    private boolean isPrepared() {
        if (state == IDLE && mediaPlayer.isPlaying()) {
            state = STARTED;
        }
        return state != IDLE;
    }

    @Override
    public void start() {
        if (isPrepared() && state != STOPPED) {
            mediaPlayer.start();
            state = STARTED;
        }
    }

    @Override
    public void stop() {
        if (isPrepared()) {
            mediaPlayer.stop();
            state = STOPPED;
        }
    }

    @Override
    public void reset() {
        mediaPlayer.reset();
        state = IDLE;
    }

    @Override
    public void pause() {
        if (isPrepared() && state != STOPPED) {
            mediaPlayer.pause();
            state = PAUSED;
        }
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public int getDuration() {
        return isPrepared() ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public int getCurrentPosition() {
        return isPrepared() ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int position) {
        if (isPrepared() && state != STOPPED) {
            mediaPlayer.seekTo(position);
        }
    }

    /** MediaPlayer reports no state to the player, so there is nothing to keep. */
    @Override
    public void setState(int state) {
    }
}
