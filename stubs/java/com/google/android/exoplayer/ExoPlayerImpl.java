/*
 * Stand-in for ExoPlayer r1.x's player (see ExoPlayer.java). It plays as a device is seen to play:
 * prepare reads the first renderer's source on a worker thread (a failure reaches onPlayerError),
 * then the player is ready; while ready with playWhenReady, the position runs with the system
 * clock up to the duration, where the player ends. Listeners hear of every change on the thread
 * that built the player, after the call that made it, as with the real player.
 */
package com.google.android.exoplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class ExoPlayerImpl implements ExoPlayer {

    private final Handler handler;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Runnable endCheck = this::checkEnded;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private long durationMs = UNKNOWN_TIME;
    /** Position at anchorMs (elapsed real time); it runs from there while playing. */
    private long positionMs;
    private long anchorMs;
    /** Counts prepares and stops, so a source read that a stop overtook is dropped. */
    private int generation;

    ExoPlayerImpl() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public synchronized void prepare(TrackRenderer... renderers) {
        final SampleSource source = renderers[0].source;
        final int prepared = ++generation;
        positionMs = 0;
        durationMs = UNKNOWN_TIME;
        setState(STATE_PREPARING);
        new Thread(() -> {
            try {
                long durationUs = source.prepareDurationUs();
                synchronized (this) {
                    if (prepared == generation) {
                        durationMs = durationUs == UNKNOWN_TIME ? UNKNOWN_TIME : durationUs / 1000;
                        anchorMs = SystemClock.elapsedRealtime();
                        setState(STATE_READY);
                    }
                }
            } catch (Exception e) {
                synchronized (this) {
                    if (prepared == generation) {
                        setState(STATE_IDLE);
                        ExoPlaybackException error = new ExoPlaybackException(e);
                        handler.post(() -> {
                            for (Listener listener : listeners) {
                                listener.onPlayerError(error);
                            }
                        });
                    }
                }
            }
        }, "ExoPlayer stand-in source").start();
    }

    @Override
    public synchronized void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            freezePosition();
            this.playWhenReady = playWhenReady;
            report();
            handler.post(() -> {
                for (Listener listener : listeners) {
                    listener.onPlayWhenReadyCommitted();
                }
            });
        }
    }

    @Override
    public synchronized boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public synchronized int getPlaybackState() {
        return state;
    }

    @Override
    public synchronized void seekTo(long positionMs) {
        freezePosition();
        this.positionMs = durationMs == UNKNOWN_TIME ? positionMs : Math.min(positionMs, durationMs);
        if (state == STATE_ENDED && this.positionMs < durationMs) {
            setState(STATE_READY);
        } else {
            scheduleEndCheck();
        }
    }

    @Override
    public synchronized void stop() {
        generation++;
        freezePosition();
        if (state != STATE_IDLE) {
            setState(STATE_IDLE);
        }
    }

    @Override
    public synchronized void release() {
        stop();
        listeners.clear();
        handler.removeCallbacks(endCheck);
    }

    @Override
    public void sendMessage(ExoPlayerComponent target, int messageType, Object message) {
        handler.post(() -> {
            try {
                target.handleMessage(messageType, message);
            } catch (ExoPlaybackException e) {
                for (Listener listener : listeners) {
                    listener.onPlayerError(e);
                }
            }
        });
    }

    @Override
    public synchronized long getDuration() {
        return durationMs;
    }

    @Override
    public synchronized long getCurrentPosition() {
        if (!isRunning()) {
            return positionMs;
        }
        long position = positionMs + SystemClock.elapsedRealtime() - anchorMs;
        return durationMs == UNKNOWN_TIME ? position : Math.min(position, durationMs);
    }

    private boolean isRunning() {
        return state == STATE_READY && playWhenReady;
    }

    private void freezePosition() {
        positionMs = getCurrentPosition();
        anchorMs = SystemClock.elapsedRealtime();
    }

    private void setState(int state) {
        this.state = state;
        report();
    }

    /** Tells the listeners the current state, and sets the end check for the new state. */
    private void report() {
        boolean playWhenReady = this.playWhenReady;
        int state = this.state;
        handler.post(() -> {
            for (Listener listener : listeners) {
                listener.onPlayerStateChanged(playWhenReady, state);
            }
        });
        scheduleEndCheck();
    }

    private void scheduleEndCheck() {
        handler.removeCallbacks(endCheck);
        if (isRunning() && durationMs != UNKNOWN_TIME) {
            handler.postDelayed(endCheck, Math.max(0, durationMs - getCurrentPosition()));
        }
    }

    private synchronized void checkEnded() {
        if (isRunning() && getCurrentPosition() >= durationMs) {
            positionMs = durationMs;
            setState(STATE_ENDED);
        } else {
            scheduleEndCheck();
        }
    }
}
