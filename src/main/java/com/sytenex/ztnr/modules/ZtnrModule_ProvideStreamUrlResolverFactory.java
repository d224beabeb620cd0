/*
 * Dagger factory for StreamUrlResolver. Each get first pulls an Encrypt and a DateTime from their
 * providers, then hands both to the module's provideStreamUrlResolver. It throws a
 * NullPointerException if that returns null. Whether those dependencies are shared depends on the
 * providers, not on this class.
 */
package com.sytenex.ztnr.modules;

import com.sytenex.ztnr.interfaces.DateTime;
import com.sytenex.ztnr.interfaces.Encrypt;
import com.sytenex.ztnr.interfaces.StreamUrlResolver;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ZtnrModule_ProvideStreamUrlResolverFactory implements Factory<StreamUrlResolver> {
  private final ZtnrModule module;
  private final Provider<Encrypt> encryptProvider;
  private final Provider<DateTime> dateTimeProvider;

  public ZtnrModule_ProvideStreamUrlResolverFactory(ZtnrModule module, Provider<Encrypt> encryptProvider, Provider<DateTime> dateTimeProvider) {  
    assert module != null;
    this.module = module;
    assert encryptProvider != null;
    this.encryptProvider = encryptProvider;
    assert dateTimeProvider != null;
    this.dateTimeProvider = dateTimeProvider;
  }

  @Override
  public StreamUrlResolver get() {  
    // The providers are read in argument order, Encrypt before DateTime, on every call.
    StreamUrlResolver provided = module.provideStreamUrlResolver(encryptProvider.get(), dateTimeProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<StreamUrlResolver> create(ZtnrModule module, Provider<Encrypt> encryptProvider, Provider<DateTime> dateTimeProvider) {  
    return new ZtnrModule_ProvideStreamUrlResolverFactory(module, encryptProvider, dateTimeProvider);
  }
}
