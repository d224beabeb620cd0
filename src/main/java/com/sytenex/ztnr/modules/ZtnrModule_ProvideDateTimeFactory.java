/*
 * Dagger factory for DateTime. Each get takes a client from the RtveHttpClient provider and passes
 * it to the module's provideDateTime. It caches nothing, so every get calls the module again.
 */
package com.sytenex.ztnr.modules;

import com.sytenex.ztnr.interfaces.DateTime;

import dagger.internal.Factory;

import es.sytenex.headinfolib.interfaces.RtveHttpClient;

import javax.inject.Provider;

public final class ZtnrModule_ProvideDateTimeFactory implements Factory<DateTime> {
  private final ZtnrModule module;
  private final Provider<RtveHttpClient> rtveHttpClientProvider;

  public ZtnrModule_ProvideDateTimeFactory(ZtnrModule module, Provider<RtveHttpClient> rtveHttpClientProvider) {  
    // These asserts run only when Java assertions are enabled; otherwise a null module fails
    // later, in get.
    assert module != null;
    this.module = module;
    assert rtveHttpClientProvider != null;
    this.rtveHttpClientProvider = rtveHttpClientProvider;
  }

  @Override
  public DateTime get() {  
    DateTime provided = module.provideDateTime(rtveHttpClientProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DateTime> create(ZtnrModule module, Provider<RtveHttpClient> rtveHttpClientProvider) {  
    return new ZtnrModule_ProvideDateTimeFactory(module, rtveHttpClientProvider);
  }
}
