package com.sytenex.playercore.audioplayer.player;

import android.os.Handler;

import com.sytenex.playercore.audioplayer.player.listeners.PlayerControl;
import com.sytenex.playercore.audioplayer.player.listeners.PlayerEventListener;
import com.sytenex.ztnr.model.Asset;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Delivers player events to the listeners on the handler's thread (the main thread), whatever
 * thread reports them. Positions and durations are read from the control when the event is
 * reported.
 */
class Notifier {

    private interface Event {
        void send(PlayerEventListener listener);
    }

    private final Handler mHandler;

    Notifier(Handler handler) {
        mHandler = handler;
    }

    void notifyPreparing(Collection<PlayerEventListener> listeners, Asset asset, PlayerControl control) {
        post(listeners, listener -> listener.onPreparing(asset, control));
    }

    void notifyPlayBegins(Collection<PlayerEventListener> listeners, Asset asset, PlayerControl control) {
        int duration = control.getDuration();
        post(listeners, listener -> listener.onPlayBegins(asset, duration));
    }

    void notifyPause(Collection<PlayerEventListener> listeners, Asset asset, PlayerControl control) {
        int position = control.getCurrentPosition();
        post(listeners, listener -> listener.onPause(asset, position));
    }

    void notifyResume(Collection<PlayerEventListener> listeners, Asset asset, PlayerControl control) {
        int position = control.getCurrentPosition();
        post(listeners, listener -> listener.onResume(asset, position));
    }

    void notifyRelease(Collection<PlayerEventListener> listeners, Asset asset) {
        post(listeners, listener -> listener.onRelease());
    }

    void notifyForward(Collection<PlayerEventListener> listeners, Asset asset, int position) {
        post(listeners, listener -> listener.onForward(asset, position));
    }

    void notifyError(Collection<PlayerEventListener> listeners, Asset asset, String error) {
        post(listeners, listener -> listener.onError(asset, error));
    }

    void notifyCompletion(Collection<PlayerEventListener> listeners, Asset asset) {
        post(listeners, listener -> listener.onCompletion(asset));
    }

    void notifyViewSizeChanged(Collection<PlayerEventListener> listeners) {
        post(listeners, listener -> listener.onConfigurationChanged());
    }

    /**
     * The listeners are added and removed on the main thread, so they are copied there, and a
     * listener added or removed by another listener's callback does not disturb the loop.
     */
    private void post(Collection<PlayerEventListener> listeners, Event event) {
        mHandler.post(() -> {
            for (PlayerEventListener listener : new ArrayList<>(listeners)) {
                event.send(listener);
            }
        });
    }
}
