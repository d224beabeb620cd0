/*
 * Turns player events into the state of one player bar. Each event callback posts its work to the
 * activity's UI thread, and that is where the views and mPlayerControl change. onPreparing stores
 * the engine and resets the bar. onPlayBegins sets the seek bar's range from the duration. Pause,
 * resume, forward and completion switch the play and pause buttons and move the position.
 * onRelease drops the engine. A user drag on the seek bar only previews the time; the engine seeks
 * when the touch ends.
 */
package com.sytenex.playercore.audioplayer.player.listeners;

import android.app.Activity;
import android.view.View;
import android.widget.SeekBar;

import com.sytenex.playercore.audioplayer.model.AudioPlayerView;
import com.sytenex.playercore.audioplayer.model.Controls;
import com.sytenex.playercore.audioplayer.view.LoadingView;
import com.sytenex.ztnr.model.Asset;

import java.util.Locale;

/**
 * Drives a player bar: play or pause shown by the player's state, the loading view while the
 * stream prepares, and the seek bar with the current and total time (mm:ss). Moving the seek bar
 * seeks the engine the player handed over in onPreparing.
 */
public class PlayerControlBarManager implements PlayerEventListener {

    private final Activity mActivity;
    private final Controls mControls;
    private final LoadingView mLoadingView;
    private final AudioPlayerView mAudioPlayerView;
    /**
     * The engine from the latest onPreparing, null before it and after onRelease; the seek bar's
     * stop-touch handler seeks only while it is set.
     */
    private PlayerControl mPlayerControl;
    /**
     * True while the user drags the seek bar, so position updates from the player do not move the
     * thumb under the finger.
     */
    private boolean mTracking = false;

    public PlayerControlBarManager(Activity activity, Controls controls, LoadingView loadingView,
                                   AudioPlayerView audioPlayerView) {
        mActivity = activity;
        mControls = controls;
        mLoadingView = loadingView;
        mAudioPlayerView = audioPlayerView;
        mAudioPlayerView.getSeekBar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the label here, because showPosition sets the label
                // itself when it moves the bar.
                if (fromUser) {
                    mAudioPlayerView.getCurrentTime().setText(formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mTracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mTracking = false;
                if (mPlayerControl != null) {
                    mPlayerControl.seekTo(seekBar.getProgress());
                }
            }
        });
    }

    public LoadingView getLoadingView() {
        return mLoadingView;
    }

    private static String formatTime(int ms) {
        // Negative times, such as a live duration of 0 or less, show as 00:00; for example 125999
        // ms gives 125 s, shown as 02:05, and minutes are not capped, so 3600000 ms shows as
        // 60:00.
        int seconds = Math.max(ms, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private void showPlaying(final boolean playing) {
        mControls.getPlay().setVisibility(playing ? View.GONE : View.VISIBLE);
        mControls.getPause().setVisibility(playing ? View.VISIBLE : View.GONE);
    }

    private void showPosition(int position) {
        if (!mTracking) {
            mAudioPlayerView.getSeekBar().setProgress(position);
            mAudioPlayerView.getCurrentTime().setText(formatTime(position));
        }
    }

    @Override
    public void onPreparing(Asset asset, final PlayerControl playerControl) {
        mActivity.runOnUiThread(() -> {
            mPlayerControl = playerControl;
            mLoadingView.showLoading();
            // Neither button shows until onPlayBegins or onError chooses one.
            mControls.getPlay().setVisibility(View.GONE);
            mControls.getPause().setVisibility(View.GONE);
            mAudioPlayerView.getSeekBar().setProgress(0);
            mAudioPlayerView.getCurrentTime().setText(formatTime(0));
            mAudioPlayerView.getEndTime().setText(formatTime(0));
        });
    }

    @Override
    public void onPlayBegins(Asset asset, final int duration) {
        mActivity.runOnUiThread(() -> {
            mLoadingView.hideLoading();
            showPlaying(true);
            // A duration of 0 or less, as for live, gives a range of 0, so the thumb stays at the
            // start.
            mAudioPlayerView.getSeekBar().setMax(Math.max(duration, 0));
            mAudioPlayerView.getEndTime().setText(formatTime(duration));
            showPosition(0);
        });
    }

    @Override
    public void onResume(Asset asset, final int position) {
        mActivity.runOnUiThread(() -> {
            showPlaying(true);
            showPosition(position);
        });
    }

    @Override
    public void onPause(Asset asset, final int position) {
        mActivity.runOnUiThread(() -> {
            showPlaying(false);
            showPosition(position);
        });
    }

    @Override
    public void onForward(Asset asset, final int position) {
        mActivity.runOnUiThread(() -> showPosition(position));
    }

    @Override
    public void onError(Asset asset, String error) {
        mActivity.runOnUiThread(() -> {
            mLoadingView.hideLoading();
            showPlaying(false);
        });
    }

    @Override
    public void onCompletion(Asset asset) {
        mActivity.runOnUiThread(() -> {
            showPlaying(false);
            // Moves the thumb to the end of the range set in onPlayBegins, unless the user is
            // dragging.
            showPosition(mAudioPlayerView.getSeekBar().getMax());
        });
    }

    @Override
    public void onRelease() {
        mActivity.runOnUiThread(() -> {
            // Cleared so that a later drag no longer seeks the released engine.
            mPlayerControl = null;
            mLoadingView.hideLoading();
            showPlaying(false);
            showPosition(0);
        });
    }

    @Override
    public void onConfigurationChanged() {
    }
}
