/*
 * Contract for a player of one content at a time: listeners removed by class, three ways to start
 * an asset (default, autoplay flag, start position), transport controls and state queries, which
 * AudioPlayer implements.
 */
package com.sytenex.playercore.audioplayer.player;

import com.sytenex.playercore.audioplayer.player.listeners.PlayerEventListener;
import com.sytenex.ztnr.model.Asset;

public interface RtvePlayer {

    void addEventListener(PlayerEventListener playerEventListener);
    void removeEventListener(Class eventListenerClass);
    void clearEventListeners();
    void play(Asset asset);
    void play(Asset asset, boolean autoPlay);
    void play(Asset asset, int position);
    void play();
    boolean isPlaying();
    boolean isPaused();
    boolean isLoading();
    void pause();
    void release();
    void mute();
    void setVolume();
    void seekTo(int position);
    int getCurrentPosition();
    void onViewSizeChanged();
    String getUrlResolved();
}
