/*
 * Reacts to player events by showing a player container while media is prepared, hiding it on
 * release, and handling errors. On an error it stops active playback through the stop view's click
 * handler and shows a short "not available" toast. Every view change is posted with runOnUiThread,
 * so it runs on the UI thread whichever thread delivers the callback. The remaining callbacks do
 * nothing.
 */
package es.sytenex.rtve_news.components;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.sytenex.playercore.audioplayer.player.RtvePlayer;
import com.sytenex.playercore.audioplayer.player.listeners.PlayerControl;
import com.sytenex.playercore.audioplayer.player.listeners.PlayerEventListener;
import com.sytenex.ztnr.model.Asset;

import es.sytenex.rtve_news.R;

public class AutoClosePlayerListener implements PlayerEventListener {

    /**
     * Only read to check whether something is loading, playing or paused before an error triggers
     * a stop.
     */
    private RtvePlayer rtvePlayer;
    private View stopIcon;
    private View basePlayer;
    /**
     * Serves as both the UI-thread poster and the toast context.
     */
    private Activity activity;

    public AutoClosePlayerListener(Activity act, RtvePlayer rtvePlayer, View stopIcon, View basePlayer){
        this.rtvePlayer = rtvePlayer;
        this.stopIcon = stopIcon;
        this.basePlayer = basePlayer;
        activity = act;
    }

    @Override public void onPlayBegins(Asset asset, int duration) {

    }

    @Override public void onResume(Asset asset, int position) {

    }

    @Override public void onPause(Asset asset, int position) {

    }

    @Override public void onForward(Asset asset, int position) {

    }

    /**
     * The toast is posted whether or not a stop was triggered. The player state is checked on the
     * calling thread, but the click and the toast both run later on the UI thread.
     */
    @Override public void onError(final Asset asset, String error) {

        // Stopping goes through stopIcon.performClick() so the same handler as a user tap runs. It
        // only happens while something is loading, playing or paused.
        if (rtvePlayer.isPlaying() || rtvePlayer.isPaused() || rtvePlayer.isLoading()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    stopIcon.performClick();
                }
            });
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, R.string.no_available,Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override public void onCompletion(Asset asset) {

    }

    @Override public void onConfigurationChanged() {

    }

    /**
     * Makes the container visible as soon as an asset starts preparing, before playback actually
     * begins.
     */
    @Override
    public void onPreparing(Asset asset, PlayerControl playerControl) {
        activity.runOnUiThread(new Runnable() {
            @Override public void run() {
                basePlayer.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Uses GONE rather than INVISIBLE, so the container also gives up its layout space once the
     * player is released.
     */
    @Override
    public void onRelease() {
        activity.runOnUiThread(new Runnable() {
            @Override public void run() {
                basePlayer.setVisibility(View.GONE);
            }
        });

    }
}
