/*
 * Builds a new AudioPlayer on each get call, taking the context, URL resolver, HTTP client and
 * MediaPlayer from their providers at that moment, in the order the player's constructor expects.
 * The static create method wraps the constructor and returns the factory as its interface type.
 * The asserts reject null providers only when assertions are enabled.
 */
package com.sytenex.playercore.audioplayer.player;

import android.content.Context;
import android.media.MediaPlayer;

import com.sytenex.ztnr.interfaces.StreamUrlResolver;

import dagger.internal.Factory;

import es.sytenex.headinfolib.interfaces.RtveHttpClient;

import javax.inject.Provider;

public final class AudioPlayer_Factory implements Factory<AudioPlayer> {
  private final Provider<Context> contextProvider;
  private final Provider<StreamUrlResolver> urlResolverProvider;
  private final Provider<RtveHttpClient> rtveHttpClientProvider;
  private final Provider<MediaPlayer> mediaPlayerProvider;

  public AudioPlayer_Factory(
      Provider<Context> contextProvider,
      Provider<StreamUrlResolver> urlResolverProvider,
      Provider<RtveHttpClient> rtveHttpClientProvider,
      Provider<MediaPlayer> mediaPlayerProvider) {  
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
  public AudioPlayer get() {    
    // Providers are read on every call, so each player gets whatever instances they return at that
    // moment, including its own MediaPlayer if that provider creates a new one.
    return new AudioPlayer(
        contextProvider.get(), urlResolverProvider.get(), rtveHttpClientProvider.get(), mediaPlayerProvider.get());  
  }

  public static Factory<AudioPlayer> create(
      Provider<Context> contextProvider,
      Provider<StreamUrlResolver> urlResolverProvider,
      Provider<RtveHttpClient> rtveHttpClientProvider,
      Provider<MediaPlayer> mediaPlayerProvider) {  
    return new AudioPlayer_Factory(contextProvider, urlResolverProvider, rtveHttpClientProvider, mediaPlayerProvider);
  }
}
