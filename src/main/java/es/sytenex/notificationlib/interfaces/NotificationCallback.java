package es.sytenex.notificationlib.interfaces;

import android.app.Notification;
import android.widget.RemoteViews;

/**
 * Lets the screen that started the player notification customise it and hear its buttons.
 */
public interface NotificationCallback {

    /** Types: the notification shows playback going, or paused; a button was pressed. */
    int TYPE_PLAY = 0;
    int TYPE_PAUSE = 1;
    int TYPE_STOP = 2;

    /**
     * Called before the notification is posted, with TYPE_PLAY or TYPE_PAUSE for what it shows.
     *
     * @return the expanded view to post
     */
    RemoteViews notificationChange(Notification notification, int type, RemoteViews remoteViewsBig);

    /** Called after a button of the notification acted on the player. */
    void notificationViewClicked(int type);
}
