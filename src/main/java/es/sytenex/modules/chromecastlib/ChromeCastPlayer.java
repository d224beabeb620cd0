/*
 * Controls remote playback on a Cast device through the companion library's VideoCastManager,
 * behind a single shared instance that serves as both the cast controller listener and the
 * ChromeCastPlayVideoListener. Each remote action fetches the manager again from ChromeCastManager
 * using the stored app context, forwards the call, and logs and swallows failures, so queries
 * return false, null or 0 instead of throwing. The play/pause toggle reads the receiver's live
 * status, then loads, pauses or resumes, and caches a local state that the seek bar handler later
 * relies on. A video must be set in mVideo, for example through setVideo, before playVideo or a
 * toggle from idle will load anything.
 */
package es.sytenex.modules.chromecastlib;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.CastException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.player.OnVideoCastControllerListener;
import com.google.android.libraries.cast.companionlibrary.utils.LogUtils;

import java.util.List;

public class ChromeCastPlayer implements OnVideoCastControllerListener,ChromeCastPlayVideoListener  {

	/**
	 * Log tag built with the companion library's LogUtils helper.
	 */
	private static final String TAG = LogUtils.makeLogTag(ChromeCastPlayer.class);
	private VideoCastManager mCastManager;
	/**
	 * Shared instance; together with the static context, every caller of getInstance gets the same
	 * player object.
	 */
	private static ChromeCastPlayer sInstance; // instancia única
	private static Context appContext;
	
	// Estados de reproducción: 1 idle, 2 playing, 3 paused, 4 buffering
	private int mPlaybackState = MediaStatus.PLAYER_STATE_BUFFERING;
	/**
	 * Start offset saved by playVideo and reused when a toggle from idle loads the selected media.
	 */
	int position = 0;
	public Video mVideo;
	
	
	/**
	 * Constructor privado
	 */
	private ChromeCastPlayer(){
	}
	
	/**
	 * Devolvemos el singleton de la instancia
	 * @throws CastException
	 */
	public static ChromeCastPlayer getInstance(Context ctx) throws CastException{
		// The context is replaced on every call, even when the instance already exists, so every
		// later manager lookup uses the most recent context passed here.
		appContext = ctx;
		if(sInstance==null){
			sInstance = new ChromeCastPlayer();
		}
		return sInstance;
	}
	
	

	/**
	 * Passes a null view because the toggle never reads it, and catches every exception so UI
	 * callers need no checked-exception handling.
	 */
	public void onClickPlay(){
		try {
			onPlayPauseClicked(null);
		} catch (TransientNetworkDisconnectionException e) {
			Log.e(TAG, "Failed to toggle playback due to temporary network issue", e);
		} catch (NoConnectionException e) {
			Log.e(TAG, "Failed to toggle playback due to network issues", e);
		} catch (Exception e) {
			Log.e(TAG, "Failed to toggle playback due to other issues", e);
		}
	}
	
	
	@Override
	public void play() {
		try {
			mCastManager = ChromeCastManager.getCastManager(appContext);
			mCastManager.play();
		} catch (NoConnectionException | TransientNetworkDisconnectionException | IllegalStateException
					| CastException e) {
			Log.e(TAG, "Error play");
		}
	}

	@Override
	public void stop() {
		try {
			mCastManager = ChromeCastManager.getCastManager(appContext);
			mCastManager.stop();
		} catch (NoConnectionException | TransientNetworkDisconnectionException | IllegalStateException
					| CastException e) {
			Log.e(TAG, "Error stop");
		}
	}
	
	@Override
	public boolean isPlaying() {
		// False covers both "not playing" and "state could not be read", because a failed lookup
		// leaves the default in place.
		boolean playing = false;
		try {
			mCastManager = ChromeCastManager.getCastManager(appContext);
			playing = mCastManager.isRemoteMediaPlaying();
		} catch (NoConnectionException | CastException
                | IllegalStateException | TransientNetworkDisconnectionException e) {
			Log.e(TAG, "Error isPlaying");
		}
		return playing;
	}

	@Override
	public boolean isPaused() {
		boolean paused = false;
		try {
			mCastManager = ChromeCastManager.getCastManager(appContext);
			paused = mCastManager.isRemoteMediaPaused();
		} catch (NoConnectionException | CastException
                | IllegalStateException | TransientNetworkDisconnectionException e) {
			Log.e(TAG, "Error isPaused");
		}
		return paused;
	}
    @Override
    public String getRemoteMediaLoaded() {
        // Returns the content id of the loaded remote media, or null when nothing is loaded or the
        // query fails.
        String remoteMediaLoaded = null;
        try {
            mCastManager = ChromeCastManager.getCastManager(appContext);
            boolean mediaLoaded = mCastManager.isRemoteMediaLoaded();
            if(mediaLoaded){
                remoteMediaLoaded = mCastManager.getRemoteMediaInformation().getContentId();
            }
        } catch (NoConnectionException | CastException
                | IllegalStateException | TransientNetworkDisconnectionException e) {
            Log.e(TAG, "Error isRemoteMediaLoaded");
        }
        return remoteMediaLoaded;
    }

	@Override
	public boolean isConnected() {
		boolean connected = false;
		try {
			mCastManager = ChromeCastManager.getCastManager(appContext);
			connected = mCastManager.isConnected();
		} catch (IllegalStateException
                | CastException e) {
			Log.e(TAG, "Error isConnected");
		}
		return connected;
	}
	
	@Override
	public void enableSubtitle(boolean enabledSubtitle){
		try {
			mCastManager = ChromeCastManager.getCastManager(appContext);
			if(enabledSubtitle){
				// Enables only the track with id 1; the empty array in the other branch
				// deactivates all tracks, which turns subtitles off.
				mCastManager.setActiveTrackIds(new long[]{1L});
			}else{				
				long[] mutedTrack = new long[0]; 
				mCastManager.setActiveTrackIds(mutedTrack);
			}
		} catch (CastException e) {
			Log.e(TAG, "Error enableSubtitle");
		}
	}
	
	@Override
	public void seekTo(int seekPoint){
		try {
			mCastManager= ChromeCastManager.getCastManager(appContext);
			mCastManager.seek(seekPoint);
		} catch (NoConnectionException | CastException
                | TransientNetworkDisconnectionException e) {
			Log.e(TAG, "Error seekTo");
		}
	}
	

	
	/**
	 * Only the release of the seek bar acts; touch start and progress changes are ignored.
	 */
	@Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        try {
            // Uses the locally cached state, not a fresh receiver query: if playing, it restarts
            // at the bar's progress and marks buffering; if paused, it only seeks; in any other
            // state the drag does nothing.
            if (mPlaybackState == MediaStatus.PLAYER_STATE_PLAYING) {
                mPlaybackState = MediaStatus.PLAYER_STATE_BUFFERING;
                mCastManager.play(seekBar.getProgress());
            } else if (mPlaybackState == MediaStatus.PLAYER_STATE_PAUSED) {
                mCastManager.seek(seekBar.getProgress());
            }

        } catch (Exception e) {
            Log.e(TAG, "Failed to complete seek", e);
        }
    }


    @Override
    public void onPlayPauseClicked(View v)throws CastException,TransientNetworkDisconnectionException,
            NoConnectionException{
        // The view argument is ignored; all logic lives in togglePlayback.
        togglePlayback();
    }

    /**
     * Toggles the playback depending on what the current playback state is
     *
     * @throws TransientNetworkDisconnectionException
     * @throws CastException
     */
    private void togglePlayback() throws CastException, TransientNetworkDisconnectionException {
        try {

            mCastManager = ChromeCastManager.getCastManager(appContext);
            // The cached state is replaced by the receiver's live status before choosing an
            // action.
            mPlaybackState = mCastManager.getPlaybackStatus();
            Log.i(TAG, "PlayBackState "+mPlaybackState);
            switch (mPlaybackState) {
                case MediaStatus.PLAYER_STATE_IDLE:
                	// Loads ChromeCastManager.mSelectedMedia with autoplay on, from the saved
                	// position; for example, after playVideo(30000, true), an idle toggle loads
                	// from 30000.
                	if (mVideo != null) {
                		mCastManager.loadMedia(ChromeCastManager.mSelectedMedia,true, position);
                	}
                    // Marked buffering even if no video was set and nothing was loaded.
                    mPlaybackState = MediaStatus.PLAYER_STATE_BUFFERING;
                    break;

                case MediaStatus.PLAYER_STATE_PLAYING:
                    mCastManager.pause();
                    mPlaybackState = MediaStatus.PLAYER_STATE_BUFFERING;
                    break;
                case MediaStatus.PLAYER_STATE_PAUSED:
                	mCastManager.play();
                	mPlaybackState = MediaStatus.PLAYER_STATE_BUFFERING;
                    break;
                // Buffering and any other status leave the player untouched.
                default:
                    break;
            }
        }catch(NoConnectionException e){
            e.printStackTrace();
        }
    }

    
    /**
     * Configuration changes, skip buttons and track selections have no effect on this player.
     */
    @Override
    public void onConfigurationChanged() {

    }

    @Override
    public void onSkipNextClicked(View v) throws TransientNetworkDisconnectionException,
            NoConnectionException {
    }

    @Override
    public void onSkipPreviousClicked(View v) throws TransientNetworkDisconnectionException,
            NoConnectionException {
    }

    @Override
    public void onTracksSelected(List<MediaTrack> mediaTracks) {
    }
    
	@Override
	public void playVideo(int currentPosition, boolean shouldStart) {
		// shouldStart only changes the cached state; the position is saved even when no video is
		// set.
		if (shouldStart) mPlaybackState = MediaStatus.PLAYER_STATE_BUFFERING;
		position = currentPosition;
		if (mVideo != null) {
			try {
				ChromeCastManager.getInstance().playVideo(mVideo,appContext,position);
		    } catch (CastException e) {
		        Log.d(TAG,e.toString());
		    }
		}else{
			// With no video set, the user sees a short toast instead of a cast attempt.
			Toast.makeText(appContext, "No se pudo obtener el video", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void openTrackChooser() {
		try {
			ChromeCastManager.getInstance().openTracksChooserDialog();
		}catch(CastException e){
			Log.d(TAG, e.toString());
		}
	}

	@Override
	public void pauseVideo() {
		try {
			mCastManager = ChromeCastManager.getCastManager(appContext);
			mCastManager.pause();
		} catch (NoConnectionException | CastException
                | TransientNetworkDisconnectionException e) {
			Log.e(TAG, "Error pauseVideo");
		}		
	}

	@Override
	public int getCurrentPosition() {
		int currentPosition = 0;
		try {
			mCastManager = ChromeCastManager.getCastManager(appContext);
			// The library's position value is narrowed to int; the result is 0 when the lookup
			// fails.
			currentPosition = (int) mCastManager.getCurrentMediaPosition();
		} catch (TransientNetworkDisconnectionException
                | NoConnectionException | CastException e) {
			Log.e(TAG, "Error getCurrentPosition");
		}
		return currentPosition;
	}

	@Override
	public int getMediaDuration() {
		int duration = 0;
		try {
			mCastManager = ChromeCastManager.getCastManager(appContext);
			// Narrowed to int like the position; the result is 0 on any listed failure.
			duration = (int) mCastManager.getMediaDuration();
		} catch (TransientNetworkDisconnectionException
                | CastException | NoConnectionException e) {
			Log.e(TAG,"Error getMediaDuration");
		}
		return duration;
	}
	
	@Override
	public void setVideo(Video video) {
		mVideo = video;
	}

	@Override
	public Video getVideo() {
		return mVideo;
	}
	

}
