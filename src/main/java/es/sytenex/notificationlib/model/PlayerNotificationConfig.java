package es.sytenex.notificationlib.model;

import android.widget.RemoteViews;

/**
 * What the player notification shows: its icon, its collapsed and expanded views with the ids of
 * their play, pause, stop and loading views, whether it can be swiped away and shows its time,
 * its title, and the activity that tapping it opens.
 */
public class PlayerNotificationConfig {

    private final int smallIcon;
    private final RemoteViews collapsedView;
    private final RemoteViews expandedView;
    private final int playId;
    private final int pauseId;
    private final int stopId;
    private final int progressId;
    private final boolean cancelable;
    private final boolean showTime;
    private final String title;
    private final Class activityClass;

    public PlayerNotificationConfig(int smallIcon, RemoteViews collapsedView, RemoteViews expandedView,
                                    int playId, int pauseId, int stopId, int progressId,
                                    boolean cancelable, boolean showTime, String title, Class activityClass) {
        this.smallIcon = smallIcon;
        this.collapsedView = collapsedView;
        this.expandedView = expandedView;
        this.playId = playId;
        this.pauseId = pauseId;
        this.stopId = stopId;
        this.progressId = progressId;
        this.cancelable = cancelable;
        this.showTime = showTime;
        this.title = title;
        this.activityClass = activityClass;
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    public RemoteViews getCollapsedView() {
        return collapsedView;
    }

    public RemoteViews getExpandedView() {
        return expandedView;
    }

    public int getPlayId() {
        return playId;
    }

    public int getPauseId() {
        return pauseId;
    }

    public int getStopId() {
        return stopId;
    }

    public int getProgressId() {
        return progressId;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public String getTitle() {
        return title;
    }

    public Class getActivityClass() {
        return activityClass;
    }
}
