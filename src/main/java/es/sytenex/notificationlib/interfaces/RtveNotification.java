package es.sytenex.notificationlib.interfaces;

import android.content.Context;

import es.sytenex.notificationlib.model.PlayerNotificationConfig;

/**
 * The player's notification; its play, pause and stop buttons control the player.
 */
public interface RtveNotification {

    /**
     * Posts the notification. A context that is a NotificationCallback customises it and hears
     * its buttons.
     */
    void start(PlayerNotificationConfig config, Context context);

    /** Shows the player's state; posts again only while started. */
    void update(boolean playing, boolean loading);

    /** Removes the notification; its buttons no longer act. */
    void cancel();
}
