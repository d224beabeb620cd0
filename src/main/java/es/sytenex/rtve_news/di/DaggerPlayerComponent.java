/*
 * Builds one object graph for the player screens and injects it into two activities. The Builder
 * collects five modules, and build rejects any missing one except the Chromecast module, which it
 * creates itself. The constructor then runs initialize, which wraps each module's factory in a
 * ScopedProvider so each object is created once per component and then shared. The inject methods
 * hand those providers to each activity's members injector, so both activities receive the same
 * player, notification and stream resolver instances.
 */
package es.sytenex.rtve_news.di;

import android.media.MediaPlayer;

import com.sytenex.playercore.audioplayer.di.PlayerModule;
import com.sytenex.playercore.audioplayer.di.PlayerModule_ProvideMediaPlayerFactory;
import com.sytenex.playercore.audioplayer.di.PlayerModule_ProvideRtvePlayerFactory;
import com.sytenex.playercore.audioplayer.player.RtvePlayer;
import com.sytenex.ztnr.interfaces.DateTime;
import com.sytenex.ztnr.interfaces.Encrypt;
import com.sytenex.ztnr.interfaces.StreamUrlResolver;
import com.sytenex.ztnr.modules.ZtnrModule;
import com.sytenex.ztnr.modules.ZtnrModule_ProvideDateTimeFactory;
import com.sytenex.ztnr.modules.ZtnrModule_ProvideEncryptFactory;
import com.sytenex.ztnr.modules.ZtnrModule_ProvideStreamUrlResolverFactory;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import es.sytenex.headinfolib.interfaces.RtveHttpClient;
import es.sytenex.headinfolib.interfaces.RtveInterceptor;
import es.sytenex.headinfolib.modules.HeadInfoModule;
import es.sytenex.headinfolib.modules.HeadInfoModule_ProvideRtveHttpClientFactory;
import es.sytenex.headinfolib.modules.HeadInfoModule_ProvideRtveInterceptorFactory;
import es.sytenex.modules.chromecastlib.di.ChromecastModule;
import es.sytenex.modules.chromecastlib.di.ChromecastModule_ProvideRtveChromeCastFactory;
import es.sytenex.modules.chromecastlib.interfaces.RtveCast;
import es.sytenex.notificationlib.interfaces.RtveNotification;
import es.sytenex.notificationlib.module.PlayerNotificationModule;
import es.sytenex.notificationlib.module.PlayerNotificationModule_ProvideRtveNotificationFactory;
import es.sytenex.rtve_news.views.RTVENewsActivity;
import es.sytenex.rtve_news.views.RTVENewsActivity_MembersInjector;
import es.sytenex.rtve_news.views.video.PlayerActivity;
import es.sytenex.rtve_news.views.video.PlayerActivity_MembersInjector;

import javax.inject.Provider;

/**
 * Holds one provider per bound type and one members injector per activity; all are assigned once
 * in initialize and not changed afterwards.
 */
public final class DaggerPlayerComponent implements PlayerComponent {
  private Provider<DateTime> provideDateTimeProvider;

  private Provider<Encrypt> provideEncryptProvider;

  private Provider<StreamUrlResolver> provideStreamUrlResolverProvider;

  private Provider<MediaPlayer> provideMediaPlayerProvider;

  private Provider<RtvePlayer> provideRtvePlayerProvider;

  private Provider<RtveCast> provideRtveChromeCastProvider;

  private MembersInjector<PlayerActivity> playerActivityMembersInjector;

  private Provider<RtveHttpClient> provideRtveHttpClientProvider;

  private Provider<RtveNotification> provideRtveNotificationProvider;

  private MembersInjector<RTVENewsActivity> rTVENewsActivityMembersInjector;

  private Provider<RtveInterceptor> provideRtveInterceptorProvider;

  /**
   * Private so instances come only from Builder.build, which has already checked the required
   * modules; the assert runs only when assertions are enabled.
   */
  private DaggerPlayerComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each factory receives the provider fields it depends on at create time, so a
   * provider must be assigned before a later line passes it on. Moving the http client line below
   * the DateTime line, for example, would hand that factory a null provider. The chain runs
   * interceptor, then http client, then DateTime (which takes the client), then the stream
   * resolver (which takes Encrypt and DateTime).
   */
  private void initialize(final Builder builder) {

    // ScopedProvider calls the wrapped factory on the first get and returns that same object on
    // every later get, which gives the singleton behaviour.
    this.provideRtveInterceptorProvider =
        ScopedProvider.create(
            HeadInfoModule_ProvideRtveInterceptorFactory.create(builder.headInfoModule));

    this.provideRtveHttpClientProvider =
        ScopedProvider.create(
            HeadInfoModule_ProvideRtveHttpClientFactory.create(
                builder.headInfoModule, provideRtveInterceptorProvider));

    this.provideEncryptProvider =
        ScopedProvider.create(ZtnrModule_ProvideEncryptFactory.create(builder.ztnrModule));

    this.provideDateTimeProvider =
        ScopedProvider.create(
            ZtnrModule_ProvideDateTimeFactory.create(
                builder.ztnrModule, provideRtveHttpClientProvider));

    this.provideStreamUrlResolverProvider =
        ScopedProvider.create(
            ZtnrModule_ProvideStreamUrlResolverFactory.create(
                builder.ztnrModule, provideEncryptProvider, provideDateTimeProvider));

    this.provideMediaPlayerProvider =
        ScopedProvider.create(PlayerModule_ProvideMediaPlayerFactory.create(builder.playerModule));

    // The player takes the shared http client, stream resolver and media player, so it uses the
    // very instances that other injected classes receive.
    this.provideRtvePlayerProvider =
        ScopedProvider.create(
            PlayerModule_ProvideRtvePlayerFactory.create(
                builder.playerModule,
                provideRtveHttpClientProvider,
                provideStreamUrlResolverProvider,
                provideMediaPlayerProvider));

    // The notification is built from the scoped player, so it controls the same player that the
    // activities hold.
    this.provideRtveNotificationProvider =
        ScopedProvider.create(
            PlayerNotificationModule_ProvideRtveNotificationFactory.create(
                builder.playerNotificationModule, provideRtvePlayerProvider));

    // The no-op supertype injector means no superclass fields are injected; only the four listed
    // providers are handed over.
    this.rTVENewsActivityMembersInjector =
        RTVENewsActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            provideRtvePlayerProvider,
            provideRtveNotificationProvider,
            provideStreamUrlResolverProvider,
            provideRtveHttpClientProvider);

    this.provideRtveChromeCastProvider =
        ScopedProvider.create(
            ChromecastModule_ProvideRtveChromeCastFactory.create(builder.chromecastModule));

    // PlayerActivity gets the shared player and notification plus the Chromecast object, which
    // only this injector uses.
    this.playerActivityMembersInjector =
        PlayerActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            provideRtvePlayerProvider,
            provideRtveNotificationProvider,
            this.provideRtveChromeCastProvider);
  }

  @Override
  public void inject(RTVENewsActivity mainActivity) {
    // Fills the activity's injected fields from the providers; calling it again on the same
    // activity reassigns them to the same scoped objects.
    rTVENewsActivityMembersInjector.injectMembers(mainActivity);
  }

  @Override
  public void inject(PlayerActivity playerActivity) {
    playerActivityMembersInjector.injectMembers(playerActivity);
  }

  public static final class Builder {
    private PlayerModule playerModule;

    private ZtnrModule ztnrModule;

    private PlayerNotificationModule playerNotificationModule;

    private ChromecastModule chromecastModule;

    private HeadInfoModule headInfoModule;

    private Builder() {}

    /**
     * For example, setting the player, ztnr, notification and head info modules but not Chromecast
     * builds fine with a default ChromecastModule, while leaving out head info throws
     * IllegalStateException. The checks run in field order, so the first missing module is the one
     * reported.
     */
    public PlayerComponent build() {
      if (playerModule == null) {
        throw new IllegalStateException("playerModule must be set");
      }
      if (ztnrModule == null) {
        throw new IllegalStateException("ztnrModule must be set");
      }
      if (playerNotificationModule == null) {
        throw new IllegalStateException("playerNotificationModule must be set");
      }
      if (chromecastModule == null) {
        this.chromecastModule = new ChromecastModule();
      }
      if (headInfoModule == null) {
        throw new IllegalStateException("headInfoModule must be set");
      }
      return new DaggerPlayerComponent(this);
    }

    /**
     * Rejects null at once with NullPointerException, so a set field is never null; calling it
     * again replaces the earlier module. The other setters follow the same rule.
     */
    public Builder playerModule(PlayerModule playerModule) {
      if (playerModule == null) {
        throw new NullPointerException("playerModule");
      }
      this.playerModule = playerModule;
      return this;
    }

    public Builder ztnrModule(ZtnrModule ztnrModule) {
      if (ztnrModule == null) {
        throw new NullPointerException("ztnrModule");
      }
      this.ztnrModule = ztnrModule;
      return this;
    }

    public Builder playerNotificationModule(PlayerNotificationModule playerNotificationModule) {
      if (playerNotificationModule == null) {
        throw new NullPointerException("playerNotificationModule");
      }
      this.playerNotificationModule = playerNotificationModule;
      return this;
    }

    public Builder chromecastModule(ChromecastModule chromecastModule) {
      if (chromecastModule == null) {
        throw new NullPointerException("chromecastModule");
      }
      this.chromecastModule = chromecastModule;
      return this;
    }

    public Builder headInfoModule(HeadInfoModule headInfoModule) {
      if (headInfoModule == null) {
        throw new NullPointerException("headInfoModule");
      }
      this.headInfoModule = headInfoModule;
      return this;
    }
  }
}
