package com.sytenex.playercore.audioplayer.player.listeners;

import com.sytenex.ztnr.model.Asset;

/**
 * Player events. They arrive on the main thread.
 */
public interface PlayerEventListener {
    /** The stream is checked and the engine starts loading it. */
    void onPreparing(Asset asset, PlayerControl playerControl);
    /** Playback started; duration in ms, 0 or less for live. */
    void onPlayBegins(Asset asset, int duration);
    void onResume(Asset asset, int position);
    void onPause(Asset asset, int position);
    /** The position, about once a second while playing. */
    void onForward(Asset asset, int position);
    void onError(Asset asset, String error);
    void onCompletion(Asset asset);
    void onRelease();
    void onConfigurationChanged();
}
