/*
 * Plays a media asset through ExoPlayer on API 16 and above, or through the injected MediaPlayer
 * below that, and reports each stage to registered listeners through a Notifier bound to a
 * main-looper handler. play leads to firstStart, which either probes the asset's own URL or asks
 * the StreamUrlResolver. onResolved probes the resolved URL with a HEAD request, checkContentType
 * probes again to detect HLS from Content-Type, and init prepares the chosen player. ExoPlayer
 * state callbacks or the MediaPlayer listener then start playback, launch a progress thread and
 * report completion or errors. Shared flags such as isLoading, isPaused, urlResolved and
 * mUrlResolved tie these asynchronous steps together.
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
import com.sytenex.playercore.audioplayer.player.listeners.PlayerEventListener;
import com.sytenex.playercore.audioplayer.player.listeners.VideoControlBarManager;
import com.sytenex.ztnr.custom.MediaClientError;
import com.sytenex.ztnr.interfaces.StreamUrlResolver;
import com.sytenex.ztnr.model.Asset;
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

/**
 * Acts as the player facade, the resolver callback and the ExoPlayer listener at once, so
 * resolution results and ExoPlayer state changes all come back to this object.
 */
public class VideoPlayer implements RtvePlayer, StreamUrlResolver.Callback, ExoPlayer.Listener {

    private static final String TAG = "VideoPlayer";
    private final StreamUrlResolver urlResolver;
    private final Notifier notifier;
    private MediaPlayer mediaPlayer;
    private final MediaPlayerListener playerListener;
    private Context mContext;
    /**
     * Holds at most one listener per concrete class, because addEventListener replaces a listener
     * of the same class instead of adding a second one.
     */
    private Collection<PlayerEventListener> listeners;
    private Asset asset;
    /**
     * Set by pause and on completion, cleared by resume and release; together with the current
     * asset's id it decides in mustResume whether play resumes instead of reloading.
     */
    private boolean isPaused = false;
    /**
     * True from firstStart until the player reports ready or prepared; onPlayerStateChanged uses
     * it to tell the first READY from later ones.
     */
    private boolean isLoading = false;
    /**
     * Milliseconds to seek to once preparation finishes; the asset-only play overloads reset it to
     * 0.
     */
    private int startPosition = 0;
    /**
     * When false, playback is started on ready and then paused at once, so the content is loaded
     * but waits.
     */
    private boolean autoPlay = false;
    /**
     * Set by checkContentType from the Content-Type header and read by init to pick the HLS
     * prepare path.
     */
    private boolean isHlsContent = false;
    private Handler mHandler;
    /**
     * Progress reporting thread; it is interrupted before a new one replaces it and on release.
     */
    Thread thread;
    private ExoPlayerControl exoPlayerControl;
    private MediaPlayerControl mediaPlayerControl;
    private ExoPlayer mExoPlayer;
    private int rendererBuildingState;
    /**
     * Last state and playWhenReady pair handled; a callback carrying the same pair again is
     * ignored.
     */
    private int lastReportedPlaybackState;
    private boolean lastReportedPlayWhenReady;
    /**
     * Passed as the renderer count when the ExoPlayer is built.
     */
    public static final int RENDERER_COUNT = 3;
    /**
     * These states only affect getPlaybackState: BUILDING, or BUILT while ExoPlayer is still idle,
     * is reported as preparing.
     */
    private static final int RENDERER_BUILDING_STATE_IDLE = 1;
    private static final int RENDERER_BUILDING_STATE_BUILDING = 2;
    private static final int RENDERER_BUILDING_STATE_BUILT = 3;
    /**
     * Last position read by the progress thread; its loop ends once this reaches the duration read
     * when the thread started.
     */
    int currentPosition = 0;
    /**
     * URL last passed to checkContentType; its callback compares against it to drop stale answers,
     * and init plays it.
     */
    private String mUrlResolved;
    /**
     * False while onResolved's first probe runs and true once checkContentType starts; player
     * errors are notified only when it is true.
     */
    private boolean urlResolved = false;
    /**
     * Limits the ExoPlayer completion notification to once per loaded content; it is reset on the
     * first READY.
     */
    private boolean completionHlsNotified = false;
    /**
     * Supplies the OkHttpClient used for URLs containing the marker checked in onResolved and
     * checkContentType.
     */
    private final RtveHttpClient mRtveHttpClient;

    private Runnable _progressUpdater;

    @Inject
    public VideoPlayer(Context context, StreamUrlResolver urlResolver, RtveHttpClient rtveHttpClient, MediaPlayer mediaPlayer) {
        this.mContext = context;
        this.urlResolver = urlResolver;
        listeners = new LinkedList<PlayerEventListener>();

        this.mediaPlayer = mediaPlayer;
        this.mRtveHttpClient = rtveHttpClient;

        playerListener = new MediaPlayerListener();

        this.mediaPlayer.setOnPreparedListener(playerListener);
        this.mediaPlayer.setOnCompletionListener(playerListener);
        this.mediaPlayer.setOnErrorListener(playerListener);

        mHandler = new Handler(context.getMainLooper());

        notifier = new Notifier(mHandler);
        mediaPlayerControl = new MediaPlayerControl(mediaPlayer);

        startExoPlayer();
    }

    private void startExoPlayer() {
        // Build the player and associated objects.
        mExoPlayer = ExoPlayer.Factory.newInstance(RENDERER_COUNT, 1000, 5000);
        mExoPlayer.addListener(this);

        exoPlayerControl = new ExoPlayerControl(mContext, mExoPlayer);

        // Starts idle, so getPlaybackState passes ExoPlayer's own state through for the new
        // instance.
        rendererBuildingState = RENDERER_BUILDING_STATE_IDLE;
    }


    /**
     * Añade un listener al servicio.
     */
    @Override
    public void addEventListener(PlayerEventListener listener) {
        // Matches by exact runtime class, so a second listener of a class already present replaces
        // the old one. The loop breaks right after the remove and add, so iteration does not go on
        // over the changed list.
        boolean alreadyIncluded = false;

        for (PlayerEventListener currentListener : listeners) {
            if (!listener.getClass().equals(currentListener.getClass())) {
                continue;
            } else {
                alreadyIncluded = true;
                listeners.remove(currentListener);
                listeners.add(listener);

                // A control bar replacing another while a progress thread exists gets a fresh
                // progress thread and a replay of preparing, play-begins and, if paused, pause, so
                // it shows the state of the asset already loaded.
                if (listener instanceof VideoControlBarManager && thread != null) {

                    if (thread == null || thread.isInterrupted()) {

                    } else {
                        thread.interrupt();
                        createProgressThread();
                    }

                    if (asset != null) {
                        notifier.notifyPreparing(listeners, asset, getPlayerControl());
                        notifier.notifyPlayBegins(listeners, asset, getPlayerControl());
                        if (isPaused) {
                            notifier.notifyPause(listeners, asset, getPlayerControl());
                        }
                    }
                }
                break;
            }
        }

        if (!alreadyIncluded) {
            listeners.add(listener);
        }
    }

    /**
     * Elimina el listener especificado en el servicio.
     */
    @Override
    public void removeEventListener(Class listener) {

        // Removes only the first listener whose class equals the given one; a class with no match
        // leaves the list unchanged.
        for (PlayerEventListener currentListener : listeners) {
            if (!listener.equals(currentListener.getClass())) {
                continue;
            } else {
                listeners.remove(currentListener);
                break;
            }
        }
    }

    @Override
    public void clearEventListeners() {
        listeners.clear();
    }

    /**
     * Reproduce el contenido especificado por la url empezando por el inicio del contenido
     * (posicion 0). En caso de que exista contenido reproduciendose lo cierra primero.
     */
    @Override
    public void play(Asset asset) {
        // Defaults to starting playback as soon as the content is ready.
        play(asset, true);
    }

    @Override
    public void play(Asset asset, boolean autoPlay) {
        startPosition = 0;
        // The same asset id while paused resumes instead of reloading, and always with autoPlay
        // forced on.
        if (mustResume(asset)) {
            this.autoPlay = true; //resume
            resume();
        } else {
            this.autoPlay = autoPlay;
            firstStart(asset);
        }
    }

    /**
     * Reproduce el contenido especificado por la url desde la posicion especificada en
     * position. En caso de que exista contenido reproduciendose lo cierra primero.
     * @param position la posicion donde empezar a reproducir.
     */
    @Override
    public void play(Asset asset, int position) {
        // Unlike the other overloads this one leaves autoPlay as it was. Resuming seeks at once,
        // while a fresh start seeks to startPosition once ready.
        startPosition = position;
        if (mustResume(asset)) {
            resume();
            seekTo(position);
        } else
            firstStart(asset);
    }

    @Override
    public void play() {
        if (asset != null && isPaused)
            resume();
    }

    @Override
    public boolean isPlaying() {
        boolean isPlaying = false;

        // Asks the active control first; only when none exists does it fall back to an asset being
        // loaded and not paused. A NullPointerException from the control is logged and read as not
        // playing.
        try {
            if (getPlayerControl() != null) {
                isPlaying = getPlayerControl().isPlaying();
            } else if (asset != null && !isPaused) {
                isPlaying = true;
            }
        } catch (NullPointerException e) {
            Log.d(TAG, e.toString());
        }

        return isPlaying;
    }

    @Override
    public boolean isPaused() {
        return asset != null ? isPaused : false;
    }

    @Override
    public boolean isLoading() {
        return asset != null ? isLoading : false;
    }

    private boolean mustResume(Asset asset) {
        // Compares by asset id, so a different Asset object with the same id counts as the same
        // content; it also needs a previous asset and the paused flag.
        return isPaused && this.asset != null && asset.getId().equals(this.asset.getId());
    }

    private void resume() {
        getPlayerControl().start();
        isPaused = false;
        notifier.notifyResume(listeners, asset, getPlayerControl());
    }

    private void firstStart(Asset asset) {
        // Reloads only when a control exists and the id differs from the current asset's; the same
        // id while not paused just replaces the asset object. A reload releases the old ExoPlayer,
        // builds a new one, then probes the asset's own URL or asks the resolver, which answers
        // through onResolved or onResolvingError.
        if (getPlayerControl() != null && (this.asset == null || !asset.getId().equals(this.asset.getId()))) {
            this.asset = asset;
            isLoading = true;

            // Cleared so a content-type answer still pending for the previous content fails the
            // comparison in checkContentType's callback and is dropped.
            mUrlResolved = null;

            if (mExoPlayer != null) {
                mExoPlayer.release();
                mExoPlayer = null;
                exoPlayerControl = null;
            }

            startExoPlayer();

            if (asset.getUrl() != null) {
                checkContentType(asset.getUrl());
            } else {
                urlResolver.resolve(asset, this);
            }
        } else {
            this.asset = asset;
        }
    }

    @Override
    public void pause() {
        // Without a control nothing changes and no pause is notified.
        if (getPlayerControl() != null) {
            getPlayerControl().pause();
            isPaused = true;
            notifier.notifyPause(listeners, asset, getPlayerControl());
        }
    }

    @Override
    public void release() {
        // Cleared first, so the release notification carries a null asset and an init still
        // pending for this content skips preparation.
        asset = null;

        if (getPlayerControl() != null) {
            getPlayerControl().stop();
            isPaused = false;
            notifier.notifyRelease(listeners, asset);

            getPlayerControl().reset();
            currentPosition = getPlayerControl().getDuration() + 1; // Hack para que pare el thread de avance.
        }

        // Interrupting ends the progress loop through its InterruptedException handler, or lets it
        // run out when the next wait starts.
        if (thread != null && !thread.isInterrupted()) {
            thread.interrupt();
            thread = null;
        }
    }

    private void createProgressThread() {

        // Every second while playing, reads the position and reports it as forward progress. The
        // loop ends when the position reaches the duration read at start, when the control becomes
        // null, or on interruption or any exception; with a total of 60000 ms, reading 60000 ends
        // it.
        _progressUpdater = new Runnable() {
            public void run() {
                currentPosition = 0;
                // Initially get the maxduration
                final int total = getPlayerControl().getDuration();

                while ((getPlayerControl() != null) && (currentPosition < total)) {
                    try {
                        if (isPlaying()) {
                            Thread.sleep(1000);
                            currentPosition = getPlayerControl()
                                    .getCurrentPosition();

                        }
                    } catch (InterruptedException e) {
                        return;
                    } catch (Exception e) {
                        return;
                    }
                    // Checked again after the wait, so a pause during the sleep sends no progress
                    // for that round.
                    if (isPlaying()) {
                        notifier.notifyForward(listeners, asset, currentPosition);
                    }
                }
            }
        };

        // The thread of the previous content stops, so one thread reports at a time.
        if (thread != null) {
            thread.interrupt();
        }
        thread = new Thread(_progressUpdater);
        thread.start();
    }

    @Override
    public void onResolved(String url) {
        // Cleared while this first probe runs, so player errors in that window are not notified.
        urlResolved = false;
        OkHttpClient client;
        // URLs containing this marker go through the injected client and others through a new
        // OkHttpClient; both get a 3 s connect and a 20 s read timeout.
        if (url.contains("streams.example")) {
            client = mRtveHttpClient.getHttpClient();
        } else {
            client = new OkHttpClient();
        }
        client.setConnectTimeout(3000, TimeUnit.MILLISECONDS);
        client.setReadTimeout(20000, TimeUnit.MILLISECONDS);

        Request request = new Request.Builder()
                .url(url)
                .head()
                .build();

        // Both callbacks run off the main thread; Notifier receives the main-looper handler built
        // in the constructor.
        client.newCall(request).enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Log.d(TAG, e.toString());
                notifier.notifyError(listeners, asset, mContext.getString(R.string.error_load));
            }

            @Override
            public void onResponse(Response response) throws IOException {
                try {
                    if (response.isSuccessful()) {
                        // On success the URL of the response's own request, which reflects any
                        // redirect followed, goes on to the content-type probe.
                        checkContentType(response.request().urlString());
                    } else {
                        // 404, 403 and 408 map to their own messages; any other status appends its
                        // code to the generic load message, so 500 gives that text followed by
                        // 500. notifyError may still replace the message with the geolocation one.
                        String message = String.valueOf(response.code());
                        if (response.code() == 404) {
                            message = mContext.getString(R.string.error_404);
                        } else if (response.code() == 403) {
                            message = mContext.getString(R.string.error_403);
                        } else if (response.code() == 408) {
                            message = mContext.getString(R.string.error_tout);
                        } else {
                            message = mContext.getString(R.string.error_load) + message;
                        }
                        notifyError(message);
                    }
                } catch (IllegalStateException ex) {
                    Log.d(TAG, ex.toString());
                }
            }
        });
    }

    /**
     * Second HEAD request, only to read Content-Type. Any response for the current content goes on
     * to init, including one without that header or with an error status. A network failure is
     * notified as a load error.
     */
    private void checkContentType(String urlResolved) {

        // Marks the URL as resolved so player errors are notified from now on, and records it as
        // the current URL the callback checks against.
        this.urlResolved = true;
        mUrlResolved = urlResolved;
        isHlsContent = false;
        OkHttpClient client;
        if (urlResolved.contains("streams.example")) {
            client = mRtveHttpClient.getHttpClient();
        } else {
            client = new OkHttpClient();
        }
        client.setConnectTimeout(3000, TimeUnit.MILLISECONDS);
        client.setReadTimeout(20000, TimeUnit.MILLISECONDS);

        Request request = new Request.Builder()
                .url(mUrlResolved)
                .head()
                .build();

        client.newCall(request).enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Log.d(TAG, e.toString());
                notifier.notifyError(listeners, asset, mContext.getString(R.string.error_load));
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The answer for a content that was replaced since is dropped.
                if (!urlResolved.equals(mUrlResolved)) {
                    return;
                }

                // Matched without regard to case against HLS playlist and MPEG-TS types; the
                // contains check also accepts values carrying parameters, so
                // application/vnd.apple.mpegurl; charset=UTF-8 counts as HLS.
                String contentType = response.header("Content-Type");
                if (contentType != null && (contentType.equalsIgnoreCase("application/x-mpegURL") ||
                        contentType.equalsIgnoreCase("application/vnd.apple.mpegURL") ||
                        contentType.toLowerCase().contains("vnd.apple.mpegurl") ||
                        contentType.equalsIgnoreCase("video/MP2T"))) {
                    isHlsContent = true;
                }
                init(mUrlResolved);
            }
        });
    }


    @Override
    public void onResolvingError(MediaClientError error) {

        String message;
        // Timezone errors get their own message; every other resolver error shares one message.
        if (MediaClientError.Type.TIMEZONE == error.mType)
            message = mContext.getString(R.string.error_tzone);
        else
            message = mContext.getString(R.string.error_ztnr);
        notifier.notifyError(listeners, asset, message);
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
    public void seekTo(int msec) {
        // Without a control the seek is ignored.
        if (getPlayerControl() != null)
            getPlayerControl().seekTo(msec);
    }

    @Override
    public void onPlayerError(ExoPlaybackException e) {

        Log.d(TAG, "ExoPlayer: " + e.toString());
        // Resets building so getPlaybackState passes ExoPlayer's state through; the error is
        // notified only once the URL has reached checkContentType.
        rendererBuildingState = RENDERER_BUILDING_STATE_IDLE;

        if (urlResolved)
            notifier.notifyError(listeners, asset, mContext.getString(R.string.error_play));
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int state) {
        // Ignores the callback's arguments and reads the committed playWhenReady and the mapped
        // state, which it pushes to the control; the switch runs only when either differs from the
        // last reported pair.
        boolean playWhenReadyCommitted = mExoPlayer.getPlayWhenReady();
        int playbackState = getPlaybackState();


        if (getPlayerControl() != null) {
            getPlayerControl().setState(playbackState);

            if (lastReportedPlayWhenReady != playWhenReadyCommitted ||
                    lastReportedPlaybackState != playbackState) {

                switch (playbackState) {
                    case ExoPlayer.STATE_READY:
                        // Listo para reproducir
                        if (isLoading) {
                            getPlayerControl().start();
                            createProgressThread();
                            isLoading = false;
                            completionHlsNotified = false;
                            notifier.notifyPlayBegins(listeners, asset, getPlayerControl());
                            if (startPosition > 0) {
                                getPlayerControl().seekTo(startPosition);
                            }
                            if (!autoPlay) {
                                pause();
                            }
                        } else if (isPaused()) {
                            // A later READY while paused hides the loading view of each control
                            // bar, posted to the main-looper handler.
                            Runnable hideLoading = new Runnable() {
                                @Override
                                public void run() {
                                    for (PlayerEventListener listener : listeners) {
                                        if (listener instanceof VideoControlBarManager) {
                                            VideoControlBarManager videoControlBarManager = (VideoControlBarManager) listener;
                                            videoControlBarManager.getLoadingView().hideLoading();
                                        }
                                    }
                                }
                            };
                            mHandler.post(hideLoading);
                        }
                        break;
                    case ExoPlayer.STATE_ENDED:
                        // Reproducción finalizada
                        if (asset != null) {
                            isPaused = true;
                        }

                        // Con completionHlsNotified la finalización sólo se notifica la primera vez.
                        if (!completionHlsNotified) {
                            completionHlsNotified = true;
                            notifier.notifyCompletion(listeners, asset);
                        }
                        break;
                    default:
                        break;
                }
                // Stored only after a change was handled, so the next callback is compared with
                // this pair.
                lastReportedPlayWhenReady = playWhenReadyCommitted;
                lastReportedPlaybackState = playbackState;
            }
        }
    }

    @Override
    public void onPlayWhenReadyCommitted() {

    }

    /**
     * Maps renderer building onto ExoPlayer states. It returns preparing while building, and also
     * when built but ExoPlayer still reports idle; otherwise it returns ExoPlayer's own state.
     */
    public int getPlaybackState() {
        if (rendererBuildingState == RENDERER_BUILDING_STATE_BUILDING) {
            return ExoPlayer.STATE_PREPARING;
        }
        int playerState = mExoPlayer.getPlaybackState();
        return rendererBuildingState == RENDERER_BUILDING_STATE_BUILT && playerState == ExoPlayer.STATE_IDLE
                ? ExoPlayer.STATE_PREPARING : playerState;
    }

    /**
     * Runs the geolocation check first; a 403 there replaces the given message with the
     * geolocation message, otherwise the given message is notified.
     */
    private void notifyError(final String error) {
        checkGeo(new GeolocalizationListener() {
            @Override
            public void isGeolocalized(boolean geo) {
                if (geo) {
                    notifier.notifyError(listeners, asset, mContext.getString(R.string.error_geo));
                } else {
                    notifier.notifyError(listeners, asset, error);
                }
            }
        });
    }

    /**
     * Método que permite consultar la dirección completa del contenido reproducido.
     */
    @Override
    public String getUrlResolved() {
        return mUrlResolved;
    }

    /**
     * Obtiene la posición actual del video que se está reproduciendo.
     *
     * @return la posición actual. Si aún no existe un contenido en reproducción devuelve 0.
     */
    @Override
    public int getCurrentPosition() {
        return getPlayerControl() != null ? getPlayerControl().getCurrentPosition() : 0;
    }

    /**
     * Instancia una tarea cargando la consulta si el contenido está geolocalizado.
     */
    public void checkGeo(final GeolocalizationListener listener) {
        // doInBackground runs the blocking HEAD request off the main thread, and onPostExecute
        // hands the result to the listener on the main thread.
        AsyncTask<Void, Void, Boolean> loadGeo = new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                return isGeolocalizado();
            }

            @Override
            protected void onPostExecute(Boolean isGeo) {
                listener.isGeolocalized(isGeo);
            }
        };

        loadGeo.execute();
    }

    /**
     * Método que permite consultar si un video está geolocalizado o no.
     *
     * @return Si el contenido está geolocalizado o no.
     */
    public Boolean isGeolocalizado() {
        try {
            // Only a 403 status means geolocated; any other status and any protocol or I/O failure
            // count as not geolocated.
            HttpHead httpRequest = new HttpHead(mContext.getString(R.string.url_geolocalization));
            HttpClient client = new DefaultHttpClient();
            HttpResponse response = client.execute(httpRequest);
            if (response.getStatusLine().getStatusCode() == 403) {
                return true;
            }
        } catch (ClientProtocolException e) {
            return false;
        } catch (IOException e) {
            return false;
        }
        return false;
    }

    private boolean canUseExoPlayer() {
        // JELLY_BEAN is API 16; below it the MediaPlayer path is used.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    private PlayerControl getPlayerControl() {
        // Chooses by API level alone, so on API 16 and above it returns null while firstStart
        // rebuilds the ExoPlayer control.
        return canUseExoPlayer() ? exoPlayerControl : mediaPlayerControl;
    }

    /**
     * Updates the last reported pair without notifying, so the next onPlayerStateChanged compares
     * against the state after a prepare error.
     */
    private void maybeReportPlayerState() {
        boolean playWhenReady = mExoPlayer.getPlayWhenReady();
        int playbackState = getPlaybackState();
        if (lastReportedPlayWhenReady != playWhenReady || lastReportedPlaybackState != playbackState) {


            lastReportedPlayWhenReady = playWhenReady;
            lastReportedPlaybackState = playbackState;
        }
    }

    private void init(String urlToPlay) {

        // A content released while its URL was resolved or checked is not prepared.
        if (asset == null) {
            return;
        }
        // Storing the probed URL on the asset lets a later firstStart of this object go straight
        // to checkContentType without the resolver.
        asset.setUrl(mUrlResolved);

        notifier.notifyPreparing(listeners, asset, getPlayerControl());

        // HLS goes to ExoPlayer with the HLS type, other content on API 16 and above goes to
        // ExoPlayer with type 3, and below API 16 MediaPlayer prepares asynchronously and answers
        // through MediaPlayerListener. ExoPlayer prepare errors are notified and reset the
        // building state.
        if (isHlsContent && canUseExoPlayer()) {

            exoPlayerControl.prepare(urlToPlay, 0, ExoPlayerControl.TYPE_HLS, mHandler, new OnPrepareError() {
                @Override
                public void error(String e) {
                    notifier.notifyError(listeners, asset, mContext.getString(R.string.error_play));
                    rendererBuildingState = RENDERER_BUILDING_STATE_IDLE;
                    maybeReportPlayerState();
                }
            });
        } else if (canUseExoPlayer()) {
            exoPlayerControl.prepare(urlToPlay, 0, 3, mHandler, new OnPrepareError() {
                @Override
                public void error(String e) {
                    notifier.notifyError(listeners, asset, mContext.getString(R.string.error_play));
                    rendererBuildingState = RENDERER_BUILDING_STATE_IDLE;
                    maybeReportPlayerState();
                }
            });
        } else {
            try {
                // Back to idle, as setDataSource needs, when another content was loaded before.
                mediaPlayerControl.reset();
                mediaPlayer.setDataSource(urlToPlay);
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                notifier.notifyError(listeners, asset, mContext.getString(R.string.error_play));
            }
        }
    }


    /**
     * Handles MediaPlayer events on the path below API 16; its prepared flag limits completion
     * notification to once per preparation.
     */
    class MediaPlayerListener implements MediaPlayer.OnPreparedListener,
            MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
        private boolean prepared = false;

        @Override
        public void onPrepared(MediaPlayer player) {

            // Mirrors the first-READY branch of onPlayerStateChanged: start, progress thread,
            // play-begins, then the optional seek and pause.
            player.start();

            createProgressThread();

            isLoading = false;
            prepared = true;

            notifier.notifyPlayBegins(listeners, asset, getPlayerControl());

            if (startPosition > 0) {
                mediaPlayer.seekTo(startPosition);
            }
            if (!autoPlay) {
                pause();
            }
        }

        @Override
        public void onCompletion(MediaPlayer mp) {

            // Marks a loaded content as paused, so replaying the same id resumes.
            if (asset != null) {
                isPaused = true;
            }

            if (prepared) {
                prepared = false;

                notifier.notifyCompletion(listeners, asset);

            }
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {

            Log.d(TAG, "MediaPlayer: error(" + what + ", " + extra + ")");

            // Errors are notified only once the URL has reached checkContentType; returning false
            // makes MediaPlayer call onCompletion afterwards, which notifies completion if a
            // preparation had finished.
            if (urlResolved)
                notifier.notifyError(listeners, asset, mContext.getString(R.string.error_play));

            return false;
        }
    }

}
