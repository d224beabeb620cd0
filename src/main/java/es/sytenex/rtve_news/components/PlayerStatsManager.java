/*
 * Turns player events into analytics events sent through StatsManage. The asset, the position and
 * the VOD/LIVE type are kept in static fields, so every instance shares them. Preparing records
 * the asset and decides whether it is new. Play-begins sends FIRST_PLAY once for new content, and
 * resume, pause, release and error send their own events using the last recorded position.
 */
package es.sytenex.rtve_news.components;

import android.util.Log;

import com.sytenex.playercore.audioplayer.player.listeners.PlayerControl;
import com.sytenex.playercore.audioplayer.player.listeners.PlayerEventListener;
import com.sytenex.stats.StatsManage;
import com.sytenex.ztnr.model.Asset;

public class PlayerStatsManager implements PlayerEventListener{

    /**
     * Starts at -1 before anything is prepared. It is set to 0 when play begins and to -2 on
     * release.
     */
    public static Integer currentPosition = -1 ;
    /**
     * "VOD" when the last play-begins had a positive duration, otherwise "LIVE".
     */
    public static String type = "VOD";
    /**
     * An instance field, unlike the others, so only the instance that saw onPreparing can send
     * FIRST_PLAY.
     */
    boolean newContent = false;
    public static Asset mAsset;

    @Override
    public void onPreparing(Asset asset, PlayerControl playerControl) {
        currentPosition = playerControl.getCurrentPosition();
        // Compares by id with the previously prepared asset. Preparing A then A gives false, while
        // A then B, or the first asset ever, gives true.
        if (mAsset == null || !mAsset.getId().equals(asset.getId())){
            newContent = true;
        }else{
            newContent = false;
        }
        mAsset = asset;
    }

    @Override
    public void onPlayBegins(Asset asset, int duration) {
        currentPosition = 0;
        // A duration of zero or less is reported as live.
        if (duration>0){
            type = "VOD";
        }else{
            type = "LIVE";
        }
        // First Stat
        if (newContent) {
            // Clearing the flag means a replay of the same asset without a new preparation sends
            // no second FIRST_PLAY.
            newContent = !newContent;
            sendStat("FIRST_PLAY");
        }
    }

    @Override
    public void onResume(Asset asset, int position) {
        currentPosition = position;
        sendStat("PLAY");
    }

    @Override
    public void onPause(Asset asset, int position) {
        currentPosition = position;
        sendStat("PAUSE");

    }

    @Override
    public void onForward(Asset asset, int position) {
        currentPosition = position;
    }

    @Override
    public void onError(Asset asset, String error) {
        // The label names the asset that failed, else the one prepared last.
        Asset failed = asset != null ? asset : mAsset;
        // With neither a failed asset nor a prepared one there is nothing to label, so no event is
        // sent.
        if (failed == null) return;
        // This label has no VOD/LIVE part, unlike the one built in sendStat: ContentType_id_error.
        Log.d("StatsLib - ERROR", failed.getContentType().name() + "_" + failed.getId() + "_" + error);
        StatsManage.sendEvent("ERROR", failed.getContentType().name() + "_" + failed.getId() + "_" + error, currentPosition);

    }

    @Override
    public void onCompletion(Asset asset) {

    }

    @Override
    public void onRelease() {
        // -2 marks a released player in the STOP event.
        currentPosition = -2;
        sendStat("STOP");
    }

    @Override
    public void onConfigurationChanged() {

    }

    private void sendStat(String method){
        // Events before the first onPreparing are dropped. Example label: a video with id 123
        // playing live and paused gives VIDEO_LIVE_123_PAUSE, with the position sent as the value.
        if (mAsset != null) {
            Log.d("StatsLib", method+" - Position: "+currentPosition);
            Log.d("StatsLib", " Label:" + mAsset.getContentType().name() + "_" + type + "_URL Action: " + mAsset.getContentType().name() + " Value:" + mAsset.getId());
            StatsManage.sendEvent(method, mAsset.getContentType().name() + "_" + type + "_" + mAsset.getId() + "_" + method, currentPosition);
        }
    }


}
