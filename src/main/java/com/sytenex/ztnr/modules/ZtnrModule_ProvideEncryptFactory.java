/*
 * Dagger factory for Encrypt: each get calls the module's provideEncrypt and throws a
 * NullPointerException on a null result, since that method is not marked @Nullable.
 */
package com.sytenex.ztnr.modules;

import com.sytenex.ztnr.interfaces.Encrypt;

import dagger.internal.Factory;

public final class ZtnrModule_ProvideEncryptFactory implements Factory<Encrypt> {
  private final ZtnrModule module;

  public ZtnrModule_ProvideEncryptFactory(ZtnrModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public Encrypt get() {  
    Encrypt provided = module.provideEncrypt();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Encrypt> create(ZtnrModule module) {  
    return new ZtnrModule_ProvideEncryptFactory(module);
  }
}
