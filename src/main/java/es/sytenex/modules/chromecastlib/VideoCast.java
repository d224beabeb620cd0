/*
 * Runs a Chromecast session for one activity's video. It wires the supplied play, pause, stop,
 * track and seek controls to a shared static cast player, keeps the media route button icon in
 * step with the session, and reports events to an optional CastListener. build must run first,
 * because it stores the activity and fetches the player that nearly every other call checks
 * through mCastListener. The URL-taking init first sends an HTTP HEAD request to learn the content
 * type, then builds a Video and registers session callbacks. Once the session is ready with
 * nothing loaded, casting starts, and each start launches a thread that polls the player every
 * second and pushes position and duration to the UI thread.
 */
package es.sytenex.modules.chromecastlib;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.CastException;

import es.sytenex.modules.chromecastlib.interfaces.RtveCast;

import java.io.IOException;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class VideoCast implements RtveCast {

    /**
     * Static, so every VideoCast instance shares one player, and each build call replaces it for
     * all of them.
     */
    public static ChromeCastPlayVideoListener mCastListener;

    private static final String TAG = "VideoCast";
    private static final float DEFAULT_VOLUME_INCREMENT = 0.05f;
    /**
     * Request code handed to the Play services error dialog that resume shows.
     */
    private static final int REQUEST_GMS_ERROR = 0;
    /**
     * While the duration view shows this text, the progress thread fills in the duration. While
     * the position or time-left views show it, the seek bar listener leaves them untouched.
     */
    public static final String NO_TIME = "-";
    public static final String INI_TIME = "00:00";
    /**
     * SHORT_FORMAT is used below one hour and LONG_FORMAT from one hour up; for example 3,725,000
     * ms formats as "1:02:05".
     */
    public static final String SHORT_FORMAT = "%02d:%02d";
    public static final String LONG_FORMAT = "%d:%02d:%02d";

    Activity activity;

    private CastViewList playButtons;
    private CastViewList pauseButtons;
    private CastViewList stopButtons;

    private TextView mDuration;
    private TextView mCurrentPosition;
    private TextView mTimeLeft;

    private SeekBar mSeekBar;
    private SeekBarManager mSeekBarManager;
    /**
     * Start timestamp in ms of the only progress thread allowed to keep looping. A thread whose
     * captured id differs leaves its loop at the next check.
     */
    private long mThreadId;
    /**
     * True while media is expected but the player does not yet report it as loaded. It keeps the
     * progress loop alive until isRemoteMediaLoaded turns true, and it is cleared once media loads
     * or the session disconnects.
     */
    protected boolean mVideoIsLoading;
    private float mVolumeIncrement;
    /**
     * Private and never reassigned here, so every cast started by this class is asked to begin
     * playing.
     */
    private boolean shouldStartPlaying = true;
    public enum PlaybackLocation {
        LOCAL,
        REMOTE
    }
    /**
     * REMOTE after a session connects or after initChromCastData gets true back from the manager;
     * LOCAL otherwise.
     */
    public PlaybackLocation mLocation;
    /**
     * Position in ms last shown by the seek bar or last sought by the user. The progress thread
     * compares it with the receiver's position to tell when a seek has landed, and
     * getCurrentPosition returns it.
     */
    protected int mSeekbarPosition;
    /**
     * Default route button icons; setCastIcons can replace any of them. The connected and
     * media-loaded defaults are the same drawable.
     */
    private int connectedIcon=R.drawable.mr_ic_media_route_on_holo_dark;
    private int mediaLoadedIcon=R.drawable.mr_ic_media_route_on_holo_dark;
    private int disconnectedIcon=R.drawable.mr_ic_media_route_off_holo_light;
    private int connecting1Icon=R.drawable.mr_ic_media_route_on_0_holo_dark;
    private int connecting2Icon=R.drawable.mr_ic_media_route_on_1_holo_dark;
    private int connecting3Icon=R.drawable.mr_ic_media_route_on_2_holo_dark;
    private CastViewList tracksChooserButtons;
    /**
     * Set when the user releases the seek bar and a seek is sent. While it is true, the progress
     * thread stops moving the seek bar, so the thumb does not jump back to the old position before
     * the receiver catches up.
     */
    private boolean castSeeking=false;
    /**
     * Listener stored by the full init. The progress thread calls its onForward every second.
     */
    public CastListener mCListener;

    @Override
    public void build(Activity activity) {
        // If getInstance throws, the exception is only printed, and mCastListener keeps its
        // previous value, which may be null.
        this.activity=activity;
        try {
            mCastListener = ChromeCastPlayer.getInstance(activity);
        } catch (CastException e) {
            e.printStackTrace();
        }
    }

    /**
     * Defining button click listeners for play/pause and stop
     */
    private void initChromecastButtonsActions() {
        if(playButtons!=null) {
            playButtons.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When remote media is loaded, this resumes it. When nothing is loaded, it
                    // starts casting from the seek bar position in ms, or from 0 without a seek
                    // bar.
                    if (mCastListener != null && isRemoteMediaLoaded()) {
                        mCastListener.play();
                        playButtons.setVisibility(View.GONE);
                        pauseButtons.setVisibility(View.VISIBLE);
                    }else if(mCastListener!=null){
                        if(mSeekBar!=null)
                            startVideoCasting(mSeekBar.getProgress(), shouldStartPlaying);
                        else
                            startVideoCasting(0, shouldStartPlaying);
                    }
                }
            });
        }
        if(pauseButtons!=null){
            pauseButtons.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCastListener != null && isRemoteMediaLoaded()) {
                        mCastListener.pauseVideo();
                        playButtons.setVisibility(View.VISIBLE);
                        pauseButtons.setVisibility(View.GONE);
                    }
                }
            });
        }

        if(stopButtons!=null) {
            stopButtons.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The stop button finishes the activity even when no remote media was loaded.
                    if (mCastListener != null && isRemoteMediaLoaded()) {
                        mCastListener.stop();
                        playButtons.setVisibility(View.VISIBLE);
                        pauseButtons.setVisibility(View.GONE);
                    }
                    if(activity!=null)
                        activity.finish();
                }
            });
        }
        if(tracksChooserButtons!=null) {
            tracksChooserButtons.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCastListener != null && isRemoteMediaLoaded()) {
                        mCastListener.openTrackChooser();
                    }
                }
            });
        }
        if(mSeekBar!=null) {
            // A fresh SeekBarManager replaces any earlier one, so its tracked drag position starts
            // from zero each time the controls are set.
            mSeekBar.setEnabled(true);
            mSeekBarManager = new SeekBarManager();
            mSeekBar.setOnSeekBarChangeListener(mSeekBarManager);
        }
    }

    /**
     * Triggers the casting of a video on a chromecast device
     */
    private void startVideoCasting(int seekTimePosition, boolean shouldStartPlaying) {
        mCastListener.playVideo(seekTimePosition, shouldStartPlaying);
        // The current wall-clock time becomes the new progress thread id, so any earlier progress
        // thread exits at its next loop check.
        Date now=new Date();
        createProgressThread(now.getTime());
    }

    /**
     * Stores the views and wires their listeners. If media is already loaded, it restarts progress
     * polling and shows play or pause according to the player's state; otherwise visibility is
     * left as it was.
     */
    public void setChromecastControls(CastViewList playButtons,
                                      CastViewList pauseButtons,
                                      CastViewList stopButtons,
                                      CastViewList tracksChooserButton,
                                      SeekBar seekBar,
                                      TextView duration,
                                      TextView currentPosition,
                                      TextView timeLeft){
        this.playButtons=playButtons;
        this.pauseButtons=pauseButtons;
        this.stopButtons=stopButtons;
        this.mSeekBar=seekBar;
        this.mDuration=duration;
        this.mCurrentPosition=currentPosition;
        this.mTimeLeft=timeLeft;
        this.tracksChooserButtons=tracksChooserButton;
        initChromecastButtonsActions();
        if(isRemoteMediaLoaded()){
            Date now=new Date();
            createProgressThread(now.getTime());
            if(mCastListener!=null && mCastListener.isPlaying()){
                this.playButtons.setVisibility(View.GONE);
                this.pauseButtons.setVisibility(View.VISIBLE);
            }else{
                this.playButtons.setVisibility(View.VISIBLE);
                this.pauseButtons.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void castEnableSubtitles(boolean enable) {
        // Ignored when there is no connected session.
        if(isChromeCastConnected())
            mCastListener.enableSubtitle(enable);
    }

    @Override
    public void resume() {
        // Check that Google Play services is available
        int errorCode = GooglePlayServicesUtil.
                isGooglePlayServicesAvailable(this.activity);

        // Any result other than SUCCESS shows Play services' own error dialog for that code;
        // nothing else happens here.
        if (errorCode != ConnectionResult.SUCCESS) {
            GooglePlayServicesUtil.getErrorDialog(
                    errorCode, this.activity, REQUEST_GMS_ERROR).show();
        }
    }
    @Override
    public void stop() {
        if(mCastListener!=null && isRemoteMediaLoaded()) {
            mCastListener.stop();
        }
    }

    @Override
    public void init(final CustomMediaRouteButton castButton) {
        castButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ChromeCastManager.getCastManager(VideoCast.this.activity).updateMiniControllersVisibility(true);
                } catch (CastException e) {
                    e.printStackTrace();
                }
            }
        });
        boolean wasConnected=isChromeCastConnected();
        boolean wasMediaLoaded=isRemoteMediaLoaded();
        if(wasConnected) {
            if(wasMediaLoaded) {
                castButton.setRemoteIndicatorDrawable(this.mediaLoadedIcon);
            }else{
                castButton.setRemoteIndicatorDrawable(this.connectedIcon);
            }
        }else{
            castButton.setRemoteIndicatorDrawable(this.disconnectedIcon);
        }

        try {
            ChromeCastManager.initChromCastData(this.activity, new ChromeCastListener() {
                @Override
                public void onStatusChanged(int statusType) {

                }

                @Override
                public void onReadyToCast(boolean isOn) {
                    if(!isRemoteMediaLoaded()) {
                        castButton.setRemoteIndicatorDrawable(VideoCast.this.mediaLoadedIcon);
                    }else{
                        castButton.setRemoteIndicatorDrawable(VideoCast.this.connectedIcon);
                    }
                }

                @Override
                public void onSessionStarted(boolean connected) {
                    if(!connected){
                        castButton.setRemoteIndicatorDrawable(VideoCast.this.disconnectedIcon);
                    }else{
                        castButton.setRemoteIndicatorDrawables(VideoCast.this.activity, 300,
                                VideoCast.this.connecting1Icon,
                                VideoCast.this.connecting2Icon,
                                VideoCast.this.connecting3Icon
                        );
                    }

                }
            }, castButton);
        } catch (CastException e) {
            Log.d(TAG,e.toString());
        }
    }

    @Override
    public void init(CustomMediaRouteButton castButton, String id, String url, String title, String subtitle, String imageUrl, CastListener cListener) {
        // Same as the full init with no subtitle track URL.
        init(castButton, id, url, null, title, subtitle, imageUrl, cListener);
    }
    @Override
    public void init(final CustomMediaRouteButton castButton, final String id, final String url, final String urlVtt, final String title, final String subtitle, final String imageUrl, final CastListener cListener) {
        // Stored before anything else so the progress thread can report positions to this
        // listener.
        mCListener=cListener;
        castButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ChromeCastManager.getCastManager(VideoCast.this.activity).updateMiniControllersVisibility(true);
                } catch (CastException e) {
                    e.printStackTrace();
                }
            }
        });
        // Final so the asynchronous HTTP callback can pass on the connection state as it was when
        // init was called.
        final boolean wasConnected=isChromeCastConnected();
        boolean wasMediaLoaded=isRemoteMediaLoaded();
        if(wasConnected) {
            if(wasMediaLoaded) {
                castButton.setRemoteIndicatorDrawable(this.mediaLoadedIcon);
                // The player already has media, so flagging it as loading keeps a later progress
                // thread polling. sameUrl is false when another video is loaded; for example,
                // loaded "a" with url "b" reports onConnected(false). url must not be null here.
                mVideoIsLoading=true;
                boolean sameUrl=(url.equals(getRemoteMediaLoaded()));
                if(cListener!=null)
                    cListener.onConnected(sameUrl);
            }else{
                castButton.setRemoteIndicatorDrawable(this.connectedIcon);
                if(cListener!=null)
                    cListener.onConnected(true);
            }
            // Fires at once when already connected, before the HEAD request below has answered.
            if(cListener!=null)
                cListener.onReadyToCast();
        }
        // Check that Google Play services is available
        VideoCastManager.checkGooglePlayServices(this.activity);

        try {
            // The returned manager is not used here. If this call throws CastException, the HEAD
            // request is never sent.
            ChromeCastManager.getCastManager(this.activity);
            OkHttpClient client = new OkHttpClient();
            // A HEAD request fetches only headers, enough to read Content-Type for the Video's
            // mime type. OkHttp's builder throws IllegalArgumentException for a URL that is not
            // http or https, and that exception is not caught here.
            Request request = new Request.Builder()
                    .url(url)
                    .head()
                    .build();

            // The callbacks run on an OkHttp background thread. On failure no Video is built, so
            // this init never starts casting. mime is null when the response has no Content-Type
            // header.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d(TAG,"error checking content type");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String mime=response.header("Content-Type");
                    Video video= new Video(id,url,title,subtitle, imageUrl,mime, urlVtt);
                    try {
                        initChromCastData(wasConnected, cListener, video, castButton);
                    } catch (CastException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (CastException e) {
            e.printStackTrace();
        }
    }

    private void initChromCastData(final boolean wasConnected, final CastListener cListener,  final Video video,final CustomMediaRouteButton castButton) throws CastException {
        // The video must be set on the player before the session callbacks fire, since
        // onReadyToCast may start playback of it at once.
        mCastListener.setVideo(video);
        if (ChromeCastManager.initChromCastData(this.activity, new ChromeCastListener() {
            @Override
            public void onStatusChanged(int statusType) {
                if (playButtons != null && pauseButtons != null) {
                    // Only PAUSED and PLAYING change the buttons; IDLE and other states leave them
                    // alone. The status is always forwarded to the listener.
                    if (com.google.android.gms.cast.MediaStatus.PLAYER_STATE_IDLE != statusType) {

                        if (com.google.android.gms.cast.MediaStatus.PLAYER_STATE_PAUSED == statusType) {

                            playButtons.setVisibility(View.VISIBLE);
                            pauseButtons.setVisibility(View.GONE);
                        } else if (com.google.android.gms.cast.MediaStatus.PLAYER_STATE_PLAYING == statusType) {

                            playButtons.setVisibility(View.GONE);
                            pauseButtons.setVisibility(View.VISIBLE);
                        }
                    }
                }
                if(cListener!=null) cListener.onStatusChanged(statusType);
            }

            @Override
            public void onReadyToCast(boolean isOn) {
                boolean wasMediaLoaded = isRemoteMediaLoaded();
                // Casting starts only when the receiver has nothing loaded, from the seek bar
                // position in ms or from 0.
                if (!wasMediaLoaded) {
                    if (castButton != null) {
                        startVideoCasting(mSeekBar != null ? mSeekBar.getProgress() : 0, shouldStartPlaying);
                    }
                    castButton.setRemoteIndicatorDrawable(VideoCast.this.mediaLoadedIcon);
                } else {
                    castButton.setRemoteIndicatorDrawable(VideoCast.this.connectedIcon);
                }
                if (cListener != null)
                    cListener.onReadyToCast();
            }

            @Override
            public void onSessionStarted(boolean connected) {
                if (connected) {
                    Log.i(TAG, "Applicaci\u00f3n conectada");
                    mLocation = PlaybackLocation.REMOTE;
                    castButton.setRemoteIndicatorDrawables(VideoCast.this.activity, 300,
                            VideoCast.this.connecting1Icon,
                            VideoCast.this.connecting2Icon,
                            VideoCast.this.connecting3Icon
                    );
                    mVideoIsLoading = true;
                    // sameUrl is true when nothing is loaded or when the loaded URL equals this
                    // video's. onConnected also gets true whenever no session existed at init
                    // time.
                    boolean sameUrl = ((getRemoteMediaLoaded() == null) || (video.url.equals(getRemoteMediaLoaded())));
                    if (cListener != null)
                        cListener.onConnected(sameUrl || !wasConnected);
                } else {
                    castButton.setRemoteIndicatorDrawable(VideoCast.this.disconnectedIcon);
                    mLocation = PlaybackLocation.LOCAL;
                    // Clearing the loading flag, together with the interrupt below, ends the
                    // progress loop. The interrupt makes its one-second sleep throw, which breaks
                    // out of the loop.
                    mVideoIsLoading = false;
                    if (thread != null) {
                        if (!thread.isInterrupted()) {
                            thread.interrupt();
                            thread = null;
                        }
                    }

                    if (playButtons != null && pauseButtons != null) {
                        playButtons.setVisibility(View.VISIBLE);
                        pauseButtons.setVisibility(View.GONE);
                    }

                    if (cListener != null)
                        cListener.onDisconnected();
                }
            }
        }, castButton)) {
            mLocation = PlaybackLocation.REMOTE;
        } else {
            mLocation = PlaybackLocation.LOCAL;
        }
        // The volume increment is reset to 0.5 on every call.
        mVolumeIncrement = 0.5f;
        // Initialize volume
        if (mVolumeIncrement == Float.MIN_VALUE) {
            mVolumeIncrement = DEFAULT_VOLUME_INCREMENT;
        }

    }

    /**
     * Formats a time in miliseconds to h:m:s
     */
    private String getFormattedTime(int timeMs) {
        // A new builder and Formatter on each call keep concurrent calls from sharing a buffer.
        // Example: 65,000 ms gives 65 s, which is 1 minute 5 seconds with 0 hours, so the result
        // is "01:05". Digits follow the default locale.
        StringBuilder mFormatBuilder=new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        mFormatBuilder.setLength(0);
        return hours > 0 ? mFormatter.format(LONG_FORMAT, hours, minutes, seconds).toString()
                : mFormatter.format(SHORT_FORMAT, minutes, seconds).toString();
    }

    /**
     * The most recent progress thread. Only this reference is interrupted on disconnect; older
     * threads stop through the id check instead.
     */
    Thread thread;
    /**
     * Starts a thread that updates the progress controls every second
     * while its id is the current one
     */
    private void createProgressThread(long currentThreadId) {
        mVideoIsLoading = true;
        mThreadId = currentThreadId;
        final long threadId = mThreadId;
        Runnable progressUpdater =new Runnable() {
            @Override
            public void run() {
                // Keeps looping while this thread's id is current and media is either still
                // loading or loaded.
                while(mThreadId==threadId &&(mVideoIsLoading || (mCastListener != null && isRemoteMediaLoaded())) ){
                    int mediaDuration=0;
                    // While waiting for the receiver to load, duration setup is skipped, but the
                    // loop still sleeps and polls below.
                    if(mVideoIsLoading && !isRemoteMediaLoaded()){

                    }else {
                        mVideoIsLoading = false;
                        // The duration is read only while the duration text still shows NO_TIME.
                        // Callers must preset it to "-" for the duration and seek bar maximum to
                        // be filled in, and once it is formatted it is not read again.
                        if(mDuration!=null && mDuration.getText().toString().equals(NO_TIME)) {
                            mediaDuration = mCastListener.getMediaDuration();
                            final int finalMediaDuration = mediaDuration;
                            // View changes are posted to the UI thread because this loop runs on a
                            // background thread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mSeekBar != null) {
                                        mSeekBar.setMax(mCastListener.getMediaDuration());
                                        mSeekBar.setEnabled(true);
                                    }
                                    if (mCurrentPosition != null) {
                                        mCurrentPosition.setText(INI_TIME);
                                    }
                                    if (mDuration != null) {
                                        mDuration.setText(getFormattedTime(finalMediaDuration));
                                    }
                                    if (mTimeLeft != null) {
                                        mTimeLeft.setText(getFormattedTime(finalMediaDuration));
                                    }
                                }

                            });
                        }
                    }
                    try {
                        // Polls about once a second. An interrupt, or any exception from the
                        // player calls, is caught below and ends the loop.
                        Thread.sleep(1000);
                        if(mCastListener!=null){
                            final int current=mCastListener.getCurrentPosition();
                            // The position is reported every second whether the player is playing
                            // or paused.
                            if(mCListener!=null)
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mCListener.onForward(current);
                                    }
                                });
                            // Only while playing; when paused, the seek bar and buttons stay as
                            // they are.
                            if(mCastListener.isPlaying()) {
                                if(!castSeeking) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(mSeekBar!=null)
                                                mSeekBar.setProgress(current);
                                            // Restores the pause button if a status update was
                                            // missed while the receiver plays.
                                            if(pauseButtons.getVisibility()==View.GONE) {
                                                pauseButtons.setVisibility(View.VISIBLE);
                                                playButtons.setVisibility(View.GONE);
                                            }
                                        }
                                    });
                                }else{
                                    // The seek has taken effect once the receiver is within 5 s
                                    // (positions are in ms) of the point sought.
                                    if((mSeekbarPosition<current+5000) && (mSeekbarPosition>current-5000)){
                                        castSeeking=false;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        break;
                    }
                }

            }
        };
        thread=new Thread(progressUpdater);
        thread.start();
    }





    /**
     * If Chromecast is connected
     */
    public boolean isChromeCastConnected(){
        // False when build never obtained a player.
        return mCastListener!=null && mCastListener.isConnected();
    }
    /**
     * If any video is loaded with chromecast
     */
    public boolean isRemoteMediaLoaded(){
        // Media counts as loaded exactly when the player reports a non-null URL.
        return mCastListener!=null && mCastListener.getRemoteMediaLoaded()!=null;
    }

    /**
     * Get Remote video loaded
     */
    public String getRemoteMediaLoaded(){
        return mCastListener!=null?mCastListener.getRemoteMediaLoaded():null;
    }

    /**
     * Returns current playing seekbar position.
     */
    public int getCurrentPosition(){
        // This follows the seek bar only while the position text is not "-", and it jumps to the
        // release point when the user seeks.
        return mSeekbarPosition;
    }

    /**
     * Set Chromecast icons
     */
    @Override
    public void setCastIcons(Integer connectedIcon, Integer disconnectedIcon, Integer mediaLoadedIcon, Integer connecting1, Integer connecting2, Integer connecting3) {
        if(connectedIcon!=null){
            this.connectedIcon=connectedIcon;
        }
        if(disconnectedIcon!=null){
            this.disconnectedIcon=disconnectedIcon;
        }
        if(mediaLoadedIcon!=null) {
            this.mediaLoadedIcon=mediaLoadedIcon;
        }
        if(connecting1!=null) {
            this.connecting1Icon=connecting1;
        }
        if(connecting2!=null) {
            this.connecting2Icon=connecting2;
        }
        if(connecting3!=null) {
            this.connecting3Icon=connecting3;
        }
    }

    @Override
    public boolean isPlaying() {
        // False without a player.
        return mCastListener!=null && mCastListener.isPlaying();
    }

    /**
     * Turns user drags into a single seek sent on release, and keeps the position and time-left
     * texts in step with every progress change.
     */
    class SeekBarManager implements SeekBar.OnSeekBarChangeListener{

        private static final String TAG="SeekBarManager";
        private int progressTracking;
        public boolean seeking=false;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if(mCastListener!=null && isRemoteMediaLoaded()) {
                // Progress set by the progress thread arrives with fromUser false, so it is never
                // taken for a user seek.
                if(fromUser) {
                    progressTracking=progress;
                    seeking = true;
                }
            }
            // Runs for both user and thread changes, but only after the text moved off NO_TIME,
            // which the progress thread does by setting INI_TIME.
            if(mCurrentPosition!=null && !mCurrentPosition.getText().toString().equals(NO_TIME)){
                mSeekbarPosition=progress;
                mCurrentPosition.setText(getFormattedTime(progress));
            }
            if(mTimeLeft!=null && !mTimeLeft.getText().toString().equals(NO_TIME)){
                // Remaining time is max minus progress; for example, max 600,000 and progress
                // 150,000 show "07:30".
                mTimeLeft.setText(getFormattedTime(seekBar.getMax()-progress));
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            Log.d(TAG, "onStopTracking");
            if(mCastListener!=null && isRemoteMediaLoaded()) {
                // One seekTo per drag, sent on release. castSeeking then pauses the thread's seek
                // bar updates until the receiver is within 5 s of this position.
                mSeekbarPosition=progressTracking;
                castSeeking=true;
                mCastListener.seekTo(progressTracking);

            }
            seeking=false;
        }
    }

}
