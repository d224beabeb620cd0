package es.sytenex.rtve_news.views.video;

import static es.sytenex.rtve_news.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import es.sytenex.rtve_news.AppTestSupport;
import es.sytenex.rtve_news.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.reset();
        AppTestSupport.saveRemoteConfiguration();
    }

    private static ActivityController<PlayerActivity> open(String id, String title) {
        Intent intent = new Intent(AppTestSupport.context(), PlayerActivity.class)
                .putExtra(PlayerActivity.VIDEO_ID, id)
                .putExtra(PlayerActivity.VIDEO_TITLE, title)
                .putExtra(PlayerActivity.FROM_EMBEDDED_ID, false);
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup();
    }

    private static String text(PlayerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void explore() {
        PlayerActivity activity = open("513401", "Vídeo").get();
        idleUntil("playback", () -> activity.findViewById(R.id.video_pause).getVisibility() == View.VISIBLE);
        System.out.println("end " + text(activity, R.id.video_end_time) + " requests " + AppTestSupport.server().requests());
        System.out.println("dialog " + org.robolectric.shadows.ShadowDialog.getLatestDialog());
        activity.findViewById(R.id.video_cast_button).performClick();
        android.app.AlertDialog chooser = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("chooser " + chooser);
        org.robolectric.Shadows.shadowOf(chooser).clickOnItem(0);
        com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager m = com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager.getInstance();
        idleUntil("cast", () -> m.getRemoteMediaPlayer() != null && m.getRemoteMediaPlayer().getMediaStatus() != null);
        System.out.println("cast controls " + activity.findViewById(R.id.cast_controls).getVisibility() + " media " + m.getRemoteMediaPlayer().getMediaInfo().getContentId() + " " + m.getRemoteMediaPlayer().getMediaInfo().getContentType());
        idleUntil("duration", () -> !text(activity, R.id.cast_duration).equals("-"));
        System.out.println("dur " + text(activity, R.id.cast_duration) + " pause " + activity.findViewById(R.id.cast_pause).getVisibility() + " local playing " + activity.videoPlayer.isPlaying());
        System.out.println("requests " + AppTestSupport.server().requests());
    }
}
