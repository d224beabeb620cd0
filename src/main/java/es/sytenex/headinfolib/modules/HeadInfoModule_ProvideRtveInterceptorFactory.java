/*
 * Factory for the RtveInterceptor binding. Each get calls the module's provide method and refuses
 * a null result.
 */
package es.sytenex.headinfolib.modules;

import dagger.internal.Factory;

import es.sytenex.headinfolib.interfaces.RtveInterceptor;

public final class HeadInfoModule_ProvideRtveInterceptorFactory implements Factory<RtveInterceptor> {
  private final HeadInfoModule module;

  public HeadInfoModule_ProvideRtveInterceptorFactory(HeadInfoModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public RtveInterceptor get() {  
    // Each call returns a new UserAgentInterceptor, since nothing is cached here.
    RtveInterceptor provided = module.provideRtveInterceptor();
    // A null from the module fails at once rather than reaching the client.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RtveInterceptor> create(HeadInfoModule module) {  
    return new HeadInfoModule_ProvideRtveInterceptorFactory(module);
  }
}
