/*
 * Factory for the RtveCast binding. Each get calls the module's provide method and refuses a null
 * result.
 */
package es.sytenex.modules.chromecastlib.di;

import dagger.internal.Factory;

import es.sytenex.modules.chromecastlib.interfaces.RtveCast;

public final class ChromecastModule_ProvideRtveChromeCastFactory implements Factory<RtveCast> {
  private final ChromecastModule module;

  public ChromecastModule_ProvideRtveChromeCastFactory(ChromecastModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public RtveCast get() {  
    // Nothing is cached here: each call builds a new VideoCast.
    RtveCast provided = module.provideRtveChromeCast();
    // A null from the module fails at once rather than being injected.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RtveCast> create(ChromecastModule module) {  
    return new ChromecastModule_ProvideRtveChromeCastFactory(module);
  }
}
