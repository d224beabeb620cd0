/*
 * Holds the current-time label, end-time label and seek bar of one player bar, fixed at
 * construction, so a bar manager can reach and update all three through the getters.
 */
package com.sytenex.playercore.audioplayer.model;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The time views and seek bar of a player bar.
 */
public class AudioPlayerView {

    private final TextView currentTime;
    private final TextView endTime;
    private final SeekBar seekBar;

    public AudioPlayerView(TextView currentTime, TextView endTime, SeekBar seekBar) {
        this.currentTime = currentTime;
        this.endTime = endTime;
        this.seekBar = seekBar;
    }

    public TextView getCurrentTime() {
        return currentTime;
    }

    public TextView getEndTime() {
        return endTime;
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }
}
