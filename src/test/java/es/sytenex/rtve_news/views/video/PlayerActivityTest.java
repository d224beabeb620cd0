/*
 * Tests PlayerActivity and the chromecastlib cast classes under Robolectric. A screen opens with a
 * video id and title, its videoPlayer resolves the stream through the test HTTP server, and the
 * tests idle the looper until the views show the playing, paused or error state. Cast tests
 * connect either through the cast button's device chooser or by selecting MediaRouter route 1, and
 * they read the remote state through VideoCastManager's MediaStatus. The cast manager, the media
 * router and VideoCast.mCastListener are static and live for the whole process, so tearDown ends
 * the session and tests compare the listener's video before and after. Semaphores held inside
 * server routes pause a request so a test can check what a late answer does.
 */
package es.sytenex.rtve_news.views.video;

import static es.sytenex.rtve_news.AppTestSupport.context;
import static es.sytenex.rtve_news.AppTestSupport.idle;
import static es.sytenex.rtve_news.AppTestSupport.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.media.MediaRouter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.sytenex.ztnr.model.Asset;
import com.sytenex.ztnr.model.Consumer;
import com.sytenex.ztnr.model.ContentType;

import es.sytenex.modules.chromecastlib.CastViewList;
import es.sytenex.modules.chromecastlib.ChromeCastListener;
import es.sytenex.modules.chromecastlib.ChromeCastManager;
import es.sytenex.modules.chromecastlib.CustomMediaRouteButton;
import es.sytenex.modules.chromecastlib.Video;
import es.sytenex.modules.chromecastlib.VideoCast;
import es.sytenex.rtve_news.AppTestSupport;
import es.sytenex.rtve_news.AppTestSupport.PlayerReports;
import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.models.api.APIGlobals;
import es.sytenex.rtve_news.views.content.a_la_carta.AlaCartaActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Semaphore;

import stubserver.PlayerRoutes;

/**
 * The video screen: a video from the stub server played with the ExoPlayer stand-in, and cast to
 * the cast stand-in's device.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    @Before
    public void setUp() {
        // Saved before any screen opens; the tests build their expected URLs from APIGlobals
        // endpoints such as ZTNR_ENDPOINT, RESIZER_ENDPOINT and API_ENDPOINT.
        AppTestSupport.reset();
        AppTestSupport.saveRemoteConfiguration();
    }

    /** The cast session outlives a test (the manager and router are per process): end it. */
    @After
    public void tearDown() {
        // Selecting the default route disconnects from the cast device, and idling lets the
        // session-ending callbacks run before the next test.
        MediaRouter.getInstance(context()).getDefaultRoute().select();
        idle();
    }

    /** The screen as goToVideo opens it, once the video plays. */
    private static ActivityController<PlayerActivity> open(String id, String title) {
        Intent intent = new Intent(context(), PlayerActivity.class)
                .putExtra(PlayerActivity.VIDEO_ID, id)
                .putExtra(PlayerActivity.VIDEO_TITLE, title)
                .putExtra(PlayerActivity.FROM_EMBEDDED_ID, false);
        // Playback is not awaited here, and callers use awaitPlaying. The controller is returned
        // so tests can later pause, stop and destroy the screen.
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup();
    }

    private static void awaitPlaying(PlayerActivity activity) {
        // Playing is judged from the controls rather than from videoPlayer: the pause button is
        // visible and the loading view is gone.
        idleUntil("playback", () -> activity.findViewById(R.id.video_pause).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.video_loading).getVisibility() == View.GONE);
    }

    /** Plays that video on the screen's player, until it plays. */
    private static void play(PlayerActivity activity, String id) {
        // Starts a second asset on the same player: a medium-quality video resolved through the
        // ZTNR endpoint.
        activity.videoPlayer.play(new Asset(id, ContentType.VIDEO, Consumer.MEDIUM, APIGlobals.ZTNR_ENDPOINT));
        // isPlaying alone would already be true for the previous video; the resolved URL ending in
        // "/<id>.m3u8" shows it is this one that plays.
        idleUntil("the video " + id, () -> activity.videoPlayer.isPlaying() && activity.videoPlayer.getUrlResolved() != null
                && activity.videoPlayer.getUrlResolved().endsWith("/" + id + ".m3u8"));
    }

    /** How many times the stub server was asked that request. */
    private static long asked(String request) {
        // Requests are logged as "METHOD path", so equality counts one method on one path, for
        // example asked("HEAD /streams/video/513408.m3u8").
        return AppTestSupport.server().requests().stream().filter(request::equals).count();
    }

    /** The stand-in's cast device. */
    private static void selectCastDevice() {
        // Route 0 is the default route that tearDown selects to disconnect; index 1 is the next
        // route, which this test environment connects to as a cast device.
        MediaRouter.getInstance(context()).getRoutes().get(1).select();
    }

    private static String text(PlayerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static MediaStatus status() {
        VideoCastManager cast = VideoCastManager.getInstance();
        // The remote media player is null while no session exists, so a null status also means
        // nothing is being cast.
        return cast.getRemoteMediaPlayer() == null ? null : cast.getRemoteMediaPlayer().getMediaStatus();
    }

    /** Positions in ms, give or take the looper's own time. */
    private static void assertNear(long expected, long actual) {
        // Accepts from expected up to 999 ms above it and never below; for expected 5000, a value
        // of 5000 to 5999 passes.
        assertTrue("expected about " + expected + ", was " + actual, actual >= expected && actual < expected + 1000);
    }

    /** Opens a video, plays 5 s of it, then connects to the stand-in's device from the cast button. */
    private static PlayerActivity openAndCast() {
        // mCastListener is static and may still hold an earlier test's video. Keeping that
        // reference lets the wait below detect, by identity, that this screen has handed over its
        // own video; it is null if nothing was built yet.
        Video before = VideoCast.mCastListener == null ? null : VideoCast.mCastListener.getVideo();
        PlayerActivity activity = open("513401", "Vídeo de Madrid 2").get();
        awaitPlaying(activity);
        idleUntil("the cast to know the video", () -> VideoCast.mCastListener.getVideo() != before);
        // Advances the looper clock by 5 s so local playback is about 5000 ms in, which is where
        // the device is expected to start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        activity.findViewById(R.id.video_cast_button).performClick();
        // The cast button opens an AlertDialog listing devices; its first item is the one chosen.
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Salón", shadowOf(chooser).getItems()[0].toString());
        shadowOf(chooser).clickOnItem(0);
        // First the session must have media loaded, then the cast controls must show the 30 s
        // duration.
        idleUntil("the video on the cast device", () -> status() != null);
        idleUntil("the cast duration", () -> text(activity, R.id.cast_duration).equals("00:30"));
        return activity;
    }

    @Test
    public void aVideoOpenedFromAListPlaysWithItsControlBar() {
        AppTestSupport.saveConfiguration("2013", "es");
        // Saves a local configuration and opens the list screen, then waits until the first page
        // has at least two rows, since the second row is the one clicked.
        AlaCartaActivity list = Robolectric.buildActivity(AlaCartaActivity.class,
                new Intent(context(), AlaCartaActivity.class)).setup().get();
        ViewPager pager = list.findViewById(R.id.viewpager);
        idleUntil("the videos", () -> pager.getChildCount() > 0
                && ((RecyclerView) pager.getChildAt(0).findViewById(R.id.my_recycler_view)).getChildCount() > 1);
        ((RecyclerView) pager.getChildAt(0).findViewById(R.id.my_recycler_view)).getChildAt(1).performClick();
        PlayerActivity activity = (PlayerActivity) AppTestSupport.startNext(list);

        assertEquals("Vídeo de Madrid 2", text(activity, R.id.video_title));
        awaitPlaying(activity);
        // The query string varies, so only the path prefix of the medium-quality ZTNR resolution
        // for 513401 is matched.
        assertTrue(AppTestSupport.server().requests().stream().anyMatch(r -> r.startsWith("GET /ztnr/video/medium/513401?")));
        assertEquals(View.GONE, activity.findViewById(R.id.video_loading).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.video_play).getVisibility());
        assertEquals("00:30", text(activity, R.id.video_end_time));
        // The seek bar counts milliseconds: a 30 s stream gives 30000, matching the "00:30" end
        // time.
        assertEquals(30000, ((SeekBar) activity.findViewById(R.id.video_seekbar)).getMax());

        // Advancing the looper clock by 5 s moves the position to "00:05"; the idle lets the label
        // catch up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        idleUntil("the position", () -> text(activity, R.id.video_current_time).equals("00:05"));
        // Pause and play each hide their own button and show the other, and the player follows.
        activity.findViewById(R.id.video_pause).performClick();
        idle();
        assertFalse(activity.videoPlayer.isPlaying());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_play).getVisibility());
        activity.findViewById(R.id.video_play).performClick();
        idle();
        assertTrue(activity.videoPlayer.isPlaying());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_pause).getVisibility());
    }

    @Test
    public void leavingTheScreenReleasesThePlayer() {
        ActivityController<PlayerActivity> controller = open("513401", "Vídeo de Madrid 2");
        PlayerActivity activity = controller.get();
        awaitPlaying(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // After a full teardown, the player is neither playing nor paused and its position is back
        // to 0.
        controller.pause().stop().destroy();
        idle();
        assertFalse(activity.videoPlayer.isPlaying());
        assertFalse(activity.videoPlayer.isPaused());
        assertEquals(0, activity.videoPlayer.getCurrentPosition());

        // Left while its stream is resolved: it does not start once resolved.
        Semaphore resolution = new Semaphore(0);
        // Resolving 513408 blocks on the semaphore; hasQueuedThreads turns true once the server
        // thread is waiting in it.
        AppTestSupport.server().route("/ztnr/video/medium/513408", AppTestSupport.holdUntil(resolution));
        ActivityController<PlayerActivity> early = open("513408", "Vídeo");
        idleUntil("the resolution", resolution::hasQueuedThreads);
        // The screen is destroyed while resolution is still pending, and only then is the answer
        // let through.
        early.pause().stop().destroy();
        resolution.release();
        // Two HEAD requests for the playlist show the player went on past resolution to its
        // Content-Type check. A further second with no playlist GET and no playback shows the
        // destroyed screen never started the video.
        idleUntil("the Content-Type request", () -> asked("HEAD /streams/video/513408.m3u8") == 2);
        AppTestSupport.idleRealTime(1000);
        assertFalse(early.get().videoPlayer.isPlaying());
        assertEquals(0, asked("GET /streams/video/513408.m3u8"));
    }

    @Test
    public void aSecondVideo_replacesTheFirst_whetherItPlaysOrLoads() {
        PlayerActivity activity = open("513401", "Vídeo de Madrid 2").get();
        awaitPlaying(activity);
        // Played after another: one progress thread reports, once a second.
        play(activity, "513402");
        PlayerReports reports = new PlayerReports();
        activity.videoPlayer.addEventListener(reports);
        AppTestSupport.idleRealTime(3000);
        assertTrue(reports.positions.toString(), reports.positions.size() <= 4);

        // Asked for while the first asks for its Content-Type: that late answer changes nothing.
        Semaphore answer = new Semaphore(0);
        // HEAD answers for 513405 wait on the semaphore, holding that video in its Content-Type
        // check.
        AppTestSupport.routeLaterHeads("/streams/video/513405.m3u8", AppTestSupport.holdUntil(answer));
        activity.videoPlayer.play(new Asset("513405", ContentType.VIDEO, Consumer.MEDIUM, APIGlobals.ZTNR_ENDPOINT));
        idleUntil("the Content-Type request", answer::hasQueuedThreads);
        // 513406 is started and plays while 513405's answer is still held; only then is the answer
        // released.
        play(activity, "513406");
        answer.release();
        AppTestSupport.idleRealTime(1000);
        // The stale answer neither brings the loading view back nor restarts anything: 513406's
        // playlist was fetched exactly once.
        assertEquals(View.GONE, activity.findViewById(R.id.video_loading).getVisibility());
        assertEquals(1, asked("GET /streams/video/513406.m3u8"));
    }

    @Test
    public void theCastButtonSendsTheVideoToTheDeviceFromWhereItPlayed() throws Exception {
        PlayerActivity activity = openAndCast();

        MediaInfo media = VideoCastManager.getInstance().getRemoteMediaPlayer().getMediaInfo();
        // The device receives the HLS stream URL on the test server, the title from the intent,
        // the app name as subtitle, and an image from the resizer's /v/<id> path.
        assertEquals(AppTestSupport.server().baseUrl() + "/streams/video/513401.m3u8", media.getContentId());
        assertEquals("application/vnd.apple.mpegurl", media.getContentType());
        assertEquals("Vídeo de Madrid 2", media.getMetadata().getString(MediaMetadata.KEY_TITLE));
        assertEquals(activity.getString(R.string.app_name), media.getMetadata().getString(MediaMetadata.KEY_SUBTITLE));
        assertTrue(media.getMetadata().getImages().get(0).getUrl().toString().startsWith(APIGlobals.RESIZER_ENDPOINT + "/v/513401?"));
        // The first track announced is the Spanish VTT served from the API endpoint.
        MediaTrack subtitles = media.getMediaTracks().get(0);
        assertEquals(APIGlobals.API_ENDPOINT + "/videos/513401/subtitulos.vtt", subtitles.getContentId());
        assertEquals("es", subtitles.getLanguage());
        // The announced subtitles exist, with cues over the 30 s of the stream.
        try (InputStream vtt = new URL(subtitles.getContentId()).openStream()) {
            String text = new String(vtt.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(text, text.startsWith("WEBVTT") && text.contains("00:00:00.000 --> ") && text.contains(" --> 00:00:30.000"));
        }
        // Track 1 is active from the start, so subtitles are on by default on the device.
        assertArrayEquals(new long[]{1}, status().getActiveTrackIds());
        assertEquals(MediaStatus.PLAYER_STATE_PLAYING, status().getPlayerState());
        // The device picks up near the 5000 ms that local playback had reached in openAndCast.
        assertNear(5000, status().getStreamPosition());

        // While casting, the local player is stopped and the local controls give way to the cast
        // controls.
        assertFalse(activity.videoPlayer.isPlaying());
        assertEquals(View.GONE, activity.findViewById(R.id.video_controls).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cast_controls).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cast_pause).getVisibility());
    }

    @Test
    public void castControlsPauseSeekChooseSubtitlesAndStop() {
        PlayerActivity activity = openAndCast();

        // Each state is checked right after the click with no idle, so the remote state and the
        // listener change at once.
        activity.findViewById(R.id.cast_pause).performClick();
        assertEquals(MediaStatus.PLAYER_STATE_PAUSED, status().getPlayerState());
        assertTrue(VideoCast.mCastListener.isPaused());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cast_play).getVisibility());
        activity.findViewById(R.id.cast_play).performClick();
        assertEquals(MediaStatus.PLAYER_STATE_PLAYING, status().getPlayerState());
        assertFalse(VideoCast.mCastListener.isPaused());

        SeekBar seekBar = activity.findViewById(R.id.cast_seekbar);
        // Drives the seek bar the way a drag would: start tracking, a user progress of 20000, then
        // stop, which seeks the device to 20000 ms, shown as "00:20".
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seekBar);
        seekBar.setProgress(20000);
        drag.onProgressChanged(seekBar, 20000, true);
        drag.onStopTrackingTouch(seekBar);
        assertEquals(20000, status().getStreamPosition());
        assertEquals("00:20", text(activity, R.id.cast_current_time));

        activity.findViewById(R.id.cast_subtitles).performClick();
        idle();
        // Item 1 is the Spanish track, and choosing item 0 and confirming leaves no active track
        // ids, which switches subtitles off.
        AlertDialog tracks = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Spanish Subtitle", shadowOf(tracks).getItems()[1].toString());
        shadowOf(tracks).clickOnItem(0);
        tracks.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertArrayEquals(new long[0], status().getActiveTrackIds());

        // Stop ends the session, so status() turns null, and closes the screen.
        activity.findViewById(R.id.cast_stop).performClick();
        assertNull(status());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCastWithoutASeekBarPlaysOnTheDevice() {
        // A plain Activity hosts a VideoCast wired by hand. Only the play and pause lists and a
        // duration TextView starting at NO_TIME are given; the seek bar and the other controls are
        // empty or null.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TextView duration = new TextView(host);
        duration.setText(VideoCast.NO_TIME);
        VideoCast cast = new VideoCast();
        cast.build(host);
        cast.setChromecastControls(new CastViewList(new View(host)), new CastViewList(new View(host)),
                new CastViewList(), new CastViewList(), null, duration, null, null);
        Video before = VideoCast.mCastListener.getVideo();
        // The stream URL comes from the same PlayerRoutes helper the server routes use; the
        // remaining arguments are an empty string and nulls.
        cast.init(new CustomMediaRouteButton(host), "513401",
                PlayerRoutes.streamUrl(AppTestSupport.server().baseUrl(), "video", "513401", true),
                "Vídeo de Madrid 2", "", null, null);
        idleUntil("the cast to know the video", () -> VideoCast.mCastListener.getVideo() != before);

        selectCastDevice();
        // The duration switching from NO_TIME to "00:30" shows the session loaded the video. 1.5 s
        // of real time later the device still plays, so the progress updater ran without a seek
        // bar.
        idleUntil("the cast duration", () -> duration.getText().toString().equals("00:30"));
        // The progress updater goes on while the device plays.
        AppTestSupport.idleRealTime(1500);
        assertEquals(MediaStatus.PLAYER_STATE_PLAYING, status().getPlayerState());
    }

    /** As in a process where nothing was cast yet: no VideoCast built, no cast manager. */
    @Test
    public void castCallsBeforeAnyCastWasSetUp() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Clears the static listener and, by reflection, ChromeCastManager's static mCastMgr, as
        // in a process where nothing was cast yet.
        VideoCast.mCastListener = null;
        Field manager = ChromeCastManager.class.getDeclaredField("mCastMgr");
        manager.setAccessible(true);
        manager.set(null, null);

        // Play on the controls of a cast that was never built casts nothing, and does not crash.
        View play = new View(host);
        new VideoCast().setChromecastControls(new CastViewList(play), new CastViewList(new View(host)),
                null, null, null, null, null, null);
        // The test passes only if this click throws nothing.
        play.performClick();

        // The first set-up of the manager takes its listener, which hears the session.
        boolean[] connected = new boolean[1];
        // This first set-up returns false. The listener passed here must then receive
        // onSessionStarted(true) once a device is selected.
        assertFalse(ChromeCastManager.initChromCastData(host, new ChromeCastListener() {
            public void onStatusChanged(int statusType) { }
            public void onReadyToCast(boolean isOn) { }
            public void onSessionStarted(boolean isConnected) { connected[0] = isConnected; }
        }, null));
        selectCastDevice();
        idleUntil("the session", () -> connected[0]);
    }

    @Test
    public void stoppingTheCastResumesLocallyWhereTheDeviceWas() {
        PlayerActivity activity = openAndCast();
        // Ten more seconds on the looper clock after a cast start near 5 s puts the device at
        // "00:15".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        idleUntil("the cast position", () -> text(activity, R.id.cast_current_time).equals("00:15"));

        // While connected, the cast button shows a dialog whose positive button disconnects. Local
        // playback then resumes near the device's 15000 ms.
        activity.findViewById(R.id.video_cast_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(status());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_controls).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cast_controls).getVisibility());
        assertTrue(activity.videoPlayer.isPlaying());
        assertNear(15000, activity.videoPlayer.getCurrentPosition());
    }

    @Test
    public void streamErrorsShowThePlayercoreTexts() {
        // Each row pairs a video id with the string resource name its error must show; the name is
        // resolved at run time through getIdentifier.
        String[][] cases = {
                {"900404", "error_404"},
                {"900403", "error_geo"},
                {"900433", "error_403"},    // a plain 403 after a geo-blocked one
                {"900500", "error_ztnr"},
                {"513407", "error_load"},   // its Content-Type request fails
        };
        // Every HEAD for 513407 routed here fails with an IOException, so that case reaches the
        // load error after resolution.
        AppTestSupport.routeLaterHeads("/streams/video/513407.m3u8", request -> {
            throw new IOException("connection lost");
        });
        for (String[] c : cases) {
            ActivityController<PlayerActivity> controller = open(c[0], "Vídeo");
            PlayerActivity activity = controller.get();
            TextView error = activity.findViewById(R.id.video_error);
            idleUntil("the error of " + c[0], () -> error.getVisibility() == View.VISIBLE);
            int expected = activity.getResources().getIdentifier(c[1], "string", activity.getPackageName());
            assertEquals(c[0], activity.getString(expected), error.getText().toString());
            // Each screen is torn down before the next case opens, so only one player is active at
            // a time.
            controller.pause().stop().destroy();
        }
    }
}
