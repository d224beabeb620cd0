/*
 * Factory for the RtveNotification binding. Each get asks the player provider for a player, passes
 * it to the module's provide method and refuses a null result.
 */
package es.sytenex.notificationlib.module;

import com.sytenex.playercore.audioplayer.player.RtvePlayer;

import dagger.internal.Factory;

import es.sytenex.notificationlib.interfaces.RtveNotification;

import javax.inject.Provider;

public final class PlayerNotificationModule_ProvideRtveNotificationFactory implements Factory<RtveNotification> {
  private final PlayerNotificationModule module;
  private final Provider<RtvePlayer> rtvePlayerProvider;

  public PlayerNotificationModule_ProvideRtveNotificationFactory(PlayerNotificationModule module, Provider<RtvePlayer> rtvePlayerProvider) {  
    // Asserts only run when assertions are enabled; otherwise a null argument surfaces later, when
    // get is called.
    assert module != null;
    this.module = module;
    assert rtvePlayerProvider != null;
    this.rtvePlayerProvider = rtvePlayerProvider;
  }

  @Override
  public RtveNotification get() {  
    // Nothing is cached here: each get builds a new PlayerNotification around whatever player the
    // provider returns.
    RtveNotification provided = module.provideRtveNotification(rtvePlayerProvider.get());
    // A null from the module fails at once rather than being injected.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Builds the factory from the same two arguments as the constructor.
   */
  public static Factory<RtveNotification> create(PlayerNotificationModule module, Provider<RtvePlayer> rtvePlayerProvider) {  
    return new PlayerNotificationModule_ProvideRtveNotificationFactory(module, rtvePlayerProvider);
  }
}
