/*
 * Extends the player bar manager with the surface that shows the video. The ExoPlayer engine is
 * remembered at onPreparing and gets the surface at once if the surface is already valid. The
 * holder callbacks registered in the constructor give the engine the new surface when it is
 * created and null when it is destroyed. This way the engine does not keep drawing to a destroyed
 * surface.
 */
package com.sytenex.playercore.audioplayer.player.listeners;

import android.app.Activity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.sytenex.playercore.audioplayer.exoplayer.ExoPlayerControl;
import com.sytenex.playercore.audioplayer.model.AudioPlayerView;
import com.sytenex.playercore.audioplayer.model.Controls;
import com.sytenex.playercore.audioplayer.view.LoadingView;
import com.sytenex.ztnr.model.Asset;

/**
 * The control bar of the video screen: the player bar, plus the surface the video is shown on,
 * handed to the ExoPlayer engine when it prepares and whenever the surface is created again.
 */
public class VideoControlBarManager extends PlayerControlBarManager implements SurfaceHolder.Callback {

    private final SurfaceView mSurfaceView;
    private ExoPlayerControl mExoPlayerControl;

    public VideoControlBarManager(Activity activity, Controls controls, LoadingView loadingView,
                                  AudioPlayerView audioPlayerView, SurfaceView surfaceView) {
        super(activity, controls, loadingView, audioPlayerView);
        mSurfaceView = surfaceView;
        mSurfaceView.getHolder().addCallback(this);
    }

    @Override
    public void onPreparing(Asset asset, PlayerControl playerControl) {
        super.onPreparing(asset, playerControl);
        // Only an ExoPlayer engine is given the surface; the parent call has already reset the bar
        // and stored the engine for seeking.
        if (playerControl instanceof ExoPlayerControl) {
            mExoPlayerControl = (ExoPlayerControl) playerControl;
            Surface surface = mSurfaceView.getHolder().getSurface();
            // The surface may not exist yet when preparing starts; surfaceCreated hands it over
            // once it does.
            if (surface != null && surface.isValid()) {
                mExoPlayerControl.setSurface(surface);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mExoPlayerControl != null) {
            mExoPlayerControl.setSurface(holder.getSurface());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mExoPlayerControl != null) {
            mExoPlayerControl.setSurface(null);
        }
    }
}
