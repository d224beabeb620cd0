/*
 * Provides signing, server time and stream URL resolution as singletons, all sharing the Context
 * given to the constructor. The resolver is built from the provided Encrypt and DateTime. The
 * DateTime needs an RtveHttpClient, which the included HeadInfoModule supplies.
 */
package com.sytenex.ztnr.modules;

import android.content.Context;

import com.sytenex.ztnr.impl.HmacEncrypt;
import com.sytenex.ztnr.impl.ServerDateTime;
import com.sytenex.ztnr.impl.ZtnrStreamUrlResolver;
import com.sytenex.ztnr.interfaces.DateTime;
import com.sytenex.ztnr.interfaces.Encrypt;
import com.sytenex.ztnr.interfaces.StreamUrlResolver;

import dagger.Module;
import dagger.Provides;

import es.sytenex.headinfolib.interfaces.RtveHttpClient;
import es.sytenex.headinfolib.modules.HeadInfoModule;

import javax.inject.Singleton;

/**
 * Stream URL resolution. Includes HeadInfoModule for the client that reads the server time.
 */
@Module(includes = HeadInfoModule.class)
public class ZtnrModule {

    /**
     * Set once in the constructor and read by the provider methods.
     */
    Context context;

    public ZtnrModule(Context context) {
        this.context = context;
    }

    @Provides
    @Singleton
    Encrypt provideEncrypt() {
        return new HmacEncrypt();
    }

    @Provides
    @Singleton
    DateTime provideDateTime(RtveHttpClient rtveHttpClient) {
        return new ServerDateTime(context, rtveHttpClient);
    }

    @Provides
    @Singleton
    StreamUrlResolver provideStreamUrlResolver(Encrypt encrypt, DateTime dateTime) {
        return new ZtnrStreamUrlResolver(context, encrypt, dateTime);
    }
}
