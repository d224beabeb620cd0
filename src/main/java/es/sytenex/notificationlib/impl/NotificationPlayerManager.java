package es.sytenex.notificationlib.impl;

import android.content.Context;

import com.sytenex.playercore.audioplayer.player.listeners.PlayerControl;
import com.sytenex.playercore.audioplayer.player.listeners.PlayerEventListener;
import com.sytenex.ztnr.model.Asset;

import es.sytenex.notificationlib.interfaces.RtveNotification;
import es.sytenex.notificationlib.model.PlayerNotificationConfig;

/**
 * Keeps the player notification in step with the player: play or pause shown, loading while a
 * stream prepares, posted again for a new content, removed when the player is released.
 */
public class NotificationPlayerManager implements PlayerEventListener {

    private final PlayerNotificationConfig mConfig;
    private final RtveNotification mNotification;
    private final Context mContext;

    public NotificationPlayerManager(PlayerNotificationConfig config, RtveNotification notification, Context context) {
        mConfig = config;
        mNotification = notification;
        mContext = context;
    }

    @Override
    public void onPreparing(Asset asset, PlayerControl playerControl) {
        mNotification.update(false, true);
    }

    @Override
    public void onPlayBegins(Asset asset, int duration) {
        // Posted again with the player's state, so the screen that started it shows the new
        // content's title.
        mNotification.start(mConfig, mContext);
    }

    @Override
    public void onResume(Asset asset, int position) {
        mNotification.update(true, false);
    }

    @Override
    public void onPause(Asset asset, int position) {
        mNotification.update(false, false);
    }

    @Override
    public void onForward(Asset asset, int position) {
    }

    @Override
    public void onError(Asset asset, String error) {
        mNotification.update(false, false);
    }

    @Override
    public void onCompletion(Asset asset) {
        mNotification.update(false, false);
    }

    @Override
    public void onRelease() {
        mNotification.cancel();
    }

    @Override
    public void onConfigurationChanged() {
    }
}
