/*
 * Dagger module that binds the player notification, built with the module's context and the
 * component's player, as a singleton.
 */
package es.sytenex.notificationlib.module;

import android.content.Context;

import com.sytenex.playercore.audioplayer.player.RtvePlayer;

import dagger.Module;
import dagger.Provides;

import es.sytenex.notificationlib.impl.PlayerNotification;
import es.sytenex.notificationlib.interfaces.RtveNotification;

import javax.inject.Singleton;

/**
 * Provides the notification that controls the component's player.
 */
@Module
public class PlayerNotificationModule {

    /**
     * The context handed to the notification, which keeps only its application context.
     */
    Context context;

    public PlayerNotificationModule(Context context) {
        this.context = context;
    }

    @Provides
    @Singleton
    RtveNotification provideRtveNotification(RtvePlayer rtvePlayer) {
        // The player comes from the component's RtvePlayer binding, so the notification's buttons
        // act on that player.
        return new PlayerNotification(context, rtvePlayer);
    }
}
