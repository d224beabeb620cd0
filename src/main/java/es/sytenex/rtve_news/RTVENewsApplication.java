package es.sytenex.rtve_news;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sytenex.playercore.audioplayer.di.PlayerModule;
import com.sytenex.stats.StatsLib;
import com.sytenex.ztnr.model.ContentType;
import com.sytenex.ztnr.modules.ZtnrModule;

import es.sytenex.headinfolib.modules.HeadInfoModule;
import es.sytenex.notificationlib.module.PlayerNotificationModule;
import es.sytenex.rtve_news.di.DaggerPlayerComponent;
import es.sytenex.rtve_news.di.PlayerComponent;
import es.sytenex.rtve_news.interfaces.BackgroundCallback;

/**
 * Application of the news app: the statistics base and the crash reporting hook.
 */
public class RTVENewsApplication extends StatsLib {

    private static final String TAG = "RTVENewsApplication";

    /**
     * Starts crash reporting when the remote configuration asks for it. The crash reporting SDK
     * is not part of this build, so it is only logged.
     * @param context application context
     */
    public static void initCrashlytics(Context context) {
        Log.i(TAG, "crash reporting requested by the configuration; no crash reporting SDK in this build");
    }

    /**
     * Time an activity has, after the last one paused, to come to the front before the app counts
     * as in the background.
     */
    private static final long MAX_ACTIVITY_TRANSITION_TIME_MS = 2000;

    /** Set when the transition timer fired; cleared when an activity stops the timer. */
    public boolean wasInBackground;

    private final Handler mTransitionHandler = new Handler(Looper.getMainLooper());
    private Runnable mActivityTransitionTask;
    private PlayerComponent mComponentAudio;

    /**
     * The audio player's graph, built once, so every screen shares one player and notification.
     */
    public PlayerComponent getComponentAudio() {
        if (mComponentAudio == null) {
            mComponentAudio = DaggerPlayerComponent.builder()
                    .playerModule(new PlayerModule(this, ContentType.AUDIO))
                    .ztnrModule(new ZtnrModule(this))
                    .playerNotificationModule(new PlayerNotificationModule(this))
                    .headInfoModule(new HeadInfoModule(this))
                    .build();
        }
        return mComponentAudio;
    }

    /**
     * Called when an activity pauses: unless another activity stops the timer in time, the app
     * is in the background and the callback runs (on the main thread).
     */
    public void startActivityTransitionTimer(final BackgroundCallback callback) {
        mTransitionHandler.removeCallbacks(mActivityTransitionTask);
        mActivityTransitionTask = new Runnable() {
            @Override
            public void run() {
                wasInBackground = true;
                callback.onBackground();
            }
        };
        mTransitionHandler.postDelayed(mActivityTransitionTask, MAX_ACTIVITY_TRANSITION_TIME_MS);
    }

    /**
     * Called when an activity resumes.
     */
    public void stopActivityTransitionTimer() {
        mTransitionHandler.removeCallbacks(mActivityTransitionTask);
        mActivityTransitionTask = null;
        wasInBackground = false;
    }
}
