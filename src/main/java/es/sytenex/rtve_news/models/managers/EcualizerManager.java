/*
 * Drives equaliser animations from audio player events. Two AnimationDrawables are kept in step:
 * one per instance, given to the constructor, and one static detail drawable shared by all
 * instances through setmContentDetailEcualizer. Each callback posts its work to the activity's UI
 * thread. Stop-type events halt both drawables and rewind them to frame 0, while play and resume
 * events start them. Forward only aligns the shared drawable with the instance one.
 */
package es.sytenex.rtve_news.models.managers;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;

import com.sytenex.playercore.audioplayer.player.listeners.PlayerControl;
import com.sytenex.playercore.audioplayer.player.listeners.PlayerEventListener;
import com.sytenex.ztnr.model.Asset;

public class EcualizerManager implements PlayerEventListener {

    /**
     * Must be non-null: every callback uses it without a check.
     */
    final AnimationDrawable animationDrawable;
    /**
     * Shared by every instance, and the last value set wins. It may be null, which each callback
     * checks before touching it.
     */
    private static AnimationDrawable mContentDetailEcualizer;
    /**
     * Used only to reach runOnUiThread.
     */
    private Activity act;

    public EcualizerManager(Activity act, AnimationDrawable ecualizer) {
        this.act = act;
        animationDrawable = ecualizer;
    }

    @Override
    public void onPreparing(Asset asset, PlayerControl playerControl) {
        // Stops each drawable only if it is running, then selects frame 0 so it rests on its first
        // frame rather than wherever it was stopped.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (animationDrawable.isRunning()) {
                    animationDrawable.stop();
                    animationDrawable.selectDrawable(0);
                }

                if (mContentDetailEcualizer != null) {
                    if (mContentDetailEcualizer.isRunning()) {
                        mContentDetailEcualizer.stop();
                        mContentDetailEcualizer.selectDrawable(0);
                    }
                }
            }
        });
    }

    @Override
    public void onPlayBegins(Asset asset, int duration) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Starts each drawable only if it is idle. The shared one is touched only when
                // set.
                if (!animationDrawable.isRunning()) {
                    animationDrawable.start();
                }
                if (mContentDetailEcualizer != null) {
                    if (!mContentDetailEcualizer.isRunning()) {
                        mContentDetailEcualizer.start();
                    }
                }
            }
        });
    }

    @Override
    public void onResume(Asset asset, int elapsedTime) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same start logic as onPlayBegins.
                if (!animationDrawable.isRunning()) {
                    animationDrawable.start();
                }
                if (mContentDetailEcualizer != null) {
                    if (!mContentDetailEcualizer.isRunning()) {
                        mContentDetailEcualizer.start();
                    }
                }
            }
        });
    }

    @Override
    public void onCompletion(Asset completedAsset) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same stop-and-rewind as onPreparing.
                if (animationDrawable.isRunning()) {
                    animationDrawable.stop();
                    animationDrawable.selectDrawable(0);
                }
                if (mContentDetailEcualizer != null) {
                    if (mContentDetailEcualizer.isRunning()) {
                        mContentDetailEcualizer.stop();
                        mContentDetailEcualizer.selectDrawable(0);
                    }
                }
            }
        });
    }

    @Override
    public void onRelease() {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same stop-and-rewind as onPreparing.
                if (animationDrawable.isRunning()) {
                    animationDrawable.stop();
                    animationDrawable.selectDrawable(0);
                }
                if (mContentDetailEcualizer != null) {
                    if (mContentDetailEcualizer.isRunning()) {
                        mContentDetailEcualizer.stop();
                        mContentDetailEcualizer.selectDrawable(0);
                    }
                }
            }
        });
    }

    @Override
    public void onPause(Asset asset, int pausePosition) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same stop-and-rewind as onPreparing.
                if (animationDrawable.isRunning()) {
                    animationDrawable.stop();
                    animationDrawable.selectDrawable(0);

                }
                if (mContentDetailEcualizer != null) {
                    if (mContentDetailEcualizer.isRunning()) {
                        mContentDetailEcualizer.stop();
                        mContentDetailEcualizer.selectDrawable(0);
                    }
                }
            }
        });
    }

    @Override
    public void onForward(Asset asset, int forwardPosition) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Leaves the instance drawable alone and makes the shared one mirror it. If the
                // instance one is stopped and the shared one is running, the shared one stops and
                // rewinds. If the instance one is running and the shared one is stopped, the
                // shared one starts. When both already agree, or the shared one is null, nothing
                // changes.
                if (mContentDetailEcualizer != null) {
                    if (!animationDrawable.isRunning() && mContentDetailEcualizer.isRunning()) {
                        mContentDetailEcualizer.stop();
                        mContentDetailEcualizer.selectDrawable(0);
                    } else if (animationDrawable.isRunning() && !mContentDetailEcualizer.isRunning()) {
                        mContentDetailEcualizer.start();
                    }
                }
            }
        });
    }

    @Override
    public void onError(Asset asset, String reason) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same stop-and-rewind as onPreparing.
                if (animationDrawable.isRunning()) {
                    animationDrawable.stop();
                    animationDrawable.selectDrawable(0);
                }
                if (mContentDetailEcualizer != null) {
                    if (mContentDetailEcualizer.isRunning()) {
                        mContentDetailEcualizer.stop();
                        mContentDetailEcualizer.selectDrawable(0);
                    }
                }
            }
        });
    }

    /**
     * Configuration changes do not affect either animation.
     */
    @Override
    public void onConfigurationChanged() {

    }

    /**
     * Replaces the shared detail drawable for all instances. Passing null makes later callbacks
     * drive only each instance's own drawable.
     */
    public static void setmContentDetailEcualizer(AnimationDrawable ecualizer, int resourceEcualizer) {
        mContentDetailEcualizer = ecualizer;
    }
}
