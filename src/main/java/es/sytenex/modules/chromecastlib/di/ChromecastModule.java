/*
 * Dagger module that binds the cast control to a single VideoCast instance.
 */
package es.sytenex.modules.chromecastlib.di;

import dagger.Module;
import dagger.Provides;

import es.sytenex.modules.chromecastlib.VideoCast;
import es.sytenex.modules.chromecastlib.interfaces.RtveCast;

import javax.inject.Singleton;

/**
 * Provides the cast control of the video player.
 */
@Module
public class ChromecastModule {

    @Provides
    @Singleton
    RtveCast provideRtveChromeCast() {
        // The instance is built without arguments and without a context.
        return new VideoCast();
    }
}
