/*
 * Factory for the RtveHttpClient binding. Each get asks the interceptor provider for an
 * interceptor, passes it to the module's provide method and refuses a null result.
 */
package es.sytenex.headinfolib.modules;

import dagger.internal.Factory;

import es.sytenex.headinfolib.interfaces.RtveHttpClient;
import es.sytenex.headinfolib.interfaces.RtveInterceptor;

import javax.inject.Provider;

public final class HeadInfoModule_ProvideRtveHttpClientFactory implements Factory<RtveHttpClient> {
  private final HeadInfoModule module;
  private final Provider<RtveInterceptor> interceptorProvider;

  public HeadInfoModule_ProvideRtveHttpClientFactory(HeadInfoModule module, Provider<RtveInterceptor> interceptorProvider) {  
    // Asserts only run when assertions are enabled; otherwise a null module shows up later, as a
    // NullPointerException in get.
    assert module != null;
    this.module = module;
    assert interceptorProvider != null;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public RtveHttpClient get() {  
    // Nothing is cached here: each get builds a new HeadInfoHttpClient.
    RtveHttpClient provided = module.provideRtveHttpClient(interceptorProvider.get());
    // A null from the module fails at once rather than being injected.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RtveHttpClient> create(HeadInfoModule module, Provider<RtveInterceptor> interceptorProvider) {  
    return new HeadInfoModule_ProvideRtveHttpClientFactory(module, interceptorProvider);
  }
}
