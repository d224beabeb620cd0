/*
 * Dagger module that binds the user-agent interceptor and a head-info client built with the
 * module's context. Both bindings are singletons, so the client is handed the same interceptor
 * instance that any other injection point receives.
 */
package es.sytenex.headinfolib.modules;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import es.sytenex.headinfolib.impl.HeadInfoHttpClient;
import es.sytenex.headinfolib.interceptors.UserAgentInterceptor;
import es.sytenex.headinfolib.interfaces.RtveHttpClient;
import es.sytenex.headinfolib.interfaces.RtveInterceptor;

import javax.inject.Singleton;

/**
 * Provides the head-info HTTP client with the user-agent interceptor.
 */
@Module
public class HeadInfoModule {

    /**
     * The context passed to each client's interceptor; RTVENewsApplication passes itself.
     */
    Context context;

    public HeadInfoModule(Context context) {
        this.context = context;
    }

    @Provides
    @Singleton
    RtveInterceptor provideRtveInterceptor() {
        return new UserAgentInterceptor();
    }

    @Provides
    @Singleton
    RtveHttpClient provideRtveHttpClient(RtveInterceptor interceptor) {
        // The interceptor comes from the singleton binding above, not from a new instance.
        return new HeadInfoHttpClient(context, interceptor);
    }
}
