/*
 * Robolectric tests of the audio player bar on Home, run against the stub server. Audio starts
 * through initMultimedia, which resolves a signed stream address from the server time. Progressive
 * streams play through the shadowed MediaPlayer and HLS ones through ExoPlayer. Tests cover pause,
 * seek, expand, the notification while backgrounded, stale answers, statistics events, the player
 * shared across screens and error codes. mStreams feeds the media-info provider: any stream not in
 * it is a good 30-second stream, and errors are scheduled on the entries added. Time is moved by
 * idling the main looper, a second per step in advance, so the progress updates catch up.
 */
package es.sytenex.rtve_news.views;

import static es.sytenex.rtve_news.AppTestSupport.idleUntil;
import static es.sytenex.rtve_news.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sytenex.apiclient.model.Audio;
import com.sytenex.playercore.audioplayer.player.RtvePlayer;
import com.sytenex.stats.StatsManage;
import com.sytenex.ztnr.model.Asset;
import com.sytenex.ztnr.model.Consumer;
import com.sytenex.ztnr.model.ContentType;

import es.sytenex.rtve_news.AppTestSupport;
import es.sytenex.rtve_news.AppTestSupport.PlayerReports;
import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.RTVENewsApplication;
import es.sytenex.rtve_news.components.PlayerStatsManager;
import es.sytenex.rtve_news.models.api.APIGlobals;
import es.sytenex.rtve_news.views.content.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;

import stubserver.PlayerRoutes;

/**
 * Issue 4: audio in the player bar of a content screen (Home), against the stub server. The run
 * is the device's media engine: any stream plays for 30 s, like the stub's, and misbehaves only
 * where a test says so; an illegal MediaPlayer call fails as on a device.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /** Streams the device's media engine handles differently from a good 30 s stream. */
    private final Map<DataSource, MediaInfo> mStreams = new HashMap<>();
    /**
     * Drives Home's lifecycle for the background and next-screen tests.
     */
    private ActivityController<HomeActivity> mController;
    private HomeActivity mHome;

    @Before
    public void setUp() {
        // With EMULATE, a MediaPlayer call in the wrong state fails as on a device and is not
        // ignored. tearDown clears the property.
        System.setProperty("robolectric.shadowMediaPlayer.invalidStateBehavior", "EMULATE");
        // Duration 30000 ms with no preparation delay, for every data source not registered in
        // mStreams.
        ShadowMediaPlayer.setMediaInfoProvider(source -> mStreams.getOrDefault(source, new MediaInfo(30000, 0)));
        AppTestSupport.reset();
        AppTestSupport.saveConfiguration("2013", "es");
        // The static asset of the stats manager is reset, so a previous test's audio is not
        // reported here.
        PlayerStatsManager.mAsset = null;
        // Home is built after the shadow setup, so its player sees the provider and the behavior.
        mController = Robolectric.buildActivity(HomeActivity.class).setup();
        mHome = mController.get();
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.shadowMediaPlayer.invalidStateBehavior");
    }

    // ---------------------------------------------------------------------------------------
    // Jobs
    // ---------------------------------------------------------------------------------------

    @Test
    public void playAudio_resolvesTheStream_playsInTheBar_pauseSeekExpandAndStop() {
        // play also idles, so the resolution requests have been sent when the bar is checked.
        play("513500", "Boletín de la mañana");
        assertEquals(View.VISIBLE, view(R.id.base_player).getVisibility());
        assertEquals("Boletín de la mañana", text(R.id.title_collapsed));
        assertEquals("Boletín de la mañana", text(R.id.tv_title));
        idleUntil("playback", () -> visible(R.id.circular_pause_icon));
        assertFalse(visible(R.id.circular_play_icon));
        assertFalse(visible(R.id.progressbar_collapsed_player));
        assertTrue(equalizer().isRunning());
        // The 30000 ms stream duration shown as minutes and seconds.
        assertEquals("00:30", text(R.id.timer_duration));
        // Server time, the signed resolution, then the two HEADs of the stream.
        List<String> requests = server().requests();
        // The resolution sequence begins at the last server time request, so earlier traffic is
        // ignored.
        int time = requests.lastIndexOf("GET /ztnr/time");
        assertTrue(requests.toString(), time >= 0);
        List<String> after = requests.subList(time, requests.size());
        // The signed address: the time as digits and a 64-character lower-case hex signature.
        assertEquals(1, count(after, "GET /ztnr/audio/medium/513500\\?time=\\d+&sign=[0-9a-f]{64}"));
        assertEquals(2, count(after, "HEAD /streams/audio/513500\\.mp3"));

        // Progress reaches the bar.
        advance(5);
        idleUntil("the position", () -> text(R.id.tv_timer).equals("00:05"));
        // Within a second of 5000 ms, since the looper steps are approximate.
        assertEquals(5000, ((SeekBar) view(R.id.audio_seekBar)).getProgress(), 1000);

        // Pause and play again.
        view(R.id.circular_pause_icon).performClick();
        AppTestSupport.idle();
        assertTrue(visible(R.id.circular_play_icon));
        assertFalse(equalizer().isRunning());
        view(R.id.circular_play_icon).performClick();
        AppTestSupport.idle();
        assertTrue(visible(R.id.circular_pause_icon));
        assertTrue(equalizer().isRunning());

        // Dragging the seek bar seeks.
        SeekBar seekBar = (SeekBar) view(R.id.audio_seekBar);
        // The bar's own listener is taken from the shadow, and start, progress and stop are called
        // in the order a drag produces them.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seekBar);
        seekBar.setProgress(20000);
        drag.onStopTrackingTouch(seekBar);
        advance(1);
        // Seeking to 20000 ms and playing one more second gives 00:21.
        idleUntil("the position after the seek", () -> text(R.id.tv_timer).equals("00:21"));

        // Expand and collapse.
        view(R.id.iv_expand).performClick();
        assertTrue(visible(R.id.audio_player_expanded));
        assertFalse(visible(R.id.audio_player_collapsed));
        view(R.id.iv_collapse).performClick();
        assertTrue(visible(R.id.audio_player_collapsed));

        // Stop closes the bar.
        view(R.id.player_cross).performClick();
        AppTestSupport.idle();
        assertEquals(View.GONE, view(R.id.base_player).getVisibility());
        // The cross releases the player, so it is neither playing nor paused.
        assertFalse(player(mHome).isPlaying() || player(mHome).isPaused());
    }

    @Test
    public void hlsAudio_playsThroughExoPlayer_toTheEnd() {
        // This id's stream is an m3u8 playlist, played through ExoPlayer.
        play("513501", "Informativo");
        idleUntil("playback", () -> visible(R.id.circular_pause_icon));
        assertEquals("00:30", text(R.id.timer_duration));
        assertTrue(server().requests().contains("GET /streams/audio/513501.m3u8"));
        advance(12);
        idleUntil("the position", () -> text(R.id.tv_timer).equals("00:12"));

        // 12 plus 20 seconds passes the 30-second end. At the end the bar shows play and the
        // player reports paused.
        advance(20);
        idleUntil("the end", () -> visible(R.id.circular_play_icon));
        assertTrue(player(mHome).isPaused());
        assertFalse(equalizer().isRunning());
    }

    @Test
    public void background_postsTheNotification_whoseButtonsControlThePlayer_andReturningRemovesIt() {
        play("513500", "Boletín de la mañana");
        idleUntil("playback", () -> visible(R.id.circular_pause_icon));
        NotificationManager manager = (NotificationManager) mHome.getSystemService(Context.NOTIFICATION_SERVICE);

        mController.pause().stop();
        // No notification one second after leaving, one after three, so it is posted with a delay
        // of between one and three seconds.
        advance(1);
        assertEquals(0, shadowOf(manager).size());
        advance(2);
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The remote view is applied to a real parent to get views whose visibility and clicks can
        // be checked.
        View big = notification.bigContentView.apply(mHome, new FrameLayout(mHome));
        assertEquals("Boletín de la mañana", ((TextView) big.findViewById(R.id.notification_subtitle)).getText().toString());
        // While playing, only pause is shown.
        assertEquals(View.GONE, big.findViewById(R.id.play_icon).getVisibility());

        // Pause from the notification, then play again.
        big.findViewById(R.id.pause_icon).performClick();
        idleUntil("the pause", () -> player(mHome).isPaused());
        // The notification is read again after the pause, since the posted one is replaced when
        // the state changes.
        big = shadowOf(manager).getAllNotifications().get(0).bigContentView.apply(mHome, new FrameLayout(mHome));
        assertEquals(View.VISIBLE, big.findViewById(R.id.play_icon).getVisibility());
        big.findViewById(R.id.play_icon).performClick();
        idleUntil("playing again", () -> player(mHome).isPlaying());

        // Back in the app the notification goes.
        mController.restart().resume();
        AppTestSupport.idle();
        assertEquals(0, shadowOf(manager).size());
        assertTrue(visible(R.id.circular_pause_icon));

        // Stop from the notification releases the player and removes it.
        mController.pause().stop();
        // Three seconds again so the notification is posted before its collapsed view is read.
        advance(3);
        // Stop is taken from the collapsed content view, not the big one.
        View collapsed = shadowOf(manager).getAllNotifications().get(0).contentView.apply(mHome, new FrameLayout(mHome));
        collapsed.findViewById(R.id.stop_icon).performClick();
        idleUntil("the stop", () -> shadowOf(manager).size() == 0);
        assertFalse(player(mHome).isPlaying() || player(mHome).isPaused());
    }

    @Test
    public void playFromAPosition_startsThere_andSeekToMovesThePlayback() {
        // A progressive stream (MediaPlayer), then an HLS one (ExoPlayer).
        RtvePlayer player = player(mHome);
        for (String id : new String[]{"513500", "513501"}) {
            // Starts at 10000 ms, first with the progressive id, then with the HLS one.
            player.play(new Asset(id, ContentType.AUDIO, Consumer.MEDIUM, APIGlobals.ZTNR_ENDPOINT), 10000);
            idleUntil("the start of " + id, () -> player.isPlaying() || player.isPaused());
            assertEquals(id, 10000, player.getCurrentPosition(), 1000);
            player.seekTo(20000);
            AppTestSupport.idle();
            assertEquals(id, 20000, player.getCurrentPosition(), 1000);
            // Released between the two streams, so the second starts on a fresh player.
            player.release();
            AppTestSupport.idle();
        }
    }

    @Test
    public void anAudioReplacedOrStopped_leavesNothingPlayingOrReporting() {
        // Played after another with no release between: once stopped, no progress thread of either
        // reports any more.
        play("513500", "Boletín de la mañana");
        idleUntil("playback", () -> visible(R.id.circular_pause_icon));
        // A second audio over the first, with no release between them.
        player(mHome).play(new Asset("513504", ContentType.AUDIO, Consumer.MEDIUM, APIGlobals.ZTNR_ENDPOINT));
        idleUntil("the second audio", () -> playing("513504"));
        view(R.id.player_cross).performClick();
        AppTestSupport.idle();
        PlayerReports reports = new PlayerReports();
        // The listener is added only after the stop, so any position it gets comes from a progress
        // update still running.
        player(mHome).addEventListener(reports);
        AppTestSupport.idleRealTime(2500);
        // 2.5 s of real time with not one position reported.
        assertEquals(new ArrayList<Integer>(), reports.positions);

        // Tapped while the first asks for its Content-Type: that late answer changes nothing.
        Semaphore answer = new Semaphore(0);
        // The stub holds the HEAD answers for this stream until the semaphore is released.
        AppTestSupport.routeLaterHeads("/streams/audio/513505.mp3", AppTestSupport.holdUntil(answer));
        play("513505", "Boletín de la noche");
        // A queued thread means the stub is blocked on that HEAD, so the second tap comes while it
        // is pending.
        idleUntil("the Content-Type request", answer::hasQueuedThreads);
        play("513506", "Boletín de madrugada");
        idleUntil("the second audio", () -> playing("513506"));
        // The late answer is let through only once the second audio plays, and it must not replace
        // it.
        answer.release();
        AppTestSupport.idleRealTime(1000);
        assertTrue(visible(R.id.circular_pause_icon));
        assertTrue(playing("513506"));

        // Stopped while its stream is resolved: it does not start once resolved.
        Semaphore resolution = new Semaphore(0);
        // Holds the stream resolution for this id on the stub.
        server().route("/ztnr/audio/medium/513507", AppTestSupport.holdUntil(resolution));
        play("513507", "Boletín del mediodía");
        idleUntil("the resolution", resolution::hasQueuedThreads);
        view(R.id.player_cross).performClick();
        resolution.release();
        // Both HEADs of the stream prove the resolution finished and the stream was checked before
        // the assertions below.
        idleUntil("the Content-Type request", () -> count(server().requests(), "HEAD /streams/audio/513507\\.mp3") == 2);
        AppTestSupport.idleRealTime(1000);
        assertFalse(player(mHome).isPlaying());
        assertFalse(visible(R.id.base_player));
    }

    @Test
    public void playbackStatistics_firstPlayPausePlayStop() {
        play("513500", "Boletín de la mañana");
        idleUntil("playback", () -> visible(R.id.circular_pause_icon));
        // Four seconds of play before pause, play and stop in quick succession.
        advance(4);
        view(R.id.circular_pause_icon).performClick();
        view(R.id.circular_play_icon).performClick();
        view(R.id.player_cross).performClick();
        AppTestSupport.idle();
        // The position is the player's (4 s played, give or take the looper's own steps).
        List<String> events = audioEvents();
        assertEquals(events.toString(), 4, events.size());
        // Each event is kind, a label made of the audio id and kind, and a position in ms. The
        // first play is at 0.
        assertEquals("FIRST_PLAY|AUDIO_VOD_513500_FIRST_PLAY|0", events.get(0));
        // The pause position, 4000 to 4099 ms, from the four seconds played.
        assertTrue(events.get(1), events.get(1).matches("PAUSE\\|AUDIO_VOD_513500_PAUSE\\|40\\d\\d"));
        // Play again at the same position as the pause.
        assertEquals(events.get(1).replace("PAUSE", "PLAY"), events.get(2));
        // Stop is reported with -2, not a position.
        assertEquals("STOP|AUDIO_VOD_513500_STOP|-2", events.get(3));
    }

    @Test
    public void playerGraph_isBuiltOnce_andTheNextScreenShowsTheSamePlayback() {
        RTVENewsApplication app = (RTVENewsApplication) mHome.getApplication();
        // Two reads of the component give the same object, so it is built once.
        assertSame(app.getComponentAudio(), app.getComponentAudio());
        play("513500", "Boletín de la mañana");
        idleUntil("playback", () -> visible(R.id.circular_pause_icon));

        // Only paused, as when another screen opens over Home.
        mController.pause();
        HomeActivity next = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppTestSupport.idle();
        // Both screens hold the same player and notification instances, so the second shows the
        // running playback.
        assertSame(player(mHome), player(next));
        assertSame(((RTVENewsActivity) mHome).audioNotification, ((RTVENewsActivity) next).audioNotification);
        assertEquals(View.VISIBLE, next.findViewById(R.id.base_player).getVisibility());
        assertEquals("Boletín de la mañana", ((TextView) next.findViewById(R.id.title_collapsed)).getText().toString());
        assertEquals(View.VISIBLE, next.findViewById(R.id.circular_pause_icon).getVisibility());
    }

    // ---------------------------------------------------------------------------------------
    // Error paths: each closes the bar with the toast; the player reports its code.
    // ---------------------------------------------------------------------------------------

    @Test
    public void errors_resolutionStreamStatusAndAFailingStream_closeTheBarWithTheToast() {
        // A stream that fails two seconds in.
        MediaInfo failing = new MediaInfo(30000, 0);
        // The error at 2000 ms uses MediaPlayer's MEDIA_ERROR_UNKNOWN as what and MEDIA_ERROR_IO
        // as extra.
        failing.scheduleErrorAtOffset(2000, 1, -1004);
        // Registered under the data source of this id's stream address, so only that stream fails.
        mStreams.put(DataSource.toDataSource(PlayerRoutes.streamUrl(server().baseUrl(), "audio", "513503", false)), failing);
        String ztnr = APIGlobals.ZTNR_ENDPOINT;
        // Each case is the audio id, the error code the player must report and the endpoint to
        // use.
        String[][] cases = {
                {"900500", "E10ZTN0020", ztnr},                   // the resolution refuses the id
                {"513500", "E10ZTN0021", ztnr + "-down"},         // no server time
                {"900403", "E10ZTN0030", ztnr},
                {"900404", "E10ZTN0031", ztnr},
                {"900408", "E10ZTN0033T", ztnr},
                {"513503", "E10PLY0010", ztnr},
        };
        for (String[] c : cases) {
            PlayerReports errors = new PlayerReports();
            player(mHome).addEventListener(errors);
            // The endpoint is changed per case, before the play call.
            APIGlobals.ZTNR_ENDPOINT = c[2];
            ShadowToast.reset();
            play(c[0], "Audio " + c[0]);
            // The device's clock runs while the stream is asked for and played.
            idleUntil("the error of " + c[0], () -> {
                // Each poll lets 100 ms of the device clock run, so timed errors such as the one
                // at 2000 ms are reached.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return !errors.errors.isEmpty() && !visible(R.id.base_player);
            });
            // The first error reported must be the expected code.
            assertEquals(c[0], c[1], errors.errors.get(0));
            // The statistics name the audio that failed, from the first error on.
            assertTrue(audioEvents().toString(), audioEvents().stream().anyMatch(e -> e.startsWith("ERROR|AUDIO_" + c[0] + "_" + c[1] + "|")));
            // The toast shows the no_available text in every case.
            assertEquals(c[0], mHome.getString(R.string.no_available), ShadowToast.getTextOfLatestToast());
            assertFalse(player(mHome).isPlaying() || player(mHome).isPaused() || player(mHome).isLoading());
        }
    }

    // ---------------------------------------------------------------------------------------

    private void play(String id, String title) {
        // The audio is given only an id and a short title, which the bar shows.
        Audio audio = new Audio();
        audio.setId(id);
        audio.setShortTitle(title);
        mHome.initMultimedia(audio);
        AppTestSupport.idle();
    }

    /** Lets the device's clock run, while the progress thread (a second per tick) catches up. */
    private static void advance(int seconds) {
        // One second at a time, so each progress step is handled before the next second runs.
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** The player plays the stream of that audio. */
    private boolean playing(String id) {
        String url = player(mHome).getUrlResolved();
        // True only for a progressive stream ending in the id's mp3 name.
        return player(mHome).isPlaying() && url != null && url.endsWith("/" + id + ".mp3");
    }

    private static RtvePlayer player(RTVENewsActivity activity) {
        return activity.audioPlayer;
    }

    private View view(int id) {
        return mHome.findViewById(id);
    }

    private boolean visible(int id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private AnimationDrawable equalizer() {
        // The equalizer is the AnimationDrawable set as this image's background.
        return (AnimationDrawable) ((ImageView) view(R.id.iv_gif_modulation)).getBackground();
    }

    private static List<String> audioEvents() {
        List<String> events = new ArrayList<>();
        // A copy of the event list is iterated, not the shared list itself.
        for (String event : new ArrayList<>(StatsManage.events)) {
            if (event.contains("|AUDIO_")) {
                events.add(event);
            }
        }
        return events;
    }

    private static int count(List<String> list, String regex) {
        int n = 0;
        for (String s : list) {
            // matches needs the whole string to fit the pattern, not just part of it.
            n += s.matches(regex) ? 1 : 0;
        }
        return n;
    }
}
