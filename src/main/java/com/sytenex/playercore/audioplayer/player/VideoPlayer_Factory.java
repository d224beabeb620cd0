/*
 * Dagger factory that builds a VideoPlayer from four providers, calling every provider again on
 * each get, so each call yields a separate player with its own ExoPlayer, handler and listener
 * list.
 */
package com.sytenex.playercore.audioplayer.player;

import android.content.Context;
import android.media.MediaPlayer;

import com.sytenex.ztnr.interfaces.StreamUrlResolver;

import dagger.internal.Factory;

import es.sytenex.headinfolib.interfaces.RtveHttpClient;

import javax.inject.Provider;

public final class VideoPlayer_Factory implements Factory<VideoPlayer> {
  private final Provider<Context> contextProvider;
  private final Provider<StreamUrlResolver> urlResolverProvider;
  private final Provider<RtveHttpClient> rtveHttpClientProvider;
  private final Provider<MediaPlayer> mediaPlayerProvider;

  public VideoPlayer_Factory(Provider<Context> contextProvider,
      Provider<StreamUrlResolver> urlResolverProvider,
      Provider<RtveHttpClient> rtveHttpClientProvider,
      Provider<MediaPlayer> mediaPlayerProvider) {  
    // A null provider fails here only when assertions are enabled; otherwise the failure appears
    // on the first get.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert urlResolverProvider != null;
    this.urlResolverProvider = urlResolverProvider;
    assert rtveHttpClientProvider != null;
    this.rtveHttpClientProvider = rtveHttpClientProvider;
    assert mediaPlayerProvider != null;
    this.mediaPlayerProvider = mediaPlayerProvider;
  }

  @Override
  public VideoPlayer get() {    
    return new VideoPlayer(contextProvider.get(), urlResolverProvider.get(), rtveHttpClientProvider.get(), mediaPlayerProvider.get());  }

  /**
   * Static entry point that does the same as calling the constructor with these providers.
   */
  public static Factory<VideoPlayer> create(Provider<Context> contextProvider,
      Provider<StreamUrlResolver> urlResolverProvider,
      Provider<RtveHttpClient> rtveHttpClientProvider,
      Provider<MediaPlayer> mediaPlayerProvider) {  
    return new VideoPlayer_Factory(contextProvider, urlResolverProvider, rtveHttpClientProvider, mediaPlayerProvider);
  }
}
