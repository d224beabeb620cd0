/*
 * Supplies a MediaPlayer by calling PlayerModule.provideMediaPlayer on every get, with no caching,
 * and rejects a null result with NullPointerException.
 */
package com.sytenex.playercore.audioplayer.di;

import android.media.MediaPlayer;

import dagger.internal.Factory;

public final class PlayerModule_ProvideMediaPlayerFactory implements Factory<MediaPlayer> {
  private final PlayerModule module;

  public PlayerModule_ProvideMediaPlayerFactory(PlayerModule module) {  
    // The assert runs only when assertions are enabled; otherwise a null module fails later, in
    // get.
    assert module != null;
    this.module = module;
  }

  @Override
  public MediaPlayer get() {  
    MediaPlayer provided = module.provideMediaPlayer();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<MediaPlayer> create(PlayerModule module) {  
    return new PlayerModule_ProvideMediaPlayerFactory(module);
  }
}
