/*
 * Plays one audio content at a time through either the Android MediaPlayer or an ExoPlayer,
 * choosing ExoPlayer only for HLS content on API 16 or later. A play request either resumes the
 * paused content with the same id or starts a new one. To start one, the stream URL is taken from
 * the asset or obtained from the resolver, checked with asynchronous HTTP HEAD requests,
 * classified by its Content-Type, and then prepared on the chosen backend. Readiness, completion
 * and errors from both backends become notifications to the registered listeners, and a background
 * thread reports the position every second. The asset, the pause and loading flags and the
 * resolved URL are shared by the public methods, the HTTP callbacks, the backend callbacks and
 * that thread.
 */
package com.sytenex.playercore.audioplayer.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.sytenex.playercore.audioplayer.R;
import com.sytenex.playercore.audioplayer.exoplayer.ExoPlayerControl;
import com.sytenex.playercore.audioplayer.player.listeners.GeolocalizationListener;
import com.sytenex.playercore.audioplayer.player.listeners.OnPrepareError;
import com.sytenex.playercore.audioplayer.player.listeners.PlayerControl;
import com.sytenex.playercore.audioplayer.player.listeners.PlayerControlBarManager;
import com.sytenex.playercore.audioplayer.player.listeners.PlayerEventListener;
import com.sytenex.playercore.audioplayer.player.listeners.VideoControlBarManager;
import com.sytenex.ztnr.custom.MediaClientError;
import com.sytenex.ztnr.interfaces.StreamUrlResolver;
import com.sytenex.ztnr.model.Asset;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import es.sytenex.headinfolib.interfaces.RtveHttpClient;

import java.io.IOException;
import java.util.Collection;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

public class AudioPlayer implements RtvePlayer, StreamUrlResolver.Callback, ExoPlayer.Listener {

    /**
     * Renderer-building states read by getPlaybackState; onPlayerError and the HLS prepare-error
     * callback put the state back to idle.
     */
    private static final int RENDERER_BUILDING_STATE_IDLE = 1;
    private static final int RENDERER_BUILDING_STATE_BUILDING = 2;
    private static final int RENDERER_BUILDING_STATE_BUILT = 3;

    public static final int RENDERER_COUNT = 2;

    private final Notifier notifier;
    private Collection<PlayerEventListener> listeners;
    private Context mContext;
    private MediaPlayer mediaPlayer;
    private MediaPlayerControl mediaPlayerControl;
    private ExoPlayerControl exoPlayerControl;
    private Handler mHandler;
    private Asset asset;
    /**
     * Set by pause and by completion on either backend; together with the asset id it decides
     * whether play resumes instead of loading again.
     */
    private boolean isPaused = false;
    /**
     * True from the start of a new content until a backend first reports it ready; the ExoPlayer
     * ready branch only starts playback while it is set.
     */
    private boolean isLoading = false;
    /**
     * Position sought once the content is ready; the seek is skipped unless it is above 0.
     */
    private int startPosition = 0;
    /**
     * When false, playback is paused right after it begins.
     */
    private boolean autoPlay = false;
    /**
     * Picks the backend in getPlayerControl; only checkContentType resets and sets it, so until
     * then it still describes the previous content.
     */
    private boolean isHlsContent = false;
    /**
     * Written by the progress thread and by release; the progress loop's stop condition reads it.
     */
    int currentPosition = 0;
    /**
     * Backend errors are reported only while this is true; onResolved clears it and
     * checkContentType sets it.
     */
    private boolean urlResolved = false;
    /**
     * Keeps the ExoPlayer end state from notifying completion more than once per load.
     */
    private boolean completionHlsNotified = false;
    private final RtveHttpClient mRtveHttpClient;

    private final StreamUrlResolver urlResolver;
    private Runnable _progressUpdater;
    private final MediaPlayerListener playerListener;
    Thread thread;
    /**
     * URL of the content being loaded; it is cleared when content changes or is released, so late
     * HEAD responses for an older URL are dropped.
     */
    private String mUrlResolved;
    private ExoPlayer mExoPlayer;
    /**
     * Last state pair handled by onPlayerStateChanged, used to skip repeated callbacks.
     */
    private boolean lastReportedPlayWhenReady;
    private int lastReportedPlaybackState;
    private int rendererBuildingState;

    @Inject
    public AudioPlayer(Context context, StreamUrlResolver urlResolver, RtveHttpClient rtveHttpClient, MediaPlayer mediaPlayer) {
        mContext = context;
        this.urlResolver = urlResolver;
        listeners = new LinkedList<>();
        this.mediaPlayer = mediaPlayer;
        mRtveHttpClient = rtveHttpClient;
        playerListener = new MediaPlayerListener();
        // One listener object receives the prepared, completion and error events, so its prepared
        // flag spans one preparation at a time.
        this.mediaPlayer.setOnPreparedListener(playerListener);
        this.mediaPlayer.setOnCompletionListener(playerListener);
        this.mediaPlayer.setOnErrorListener(playerListener);
        // Handler on the main looper, used by the notifier and for posting view updates.
        mHandler = new Handler(context.getMainLooper());
        notifier = new Notifier(mHandler);
        mediaPlayerControl = new MediaPlayerControl(mediaPlayer);

        // The ExoPlayer exists from construction on, because onPlayerStateChanged and
        // getPlaybackState read mExoPlayer directly.
        startExoPlayer();
    }

    private void startExoPlayer() {
        // The last two arguments are ExoPlayer's minimum buffer before playback starts (1000 ms)
        // and before it resumes after a rebuffer (5000 ms).
        mExoPlayer = ExoPlayer.Factory.newInstance(RENDERER_COUNT, 1000, 5000);
        mExoPlayer.addListener(this);
        exoPlayerControl = new ExoPlayerControl(mContext, mExoPlayer);
        rendererBuildingState = RENDERER_BUILDING_STATE_IDLE;
    }

    /*
     * If the listener is of a class that has already been registered it will remove it from the set
     * and registry again
     */
    @Override
    public void addEventListener(PlayerEventListener playerEventListener) {
        boolean added = false;

        // Matching is by exact runtime class, so this method keeps at most one listener per class.
        for (PlayerEventListener listener : listeners) {
            if (playerEventListener.getClass().equals(listener.getClass())) {
                added = true;
                // The collection changes inside the for-each loop; the break below leaves the loop
                // before the iterator is used again, which avoids a
                // ConcurrentModificationException.
                listeners.remove(listener);
                listeners.add(playerEventListener);
                // A replaced control bar gets a new progress thread and a replay of the preparing,
                // play-begins and, if paused, pause notices so it shows the current state; these
                // notices go to every listener.
                if (playerEventListener instanceof PlayerControlBarManager && thread != null) {
                    if (thread != null && !thread.isInterrupted()) {
                        thread.interrupt();
                        createProgressThread();
                    }
                    if (asset != null) {
                        notifier.notifyPreparing(listeners, asset, getPlayerControl());
                        notifier.notifyPlayBegins(listeners, asset, getPlayerControl());
                        if (isPaused)
                            notifier.notifyPause(listeners, asset, getPlayerControl());
                    }
                }
                break;
            }
        }

        if (!added)
            listeners.add(playerEventListener);
    }

    @Override
    public void removeEventListener(Class eventListenerClass) {
        // Removes only the first listener whose class is exactly the given one; subclasses don't
        // match.
        for (PlayerEventListener listener : listeners) {
            if (eventListenerClass.equals(listener.getClass())) {
                listeners.remove(listener);
                break;
            }
        }
    }

    @Override
    public void clearEventListeners() {
        listeners.clear();
    }

    @Override
    public void play(Asset asset) {
        play(asset, true);
    }

    @Override
    public void play(Asset _asset, boolean autoPlay) {
        // Both a new start and a resume begin at 0; only play(Asset, int) sets a start position.
        startPosition = 0;
        // Same id while paused: the current content continues, with autoPlay forced on, instead of
        // loading again.
        if (mustResume(_asset)) {
            this.autoPlay = true;
            resume();
            return;
        }

        this.autoPlay = autoPlay;
        firstStart(_asset);
    }

    @Override
    public void play(Asset asset, int position) {
        // This overload leaves autoPlay as the last play call set it, and on the resume path the
        // position is not applied.
        startPosition = position;
        if (mustResume(asset)) {
            resume();
            return;
        }

        firstStart(asset);
    }

    @Override
    public void play() {
        // Only continues a paused content; does nothing when nothing is loaded or it is already
        // playing.
        if (asset != null) {
            if (isPaused)
                resume();
        }
    }

    @Override
    public boolean isPlaying() {
        // Asks the active backend; the asset-and-flag fallback applies only when no control is
        // available.
        boolean ret = false;
        if (getPlayerControl() != null) {
            ret = getPlayerControl().isPlaying();
        } else if (asset != null) {
            if (!isPaused) {
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public boolean isPaused() {
        return asset != null ? isPaused : false;
    }

    @Override
    public boolean isLoading() {
        return asset != null ? isLoading : false;
    }

    private boolean mustResume(Asset _asset) {
        // _asset must not be null while a content is paused, since its id is read; ids are
        // compared, so another Asset object for the same content still resumes.
        return isPaused && asset != null && _asset.getId().equals(asset.getId());
    }

    private void resume() {
        getPlayerControl().start();
        isPaused = false;
        notifier.notifyResume(listeners, asset, getPlayerControl());
    }

    private void firstStart(Asset _asset) {
        // A new content replaces the current one only when it is a different object; passing the
        // same object again just keeps it. stop and reset act on the previous content's backend
        // because isHlsContent is not updated yet, and the reset returns the MediaPlayer to the
        // idle state that setDataSource in init needs.
        if (_asset != asset && getPlayerControl() != null) {
            getPlayerControl().stop();
            getPlayerControl().reset();
            asset = _asset;
            isLoading = true;
            mUrlResolved = null;

            // A fresh ExoPlayer is built for each content, so no state of the previous HLS stream
            // carries over.
            if (mExoPlayer != null) {
                mExoPlayer.release();
                mExoPlayer = null;
                exoPlayerControl = null;
            }
            startExoPlayer();
            // An asset that already has a URL (init stores the resolved one on it) skips the
            // resolver and goes straight to the content-type check.
            if (_asset.getUrl() != null) {
                checkContentType(_asset.getUrl());
            } else {
                urlResolver.resolve(_asset, this);
            }
        } else {
            asset = _asset;
        }
    }

    @Override
    public void pause() {
        if (getPlayerControl() != null) {
            getPlayerControl().pause();
            isPaused = true;
            notifier.notifyPause(listeners, asset, getPlayerControl());
        }
    }

    @Override
    public void release() {
        // Clearing mUrlResolved makes a pending content-type response return early, and the null
        // asset makes init return, so a content released mid-load is not prepared.
        if (getPlayerControl() != null && asset != null) {
            asset = null;
            mUrlResolved=null;
            getPlayerControl().stop();
            isPaused = false;
            notifier.notifyRelease(listeners, asset);
            currentPosition = getPlayerControl().getDuration() + 1;
            getPlayerControl().reset();
        }

        // The interrupt wakes the progress thread from its sleep, and its InterruptedException
        // handler ends it.
        if (thread != null && !thread.isInterrupted()) {
            thread.interrupt();
            thread = null;
        }

    }

    @Override
    public void onViewSizeChanged() {
        notifier.notifyViewSizeChanged(listeners);
    }

    @Override
    public void mute() {
    }

    @Override
    public void setVolume() {

    }

    @Override
    public void seekTo(int position) {
        if (getPlayerControl() != null) {
            getPlayerControl().seekTo(position);
            // Listeners get the target position as a forward notice, the same notice the progress
            // thread sends each second.
            notifier.notifyForward(listeners, asset, position);
        }

    }

    @Override
    public int getCurrentPosition() {
        return getPlayerControl() != null ? getPlayerControl().getCurrentPosition() : 0;
    }

    private void createProgressThread() {

        _progressUpdater = new Runnable() {

            @Override
            public void run() {
                currentPosition = 0;
                // The duration is read once; the loop ends when a read position reaches it, when
                // no control is left, or on any exception, including an interrupt during the
                // sleep. Example: a 180000 ms duration gives about 180 forward notices, one per
                // second.
                int total = getPlayerControl().getDuration();
                while (getPlayerControl() != null && (currentPosition < total)) {
                    try {
                        Thread.sleep(1000);
                        currentPosition = getPlayerControl().getCurrentPosition();
                    } catch (InterruptedException e) {
                        return;
                    } catch (Exception e) {
                        return;
                    }

                    notifier.notifyForward(listeners, asset, currentPosition);

                }
            }
        };
        // The thread of the previous content stops, so one thread reports at a time.
        if (thread != null)
            thread.interrupt();
        thread = new Thread(_progressUpdater);
        thread.start();
    }

    /*
     * StreamUrlResolver callback
     */
    @Override
    public void onResolved(String url) {

        // Stays false until the HEAD check succeeds and checkContentType runs, so backend errors
        // in between are not reported.
        urlResolved = false;

        OkHttpClient httpClient;
        // URLs containing this host use the injected client; any other URL gets a new client.
        if (url.contains("sytenex.es"))
            httpClient = mRtveHttpClient.getHttpClient();
        else
            httpClient = new OkHttpClient();

        httpClient.setConnectTimeout(3000, TimeUnit.MILLISECONDS);
        httpClient.setReadTimeout(20000, TimeUnit.MILLISECONDS);

        Request request;
        request = new Request.Builder()
                .url(url)
                .head()
                .build();

        // This HEAD request only checks that the URL is reachable; enqueue runs it asynchronously
        // and its callbacks run on OkHttp's worker threads.
        httpClient.newCall(request).enqueue(new Callback() {


            @Override
            public void onFailure(Request request, IOException e) {
                Log.d("AudioPlayer", e.toString());
                notifier.notifyError(listeners, asset, "E10ZTN0032");
            }

            @Override
            public void onResponse(Response response) throws IOException {
                try {
                    if (response.isSuccessful()) {
                        // The URL of the request that produced the response is used, so after
                        // redirects the final address is the one checked and played.
                        checkContentType(response.request().urlString());
                    } else {
                        // 404, 403 and 408 get their own codes; any other status gets the generic
                        // code with the status appended, so a 500 gives "E10ZTN0032500".
                        String error = String.valueOf(response.code());
                        if (response.code() == 404)
                            error = "E10ZTN0031";
                        else
                        if (response.code() == 403)
                            error = "E10ZTN0030";
                        else
                        if (response.code() == 408)
                            error = "E10ZTN0033T";
                        else
                            error = "E10ZTN0032" + error;

                        notifier.notifyError(listeners, asset, error);
                    }
                } catch (IllegalStateException ise) {
                    // Logged only; no error notice is sent in this case.
                    Log.d("AudioPlayer", ise.toString());
                }

            }
        });


    }

    /*
    * StreamUrlResolver callback
    */
    @Override
    public void onResolvingError(MediaClientError mediaClientError) {
        String error;
        // A timezone resolution error gets its own code; every other type gets the general one.
        if (MediaClientError.Type.TIMEZONE == mediaClientError.mType)
            error = "E10ZTN0021";
        else
            error = "E10ZTN0020";

        notifier.notifyError(listeners, asset, error);
    }

    private void checkContentType(String strUrlResolved) {
        // From here on, backend errors are reported.
        urlResolved = true;
        // The field marks the current load; the response handler compares it with this call's URL.
        mUrlResolved = strUrlResolved;
        // The MediaPlayer backend is the default until the response shows HLS.
        isHlsContent = false;

        OkHttpClient httpClient;
        if (strUrlResolved.contains("sytenex.es"))
            httpClient = mRtveHttpClient.getHttpClient();
        else
            httpClient = new OkHttpClient();

        httpClient.setConnectTimeout(3000, TimeUnit.MILLISECONDS);
        httpClient.setReadTimeout(20000, TimeUnit.MILLISECONDS);

        Request request;
        request = new Request.Builder()
                .url(mUrlResolved)
                .head()
                .build();

        // Any response, whatever its status, leads to init; only the Content-Type header is used.
        httpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Request request, IOException e) {
                notifier.notifyError(listeners, asset, "E10ZTN0032");
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The answer for a content that was replaced or released since is dropped.
                if (!strUrlResolved.equals(mUrlResolved))
                    return;

                String ctype = response.header("Content-Type");
                // The contains test also catches values with parameters:
                // "application/vnd.apple.mpegurl; charset=UTF-8" fails every equality test but
                // matches here. A missing header keeps the MediaPlayer path.
                if (ctype != null && (ctype.equalsIgnoreCase("application/x-mpegURL") || ctype.equalsIgnoreCase("audio/x-mpegurl")
                        || ctype.equalsIgnoreCase("application/vnd.apple.mpegURL") || ctype.toLowerCase().contains("vnd.apple.mpegurl")
                        || ctype.equalsIgnoreCase("video/MP2T")))
                    isHlsContent = true;

                init(mUrlResolved);
            }
        });
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // The callback arguments are replaced by the player's current values, with the
        // renderer-building state folded in by getPlaybackState.
        playWhenReady = mExoPlayer.getPlayWhenReady();
        playbackState = getPlaybackState();
        if (getPlayerControl() != null) {
            getPlayerControl().setState(playbackState);
            // Only a change from the last handled pair is acted on, so a repeated state neither
            // starts playback nor notifies twice.
            if ((lastReportedPlayWhenReady != playWhenReady) || (lastReportedPlaybackState
                    != playbackState))
                switch (playbackState) {
                    case ExoPlayer.STATE_READY:

                        // First ready state of a new content: the same start sequence as
                        // MediaPlayerListener.onPrepared, and clearing isLoading keeps later ready
                        // states from restarting it.
                        if (isLoading) {
                            getPlayerControl().start();
                            createProgressThread();
                            isLoading = false;
                            completionHlsNotified = false;
                            notifier.notifyPlayBegins(listeners, asset, getPlayerControl());
                            if (startPosition > 0)
                                getPlayerControl().seekTo(startPosition);
                            if (!autoPlay)
                                pause();
                        } else if (isPaused()) {

                            // Ready again while paused, as after a seek: the loading views are
                            // hidden through the main-looper handler because they are views.
                            Runnable hideLoading = new Runnable() {
                                @Override
                                public void run() {
                                    for (PlayerEventListener eventListener : listeners) {
                                        if (eventListener instanceof VideoControlBarManager) {
                                            ((VideoControlBarManager) eventListener).getLoadingView().hideLoading();
                                        }
                                    }
                                }
                            };
                            mHandler.post(hideLoading);
                        }

                        break;

                    case ExoPlayer.STATE_ENDED:
                        if (asset != null) {
                            // Marking the ended content as paused lets a later play of the same id
                            // resume through mustResume.
                            isPaused = true;
                        }
                        // The flag is cleared at each first ready state, so completion is notified
                        // once per load.
                        if (!completionHlsNotified){
                            completionHlsNotified = true;
                            notifier.notifyCompletion(listeners, asset);
                        }
                        break;

                    default:
                        break;

                }

            lastReportedPlayWhenReady = playWhenReady;
            lastReportedPlaybackState = playbackState;
        }
    }

    @Override
    public void onPlayWhenReadyCommitted() {
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Log.d("VideoPlayer", "ExoPlayer: " + error.toString());
        rendererBuildingState = RENDERER_BUILDING_STATE_IDLE;
        // Only errors after the URL check has begun are reported; see urlResolved.
        if (urlResolved) {
            notifier.notifyError(listeners, asset, mContext.getString(R.string.error_play));
        }

    }

    // Internal methods.

    public int getPlaybackState() {
        // Reports preparing while renderers are being built, or when they are built but the player
        // still says idle; otherwise the player's own state.
        if (rendererBuildingState == RENDERER_BUILDING_STATE_BUILDING) {
            return ExoPlayer.STATE_PREPARING;
        }
        int playerState = mExoPlayer.getPlaybackState();
        if (rendererBuildingState == RENDERER_BUILDING_STATE_BUILT && playerState == ExoPlayer.STATE_IDLE) {
            // Renderers are built but the player still reports idle: present it as preparing.
            return ExoPlayer.STATE_PREPARING;
        }
        return playerState;
    }

    @Override
    public String getUrlResolved() {
        return mUrlResolved;
    }

    public void checkGeo(final GeolocalizationListener listener) {
        // The HEAD request blocks, so it runs in an AsyncTask, and onPostExecute hands the result
        // to the listener on the main thread.
        AsyncTask<Void, Void, Boolean> loadGeo = new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... arg0) {
                return isGeolocalizado();
            }

            @Override
            protected void onPostExecute(Boolean geo) {
                listener.isGeolocalized(geo);
            }

        };
        loadGeo.execute();

    }

    public Boolean isGeolocalizado() {
        HttpHead method = null;
        HttpResponse response = null;
        HttpClient client = null;
        try {
            // A 403 from the configured URL gives true; any other status, or a protocol or I/O
            // error, gives false.
            method = new HttpHead(mContext.getString(R.string.url_geolocalization));
            client = new DefaultHttpClient();
            response = client.execute(method);
            if (response.getStatusLine().getStatusCode() == 403)
                return true;
        } catch (ClientProtocolException e) {
            return false;
        } catch (IOException e) {
            return false;
        }
        return false;
    }

    private boolean canUseExoPlayer() {
        // True on API 16 (Jelly Bean) or later.
        return Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN;
    }

    class MediaPlayerListener implements
            MediaPlayer.OnPreparedListener,
            MediaPlayer.OnCompletionListener,
            MediaPlayer.OnErrorListener {

        /**
         * Lets completion be notified only once per successful preparation.
         */
        private boolean prepared = false;

        @Override
        public void onPrepared(MediaPlayer mp) {
            // Start sequence: start, progress thread, play-begins notice, optional seek, then
            // pause when autoPlay is off.
            mp.start();
            createProgressThread();
            isLoading = false;
            prepared = true;
            notifier.notifyPlayBegins(listeners, asset, getPlayerControl());
            if (startPosition > 0)
                mp.seekTo(startPosition);
            if (!autoPlay)
                pause();
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            if (asset != null)
                isPaused = true;
            // MediaPlayer also calls onCompletion after an error that onError leaves unhandled,
            // and without an earlier prepare no completion notice is sent.
            if (prepared) {
                prepared = false;
                notifier.notifyCompletion(listeners, asset);
            }
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Log.d("AudioPlayer", "MediaPlayer: error(" + what + ", " + extra + ")");
            if (urlResolved)
                notifier.notifyError(listeners, asset, "E10PLY0010");
            // Returning false lets MediaPlayer go on to call onCompletion.
            return false;
        }
    }

    private PlayerControl getPlayerControl() {
        // Example: HLS content on API 16 or later uses the ExoPlayer control; HLS on an older
        // device, or any other content type, uses the MediaPlayer control.
        return canUseExoPlayer() && isHlsContent ? exoPlayerControl : mediaPlayerControl;
    }

    private void maybeReportPlayerState() {
        // Records the current state as handled without notifying, so the next onPlayerStateChanged
        // compares against it.
        boolean playWhenReady = mExoPlayer.getPlayWhenReady();
        int playbackState = getPlaybackState();
        if (lastReportedPlayWhenReady != playWhenReady || lastReportedPlaybackState
                != playbackState) {
            lastReportedPlayWhenReady = playWhenReady;
            lastReportedPlaybackState = playbackState;
        }
    }

    private void init(String url) {
        // A content released while its URL was resolved or checked is not prepared.
        if (asset == null)
            return;
        // Storing the URL on the asset lets a later firstStart with this asset skip the resolver.
        asset.setUrl(mUrlResolved);

        notifier.notifyPreparing(listeners, asset, getPlayerControl());

        // Build the renderers.

        if (isHlsContent && canUseExoPlayer()) {
            // On a prepare error the renderer state returns to idle and the current state is
            // recorded as handled.
            exoPlayerControl.prepare(url, 1, ExoPlayerControl.TYPE_HLS, mHandler, new OnPrepareError() {
                @Override
                public void error(String e) {
                    notifier.notifyError(listeners, asset, mContext.getString(R.string.error_play));
                    rendererBuildingState = RENDERER_BUILDING_STATE_IDLE;
                    maybeReportPlayerState();
                }
            });

        } else {
            try {
                mediaPlayer.setDataSource(url);
                // Preparation is asynchronous; playback starts later in
                // MediaPlayerListener.onPrepared.
                mediaPlayer.prepareAsync();
            } catch (IOException | IllegalStateException ioe) {
                notifier.notifyError(listeners, asset, mContext.getString(R.string.error_play));
            }
        }
    }
}
