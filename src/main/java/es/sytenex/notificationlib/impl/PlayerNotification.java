/*
 * Posts and refreshes one player notification built from a config's collapsed and expanded views.
 * start stores the config and the optional callback, reads the player's state, registers a
 * broadcast receiver once and posts. update changes the shown state and posts again only while the
 * receiver is registered. cancel unregisters the receiver and removes the notification. Button
 * presses come back as broadcasts that play, pause or release the player, then tell the callback.
 */
package es.sytenex.notificationlib.impl;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.sytenex.playercore.audioplayer.player.RtvePlayer;

import es.sytenex.notificationlib.interfaces.NotificationCallback;
import es.sytenex.notificationlib.interfaces.RtveNotification;
import es.sytenex.notificationlib.model.PlayerNotificationConfig;

/**
 * Posts the player notification from the config's views. Its buttons send broadcasts to a receiver
 * registered while the notification shows, which plays, pauses or releases the player.
 */
public class PlayerNotification implements RtveNotification {

    /**
     * A single fixed id, so each post replaces the notification instead of adding another.
     */
    private static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "player";
    /**
     * The index of each action matches TYPE_PLAY 0, TYPE_PAUSE 1 and TYPE_STOP 2; reordering this
     * array would bind the buttons to the wrong actions.
     */
    private static final String[] ACTIONS = {"PLAY", "PAUSE", "STOP"};

    private final Context mContext;
    private final RtvePlayer mPlayer;
    private PlayerNotificationConfig mConfig;
    private NotificationCallback mCallback;
    private BroadcastReceiver mReceiver;
    /**
     * The shown state: while loading, the progress view replaces both play and pause.
     */
    private boolean mPlaying;
    private boolean mLoading;

    public PlayerNotification(Context context, RtvePlayer player) {
        // Keeps the application context, so the receiver and the notification are not tied to one
        // activity's lifetime.
        mContext = context.getApplicationContext();
        mPlayer = player;
    }

    @Override
    public void start(PlayerNotificationConfig config, Context context) {
        mConfig = config;
        // Each start replaces the callback; a context that does not implement NotificationCallback
        // clears it.
        mCallback = context instanceof NotificationCallback ? (NotificationCallback) context : null;
        // The state shown first is read from the player, not from earlier update calls.
        mPlaying = mPlayer.isPlaying();
        mLoading = mPlayer.isLoading();
        // The receiver is registered only once, so repeated starts post again without registering
        // twice.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onButton(intent.getAction());
                }
            };
            IntentFilter filter = new IntentFilter();
            for (String action : ACTIONS) {
                // Each action is prefixed with the package name, for example
                // "<package>.notificationlib.PLAY".
                filter.addAction(action(action));
            }
            // From API 33 the receiver is registered as not exported, so broadcasts from other
            // apps are not delivered to it.
            if (Build.VERSION.SDK_INT >= 33) {
                mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(mReceiver, filter);
            }
        }
        post();
    }

    @Override
    public void update(boolean playing, boolean loading) {
        mPlaying = playing;
        mLoading = loading;
        // Before start or after cancel, only the state is stored, and the next start overwrites it
        // from the player.
        if (mReceiver != null) {
            post();
        }
    }

    @Override
    public void cancel() {
        if (mReceiver != null) {
            // Clearing the field lets a later start register again and stops update from posting.
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        // The notification is removed even when start was never called.
        notificationManager().cancel(NOTIFICATION_ID);
    }

    private String action(String name) {
        return mContext.getPackageName() + ".notificationlib." + name;
    }

    private void onButton(String action) {
        int type;
        // The full action string is compared; anything that is neither play nor pause, a null
        // action included, releases the player.
        if (action(ACTIONS[NotificationCallback.TYPE_PLAY]).equals(action)) {
            type = NotificationCallback.TYPE_PLAY;
            mPlayer.play();
        } else if (action(ACTIONS[NotificationCallback.TYPE_PAUSE]).equals(action)) {
            type = NotificationCallback.TYPE_PAUSE;
            mPlayer.pause();
        } else {
            type = NotificationCallback.TYPE_STOP;
            mPlayer.release();
        }
        // The callback hears the press only after the player has acted.
        if (mCallback != null) {
            mCallback.notificationViewClicked(type);
        }
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Needs start to have stored a config whose collapsed and expanded views are both non-null.
     */
    private void post() {
        RemoteViews expanded = mConfig.getExpandedView();
        for (RemoteViews views : new RemoteViews[]{mConfig.getCollapsedView(), expanded}) {
            // With playing true and loading false, only pause shows; with loading true, play and
            // pause are hidden and only progress shows.
            views.setViewVisibility(mConfig.getPlayId(), !mLoading && !mPlaying ? View.VISIBLE : View.GONE);
            views.setViewVisibility(mConfig.getPauseId(), !mLoading && mPlaying ? View.VISIBLE : View.GONE);
            views.setViewVisibility(mConfig.getProgressId(), mLoading ? View.VISIBLE : View.GONE);
            // Both views get the same three intents, so the buttons work collapsed or expanded.
            views.setOnClickPendingIntent(mConfig.getPlayId(), buttonIntent(NotificationCallback.TYPE_PLAY));
            views.setOnClickPendingIntent(mConfig.getPauseId(), buttonIntent(NotificationCallback.TYPE_PAUSE));
            views.setOnClickPendingIntent(mConfig.getStopId(), buttonIntent(NotificationCallback.TYPE_STOP));
        }
        NotificationManager manager = notificationManager();
        // Creating a channel again with the same id keeps one channel, so doing it on every post
        // is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, mConfig.getTitle(),
                    NotificationManager.IMPORTANCE_LOW));
        }
        // SINGLE_TOP reuses the activity when it is already on top instead of stacking another
        // copy.
        Intent open = new Intent(mContext, mConfig.getActivityClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A config that is not cancelable makes the notification ongoing, so it cannot be swiped
        // away.
        Notification notification = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(mConfig.getSmallIcon())
                .setContentTitle(mConfig.getTitle())
                .setCustomContentView(mConfig.getCollapsedView())
                .setOngoing(!mConfig.isCancelable())
                .setShowWhen(mConfig.isShowTime())
                .setContentIntent(PendingIntent.getActivity(mContext, 0, open, flags()))
                .build();
        // The callback may swap the expanded view; it gets TYPE_PLAY while playing and TYPE_PAUSE
        // otherwise, loading included.
        if (mCallback != null) {
            expanded = mCallback.notificationChange(notification,
                    mPlaying ? NotificationCallback.TYPE_PLAY : NotificationCallback.TYPE_PAUSE, expanded);
        }
        // Set after build, so the expanded view the callback returned is the one posted.
        notification.bigContentView = expanded;
        manager.notify(NOTIFICATION_ID, notification);
    }

    private PendingIntent buttonIntent(int type) {
        // setPackage keeps the broadcast inside this app; the request code is the button's type.
        Intent intent = new Intent(action(ACTIONS[type])).setPackage(mContext.getPackageName());
        return PendingIntent.getBroadcast(mContext, type, intent, flags());
    }

    private static int flags() {
        // FLAG_UPDATE_CURRENT refreshes an existing matching intent; FLAG_IMMUTABLE is added from
        // API 23, where it exists.
        return PendingIntent.FLAG_UPDATE_CURRENT
                | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
    }
}
