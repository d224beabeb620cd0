package com.sytenex.playercore.audioplayer.view;

/**
 * Shows or hides the player's loading state. Called on the main thread.
 */
public interface LoadingView {
    void showLoading();
    void hideLoading();
}
