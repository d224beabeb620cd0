/*
 * Builds an RtvePlayer through PlayerModule.provideRtvePlayer. On each get it pulls an HTTP
 * client, a stream URL resolver and a MediaPlayer from their providers, in argument order, and
 * throws NullPointerException if the module returns null. The static create method builds the same
 * factory as the constructor does.
 */
package com.sytenex.playercore.audioplayer.di;

import android.media.MediaPlayer;

import com.sytenex.playercore.audioplayer.player.RtvePlayer;
import com.sytenex.ztnr.interfaces.StreamUrlResolver;

import dagger.internal.Factory;

import es.sytenex.headinfolib.interfaces.RtveHttpClient;

import javax.inject.Provider;

public final class PlayerModule_ProvideRtvePlayerFactory implements Factory<RtvePlayer> {
  private final PlayerModule module;
  private final Provider<RtveHttpClient> httpClientProvider;
  private final Provider<StreamUrlResolver> ztnrProvider;
  private final Provider<MediaPlayer> mediaPlayerProvider;

  public PlayerModule_ProvideRtvePlayerFactory(PlayerModule module, Provider<RtveHttpClient> httpClientProvider, Provider<StreamUrlResolver> ztnrProvider, Provider<MediaPlayer> mediaPlayerProvider) {  
    // These asserts run only when assertions are enabled; otherwise a null provider surfaces as a
    // NullPointerException in get.
    assert module != null;
    this.module = module;
    assert httpClientProvider != null;
    this.httpClientProvider = httpClientProvider;
    assert ztnrProvider != null;
    this.ztnrProvider = ztnrProvider;
    assert mediaPlayerProvider != null;
    this.mediaPlayerProvider = mediaPlayerProvider;
  }

  @Override
  public RtvePlayer get() {  
    // Every get asks all three providers again, so whether two players share a client, a resolver
    // or a MediaPlayer depends only on the providers passed in.
    RtvePlayer provided = module.provideRtvePlayer(httpClientProvider.get(), ztnrProvider.get(), mediaPlayerProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RtvePlayer> create(PlayerModule module, Provider<RtveHttpClient> httpClientProvider, Provider<StreamUrlResolver> ztnrProvider, Provider<MediaPlayer> mediaPlayerProvider) {  
    return new PlayerModule_ProvideRtvePlayerFactory(module, httpClientProvider, ztnrProvider, mediaPlayerProvider);
  }
}
