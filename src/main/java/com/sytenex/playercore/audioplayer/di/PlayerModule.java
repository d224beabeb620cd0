/*
 * Dagger module that builds the playback objects from the context and content type given at
 * construction, and pulls ZtnrModule into the same graph.
 */
package com.sytenex.playercore.audioplayer.di;

import android.content.Context;
import android.media.MediaPlayer;

import com.sytenex.playercore.audioplayer.player.AudioPlayer;
import com.sytenex.playercore.audioplayer.player.RtvePlayer;
import com.sytenex.playercore.audioplayer.player.VideoPlayer;
import com.sytenex.ztnr.interfaces.StreamUrlResolver;
import com.sytenex.ztnr.model.ContentType;
import com.sytenex.ztnr.modules.ZtnrModule;

import dagger.Provides;

import es.sytenex.headinfolib.interfaces.RtveHttpClient;

import javax.inject.Singleton;

@dagger.Module(includes = ZtnrModule.class)
public class PlayerModule {

    Context context;
    ContentType contentType;

    public PlayerModule(Context ctx, ContentType contentType){
        this.context = ctx;
        this.contentType = contentType;
    }

    @Provides
    @Singleton
    MediaPlayer provideMediaPlayer() {
        return new MediaPlayer();
    }

    @Provides
    @Singleton
    RtvePlayer provideRtvePlayer(RtveHttpClient httpClient, StreamUrlResolver ztnr, MediaPlayer mediaPlayer){
        // AUDIO yields an AudioPlayer and any other value a VideoPlayer; contentType must be
        // non-null, since equals is called on it.
        return contentType.equals(ContentType.AUDIO) ? new AudioPlayer(context, ztnr, httpClient, mediaPlayer)
                : new VideoPlayer(context, ztnr, httpClient, mediaPlayer);
    }
}
