/*
 * Wraps the Cast companion library's VideoCastManager to send one video, with optional Spanish
 * subtitles, to a cast device, and relays session events to a ChromeCastListener. getCastManager
 * lazily builds a single shared VideoCastManager from the cast_id string resource.
 * initChromCastData initializes it with a context before initConsumer, whose calls pass a null
 * context and so rely on it already existing. playVideo stores the video, context and start
 * position; sendMessage then builds the MediaInfo, loads it remotely and keeps it in
 * mSelectedMedia for the tracks dialog. Most state is static, so all callers share the same
 * manager, consumer, context and last media.
 */
package es.sytenex.modules.chromecastlib;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.media.MediaRouter;
import android.util.Log;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.CastStatusCodes;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.common.images.WebImage;
import com.google.android.libraries.cast.companionlibrary.cast.CastConfiguration;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.CastException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.google.android.libraries.cast.companionlibrary.utils.LogUtils;

import es.sytenex.modules.chromecastlib.dialogs.TracksChooserDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChromeCastManager {

    private static final String TAG = LogUtils.makeLogTag(ChromeCastManager.class);
    private static ChromeCastManager sInstance;
    /**
     * Set once by getCastManager after a successful id check and never reset in this class.
     */
    private static VideoCastManager mCastMgr = null;
    /**
     * Last context given to playVideo; sendMessage loads media through it and
     * openTracksChooserDialog needs it to be a FragmentActivity.
     */
    private static Context mAct;
    /**
     * Media last built by sendMessage, read by the tracks chooser dialog; null until playVideo is
     * first called with a non-null URL.
     */
    public static MediaInfo mSelectedMedia;
    private int mPosition;
    private AsyncTask<Video, Integer, String> mLoadTask;
    private Video mVideo;
    /**
     * Consumer currently registered with the cast manager. initConsumer removes the previous one
     * before adding a new one, so repeated initialization does not stack consumers.
     */
    private static VideoCastConsumerImpl mCastConsumer;

    private ChromeCastManager() {
    }

    /**
     * ChromeCastManager Singleton instance.
     */
    public static ChromeCastManager getInstance() throws CastException {
        if (null == sInstance) {
            sInstance = new ChromeCastManager();
        }
        return sInstance;
    }

    /**
     * All three inputs are stored even when the URL is null. In that case nothing is sent, but
     * mAct still changes for openTracksChooserDialog.
     */
    public void playVideo(Video v, Context act, int position) throws CastException {
        mAct=act;
        this.mVideo = v;
        this.mPosition = position;
        if (mVideo.url != null) {

            Log.d(TAG, "URL al chromecast: " + mVideo.url);
            Log.d(TAG, "Video ContentType: " + mVideo.contentType);
            Log.d(TAG, "Url subtitles vtt: " + mVideo.vttUrl);

            sendMessage();
        }
    }
    private void sendMessage() throws CastException {
        // Title, subtitle and image are added only when present, so null fields simply leave those
        // metadata entries out.
        MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        if (mVideo.title != null)
            metadata.putString(MediaMetadata.KEY_TITLE, mVideo.title);

        if (mVideo.subtitle != null)
            metadata.putString(MediaMetadata.KEY_SUBTITLE, mVideo.subtitle);

        if (mVideo.urlImage != null)
            metadata.addImage(new WebImage(Uri.parse(mVideo.urlImage)));

        // The stream type is always buffered, whatever the content type.
        MediaInfo.Builder builder = new MediaInfo.Builder(mVideo.url)
                .setContentType(mVideo.contentType)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setMetadata(metadata);

        boolean hasSubtitles = (mVideo.vttUrl != null);

        //If hay subtitulos, hay que marcar que este será el track por defecto.
        if (hasSubtitles) {
            // Track id 1 here and the active track id 1 passed to loadMedia below must stay equal,
            // so that this subtitle track is the one switched on at load.
            MediaTrack spanishSubtitle = new MediaTrack.Builder(1, MediaTrack.TYPE_TEXT)
                    .setName("Spanish Subtitle")
                    .setSubtype(MediaTrack.SUBTYPE_SUBTITLES)
                    .setContentId(mVideo.vttUrl)
                    .setContentType("text/vtt")
                    .setLanguage(new Locale("es"))
                    .build();
            List<MediaTrack> tracks = new ArrayList<MediaTrack>();
            tracks.add(spanishSubtitle);
            builder.setMediaTracks(tracks);
        }

        mSelectedMedia = builder.build();

        try {

                // With subtitles, the five-argument loadMedia also activates track 1; both forms
                // start playing automatically from mPosition.
                if (hasSubtitles)
                    getCastManager(mAct).loadMedia(mSelectedMedia, new long[]{1}, true, mPosition, null);
                else
                    getCastManager(mAct).loadMedia(mSelectedMedia, true, mPosition);

        }
        catch (TransientNetworkDisconnectionException e1) {
            // Connection failures are only logged. The caller gets no exception, and
            // mSelectedMedia keeps the media that was not loaded.
            Log.e(TAG, e1.toString());
        }
        catch (NoConnectionException e1) {
            Log.e(TAG, e1.toString());
        }
        mLoadTask = null;
    }
            /**
             * Returns the shared manager, creating it on the first call made with a non-null
             * context. A null context before that returns null.
             */
            public static VideoCastManager getCastManager(Context context) throws CastException {
        if (null == mCastMgr && context != null) {
            String applicationId = context.getResources().getString(
                    R.string.cast_id);

            // The literal "0" in the cast_id resource counts as unset. It throws before anything
            // is built, so mCastMgr stays null and a later call tries again.
            if (applicationId.equals("0")) {
                throw new CastException(
                        "You have to set a cast id. add cast_id to your project strings.xml");
            }

            // The configuration is fixed: auto and Wi-Fi reconnection, caption management, debug,
            // lock screen and notification are all enabled, with an immersive controller and a
            // forward step of 10.
            final CastConfiguration options =
                    new CastConfiguration.Builder(applicationId)
                            .enableAutoReconnect()
                            .enableCaptionManagement()
                            .enableDebug()
                            .enableLockScreen()
                            .enableNotification()
                            .enableWifiReconnection()
                            .setCastControllerImmersive(true)
                            .setLaunchOptions(false, Locale.getDefault())
                            .setNextPrevVisibilityPolicy(2)
                            .addNotificationAction(5, false)
                            .addNotificationAction(1, true)
                            .addNotificationAction(4, true)
                            .setForwardStep(10).build();

            // Assigned only after the id check passes, so a thrown CastException leaves the field
            // null.
            mCastMgr = VideoCastManager.initialize(context, options);

        }

        return mCastMgr;
    }
    /**
     * Order matters here. The manager is initialized with c's context before initConsumer fetches
     * it with a null context. The context c must be an Activity.
     */
    public static boolean initChromCastData(Context c,  final ChromeCastListener listener, final MediaRouteButton mMediaRouteButton) throws CastException{
        // The long-lived static manager is built from the application context rather than from the
        // Activity itself.
        final VideoCastManager mCastManager= getCastManager(c.getApplicationContext());
        // Replaces any earlier consumer, so only the latest listener receives session events.
        initConsumer(listener);
        ((Activity) c).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // runOnUiThread runs this at once on the UI thread; from any other thread it is
                // posted and runs after this method has returned.
                mCastManager.reconnectSessionIfPossible();
                if (null != mCastManager && null != mMediaRouteButton) {
                    mCastManager.addMediaRouterButton(mMediaRouteButton);
                }
            }
        });

        // Read right away, so when the method is called off the UI thread, a session the posted
        // reconnect would restore still reports false here.
        return mCastManager.isConnected();
    }

    public void openTracksChooserDialog() {
        // Does nothing unless the context last passed to playVideo is a FragmentActivity; before
        // any playVideo, mAct is null and the check fails.
        if (mAct instanceof FragmentActivity) {
            try {

                    FragmentManager fm = ((FragmentActivity)(mAct)).getSupportFragmentManager();
                    TracksChooserDialog.newInstance(mSelectedMedia).show(fm, "TracksChooserDialog");

            } catch (IllegalStateException e) {
                // show() can throw IllegalStateException once the activity has saved its state;
                // the dialog is then skipped and the error only logged.
                Log.d(TAG, e.toString());
            }
        }
    }

    /**
     * Every getCastManager call here passes null, so the manager must already have been
     * initialized by a call with a context.
     */
    private static VideoCastConsumerImpl initConsumer(final ChromeCastListener listener) throws CastException {

        // Captured by the anonymous consumer below for its status queries.
        final VideoCastManager mCastManager = getCastManager(null);

        if (null != mCastConsumer) {
            getCastManager(null).removeVideoCastConsumer(mCastConsumer);
        }

        mCastConsumer = new VideoCastConsumerImpl() {

            @Override
            public void onCastDeviceDetected(final MediaRouter.RouteInfo info) {
                Log.d(TAG,"onCastDeviceDetected()"+info.getName());

            }

            @Override
            public void onRemoteMediaPlayerStatusUpdated() {
                Log.d(TAG, "onRemoteMediaPlayerStatusUpdated() reached");

                // Status callbacks can arrive before a remote player or status exists; they are
                // ignored then.
                if (mCastManager.getRemoteMediaPlayer() == null
                        || mCastManager.getRemoteMediaPlayer().getMediaStatus() == null) {
                    Log.d(TAG, "mApiClient or mRemoteMediaPlayer is null, so will not proceed");
                    return;
                }

                int mediaStatus = mCastManager.getRemoteMediaPlayer().getMediaStatus().getPlayerState();
                int idleReason = mCastManager.getRemoteMediaPlayer().getMediaStatus().getIdleReason();
                // The player state read above is overwritten here, so the listener receives
                // getPlaybackStatus rather than the raw player state.
                mediaStatus = mCastManager.getPlaybackStatus();

                if (null != listener) {
                    listener.onStatusChanged(mediaStatus);
                }


                super.onRemoteMediaPlayerStatusUpdated();
            }

            @Override
            public void onApplicationConnected(ApplicationMetadata appMetadata, String sessionId, boolean wasLaunched) {
                Log.d(TAG, "onApplicationLaunched() is reached");
                if (null != listener) {
                    // Connecting to the receiver application is what the listener hears as
                    // readiness to cast.
                    listener.onReadyToCast(true);
                }

            }

            @Override
            public void onMediaLoadResult(int statusCode) {
                Log.d(TAG, "onMediaLoadResult() statusCode: " + statusCode);
                // Load results are only logged; the listener gets no callback for either success
                // or failure.
                if (statusCode == CastStatusCodes.SUCCESS)
                    Log.d(TAG, "on Media Load Result success");
                super.onMediaLoadResult(statusCode);
            }


            @Override
            public void onApplicationDisconnected(int errorCode) {
                Log.d(TAG, "onApplicationDisconnected() is reached with errorCode: "
                        + errorCode);
                if (null != listener) {
                    // Application disconnect, device disconnect, failure and suspension all report
                    // false to onSessionStarted; connection and connectivity recovery report true.
                    listener.onSessionStarted(false);
                }
            }

            @Override
            public void onDisconnected() {
                Log.d(TAG, "onDisconnected() is reached");
                if (null != listener) {
                    listener.onSessionStarted(false);
                }
            }

            @Override
            public void onConnected() {
                Log.d(TAG, "onConnected() is reached");
                if (null != listener) {
                    listener.onSessionStarted(true);
                }
            }

            @Override
            public void onFailed(int resourceId, int statusCode) {
                Log.d(TAG, "onConnected() is reached");
                if (null != listener) {
                    listener.onSessionStarted(false);
                }
            }

            @Override
            public void onConnectionSuspended(int cause) {
                Log.d(TAG, "onConnected() is reached");
                if (null != listener) {
                    listener.onSessionStarted(false);
                }
            }

            @Override
            public void onConnectivityRecovered() {
                Log.d(TAG, "onConnected() is reached");
                if (null != listener) {
                    listener.onSessionStarted(true);
                }
            }

        };

        // start listening to events for cast connection;
        getCastManager(null).addVideoCastConsumer(mCastConsumer);
        // initChromCastData ignores this return value; the consumer stays reachable through the
        // static field.
        return mCastConsumer;

    }

    /**
     * Matches the two HLS playlist MIME types case-insensitively, any type containing
     * vnd.apple.mpegurl, and MPEG-TS. A null content_type throws NullPointerException.
     */
    private boolean isHlsContent(String content_type) {
        return
                content_type.equalsIgnoreCase("application/x-mpegURL") ||
                        content_type.equalsIgnoreCase("application/vnd.apple.mpegURL") ||
                        content_type.toLowerCase().contains("vnd.apple.mpegurl") ||
                        content_type.equalsIgnoreCase("video/MP2T");
    }

}
