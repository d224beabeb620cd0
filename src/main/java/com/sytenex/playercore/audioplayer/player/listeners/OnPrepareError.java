package com.sytenex.playercore.audioplayer.player.listeners;

/**
 * Called when the engine cannot be set up for a stream.
 */
public interface OnPrepareError {
    void error(String error);
}
