package es.sytenex.rtve_news.views.video;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sytenex.playercore.audioplayer.di.PlayerModule;
import com.sytenex.playercore.audioplayer.model.AudioPlayerView;
import com.sytenex.playercore.audioplayer.model.CList;
import com.sytenex.playercore.audioplayer.model.Controls;
import com.sytenex.playercore.audioplayer.player.RtvePlayer;
import com.sytenex.playercore.audioplayer.player.listeners.PlayerControl;
import com.sytenex.playercore.audioplayer.player.listeners.PlayerEventListener;
import com.sytenex.playercore.audioplayer.player.listeners.VideoControlBarManager;
import com.sytenex.playercore.audioplayer.view.LoadingView;
import com.sytenex.ztnr.model.Asset;
import com.sytenex.ztnr.model.Consumer;
import com.sytenex.ztnr.model.ContentType;
import com.sytenex.ztnr.modules.ZtnrModule;

import es.sytenex.headinfolib.modules.HeadInfoModule;
import es.sytenex.modules.chromecastlib.CastListener;
import es.sytenex.modules.chromecastlib.CastViewList;
import es.sytenex.modules.chromecastlib.CustomMediaRouteButton;
import es.sytenex.modules.chromecastlib.VideoCast;
import es.sytenex.modules.chromecastlib.interfaces.RtveCast;
import es.sytenex.notificationlib.interfaces.RtveNotification;
import es.sytenex.notificationlib.module.PlayerNotificationModule;
import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.di.DaggerPlayerComponent;
import es.sytenex.rtve_news.models.api.APIGlobals;
import es.sytenex.rtve_news.utils.ImageUtils;
import es.sytenex.rtve_news.utils.Utils;

import javax.inject.Inject;

/**
 * Video screen: plays the video of VIDEO_ID on a surface with its control bar, and sends it to a
 * Chromecast from the cast button. It builds its own player graph, for video.
 */
public class PlayerActivity extends AppCompatActivity implements CastListener {

    public static final String VIDEO_ID = "VIDEO_ID";
    public static final String VIDEO_TITLE = "VIDEO_TITLE";
    public static final String FROM_EMBEDDED_ID = "FROM_EMBEDDED_ID";

    @Inject
    RtvePlayer videoPlayer;

    @Inject
    RtveNotification videoNotification;

    @Inject
    RtveCast rtveCast;

    private String mVideoId;
    private String mVideoTitle;
    private TextView mErrorView;
    private View mVideoControls;
    private View mCastControls;
    private SeekBar mCastSeekBar;
    private CustomMediaRouteButton mCastButton;
    private boolean mCastInitialized = false;
    private boolean mCasting = false;
    private int mDuration = 0;
    private int mCastPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        DaggerPlayerComponent.builder()
                .playerModule(new PlayerModule(getApplicationContext(), ContentType.VIDEO))
                .ztnrModule(new ZtnrModule(getApplicationContext()))
                .playerNotificationModule(new PlayerNotificationModule(getApplicationContext()))
                .headInfoModule(new HeadInfoModule(getApplicationContext()))
                .build()
                .inject(this);

        mVideoId = getIntent().getStringExtra(VIDEO_ID);
        mVideoTitle = getIntent().getStringExtra(VIDEO_TITLE);
        ((TextView) findViewById(R.id.video_title)).setText(mVideoTitle);
        mErrorView = (TextView) findViewById(R.id.video_error);
        mVideoControls = findViewById(R.id.video_controls);
        mCastControls = findViewById(R.id.cast_controls);

        initVideoControls();
        initCast();

        videoPlayer.play(new Asset(mVideoId, ContentType.VIDEO, Consumer.MEDIUM, APIGlobals.ZTNR_ENDPOINT));
    }

    private void initVideoControls() {
        final View loading = findViewById(R.id.video_loading);
        View play = findViewById(R.id.video_play);
        View pause = findViewById(R.id.video_pause);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoPlayer.play();
            }
        });
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoPlayer.pause();
            }
        });
        LoadingView loadingView = new LoadingView() {
            @Override
            public void showLoading() {
                loading.setVisibility(View.VISIBLE);
            }

            @Override
            public void hideLoading() {
                loading.setVisibility(View.GONE);
            }
        };
        AudioPlayerView timeViews = new AudioPlayerView((TextView) findViewById(R.id.video_current_time),
                (TextView) findViewById(R.id.video_end_time), (SeekBar) findViewById(R.id.video_seekbar));
        videoPlayer.addEventListener(new VideoControlBarManager(this,
                new Controls(new CList(play), new CList(pause), new CList()), loadingView, timeViews,
                (SurfaceView) findViewById(R.id.video_surface)));
        videoPlayer.addEventListener(new VideoListener());
    }

    /**
     * VideoCast needs its activity before init, and its seek bar before a session gets ready. The
     * time views start at NO_TIME, which VideoCast replaces once the receiver knows the duration.
     */
    private void initCast() {
        mCastButton = (CustomMediaRouteButton) findViewById(R.id.video_cast_button);
        mCastSeekBar = (SeekBar) findViewById(R.id.cast_seekbar);
        TextView duration = (TextView) findViewById(R.id.cast_duration);
        TextView currentPosition = (TextView) findViewById(R.id.cast_current_time);
        TextView timeLeft = (TextView) findViewById(R.id.cast_time_left);
        duration.setText(VideoCast.NO_TIME);
        currentPosition.setText(VideoCast.NO_TIME);
        timeLeft.setText(VideoCast.NO_TIME);

        rtveCast.build(this);
        rtveCast.setChromecastControls(new CastViewList(findViewById(R.id.cast_play)),
                new CastViewList(findViewById(R.id.cast_pause)),
                new CastViewList(findViewById(R.id.cast_stop)),
                new CastViewList(findViewById(R.id.cast_subtitles)),
                mCastSeekBar, duration, currentPosition, timeLeft);
        rtveCast.init(mCastButton);
    }

    /**
     * Once the stream URL is known, the cast gets the video with its title, the app name as
     * subtitle, its image and its subtitles. Arguments follow VideoCast's order.
     */
    private void initCastVideo(String url) {
        String imageUrl = ImageUtils.getResizedImageURL(mVideoId, APIGlobals.RESIZER_ENDPOINT, null,
                ImageUtils.TYPE_VIDEO, Utils.getScreenWidth(this), 0);
        String vttUrl = APIGlobals.API_ENDPOINT + "/videos/" + mVideoId + "/subtitulos.vtt";
        rtveCast.init(mCastButton, mVideoId, url, vttUrl, mVideoTitle, getString(R.string.app_name), imageUrl, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        rtveCast.resume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        videoPlayer.onViewSizeChanged();
    }

    @Override
    protected void onDestroy() {
        videoPlayer.release();
        videoPlayer.clearEventListeners();
        super.onDestroy();
    }

    /**
     * The cast takes over from the local position: the cast seek bar starts there, and the local
     * player pauses.
     */
    @Override
    public void onConnected(boolean connected) {
        mCasting = true;
        mCastSeekBar.setMax(mDuration);
        mCastSeekBar.setProgress(videoPlayer.getCurrentPosition());
        if (videoPlayer.isPlaying()) {
            videoPlayer.pause();
        }
        mVideoControls.setVisibility(View.GONE);
        mCastControls.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReadyToCast() {
    }

    @Override
    public void onStatusChanged(int mediaStatus) {
    }

    @Override
    public void onForward(int forward) {
        mCastPosition = forward;
    }

    /**
     * Back to local playback, from where the cast was.
     */
    @Override
    public void onDisconnected() {
        mCasting = false;
        mCastControls.setVisibility(View.GONE);
        mVideoControls.setVisibility(View.VISIBLE);
        videoPlayer.seekTo(mCastPosition);
        videoPlayer.play();
    }

    /**
     * Starts the cast set-up when the stream is known, keeps the duration, and shows the error text.
     */
    private class VideoListener implements PlayerEventListener {

        @Override
        public void onPreparing(Asset asset, PlayerControl playerControl) {
            mErrorView.setVisibility(View.GONE);
            if (!mCastInitialized) {
                mCastInitialized = true;
                initCastVideo(asset.getUrl());
            }
        }

        @Override
        public void onPlayBegins(Asset asset, int duration) {
            mDuration = duration;
            if (mCasting) {
                videoPlayer.pause();
            }
        }

        @Override
        public void onResume(Asset asset, int position) {
        }

        @Override
        public void onPause(Asset asset, int position) {
        }

        @Override
        public void onForward(Asset asset, int position) {
        }

        @Override
        public void onError(Asset asset, String error) {
            mErrorView.setText(error);
            mErrorView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onCompletion(Asset asset) {
        }

        @Override
        public void onRelease() {
        }

        @Override
        public void onConfigurationChanged() {
        }
    }
}
