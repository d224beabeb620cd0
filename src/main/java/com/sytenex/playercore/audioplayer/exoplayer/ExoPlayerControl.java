package com.sytenex.playercore.audioplayer.exoplayer;

import android.content.Context;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Handler;
import android.view.Surface;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.hls.HlsSampleSource;
import com.sytenex.playercore.audioplayer.player.listeners.OnPrepareError;
import com.sytenex.playercore.audioplayer.player.listeners.PlayerControl;

/**
 * PlayerControl over an ExoPlayer. prepare builds the renderers for a stream; the player keeps the
 * ExoPlayer state here through setState, and isPlaying reads it.
 */
public class ExoPlayerControl implements PlayerControl {

    /** Stream type (third argument of prepare) of HLS; any other type is a progressive stream. */
    public static final int TYPE_HLS = 2;

    private final Context mContext;
    private final ExoPlayer mPlayer;
    private MediaCodecVideoTrackRenderer mVideoRenderer;
    private Surface mSurface;
    private int mState = ExoPlayer.STATE_IDLE;

    public ExoPlayerControl(Context context, ExoPlayer player) {
        mContext = context;
        mPlayer = player;
    }

    /**
     * Builds the renderers on the handler's thread and prepares the player with them.
     *
     * @param audioOnly 1 for an audio stream (one audio renderer), 0 for video and audio
     * @param type      TYPE_HLS, or another type (3) for a progressive stream
     */
    public void prepare(final String url, final int audioOnly, final int type, Handler handler,
                        final OnPrepareError onPrepareError) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    String userAgent = mContext.getPackageName();
                    SampleSource source = type == TYPE_HLS ? new HlsSampleSource(Uri.parse(url), userAgent)
                            : new ExtractorSampleSource(Uri.parse(url), userAgent);
                    TrackRenderer audioRenderer = new MediaCodecAudioTrackRenderer(source);
                    if (audioOnly == 1) {
                        mPlayer.prepare(audioRenderer);
                    } else {
                        mVideoRenderer = new MediaCodecVideoTrackRenderer(source,
                                MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                        mPlayer.prepare(mVideoRenderer, audioRenderer);
                        if (mSurface != null) {
                            setSurface(mSurface);
                        }
                    }
                } catch (RuntimeException e) {
                    onPrepareError.error(e.toString());
                }
            }
        });
    }

    /**
     * The surface that shows the video; kept for the next prepare when no video renderer exists
     * yet.
     */
    public void setSurface(Surface surface) {
        mSurface = surface;
        if (mVideoRenderer != null) {
            mPlayer.sendMessage(mVideoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, surface);
        }
    }

    @Override
    public void start() {
        mPlayer.setPlayWhenReady(true);
    }

    @Override
    public void stop() {
        mPlayer.stop();
    }

    /** Back to the beginning, not playing. */
    @Override
    public void reset() {
        mPlayer.setPlayWhenReady(false);
        mPlayer.seekTo(0);
    }

    @Override
    public void pause() {
        mPlayer.setPlayWhenReady(false);
    }

    @Override
    public boolean isPlaying() {
        return mPlayer.getPlayWhenReady() && mState != ExoPlayer.STATE_IDLE && mState != ExoPlayer.STATE_ENDED;
    }

    /** 0 while the duration is unknown (live or not prepared). */
    @Override
    public int getDuration() {
        long duration = mPlayer.getDuration();
        return duration == ExoPlayer.UNKNOWN_TIME ? 0 : (int) duration;
    }

    @Override
    public int getCurrentPosition() {
        return (int) mPlayer.getCurrentPosition();
    }

    @Override
    public void seekTo(int position) {
        mPlayer.seekTo(position);
    }

    @Override
    public void setState(int state) {
        mState = state;
    }
}
