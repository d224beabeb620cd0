package es.sytenex.rtve_news.views.video;

import android.support.v7.app.AppCompatActivity;

import com.sytenex.playercore.audioplayer.player.RtvePlayer;

import dagger.MembersInjector;

import es.sytenex.modules.chromecastlib.interfaces.RtveCast;
import es.sytenex.notificationlib.interfaces.RtveNotification;

import javax.inject.Provider;

/**
 * Fills the injectable fields of a PlayerActivity from the given providers.
 */
public final class PlayerActivity_MembersInjector implements MembersInjector<PlayerActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<RtvePlayer> videoPlayerProvider;
  private final Provider<RtveNotification> videoNotificationProvider;
  private final Provider<RtveCast> rtveCastProvider;

  public PlayerActivity_MembersInjector(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<RtvePlayer> videoPlayerProvider,
      Provider<RtveNotification> videoNotificationProvider,
      Provider<RtveCast> rtveCastProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert videoPlayerProvider != null;
    this.videoPlayerProvider = videoPlayerProvider;
    assert videoNotificationProvider != null;
    this.videoNotificationProvider = videoNotificationProvider;
    assert rtveCastProvider != null;
    this.rtveCastProvider = rtveCastProvider;
  }

  @Override
  public void injectMembers(PlayerActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.videoPlayer = videoPlayerProvider.get();
    instance.videoNotification = videoNotificationProvider.get();
    instance.rtveCast = rtveCastProvider.get();
  }

  public static MembersInjector<PlayerActivity> create(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<RtvePlayer> videoPlayerProvider,
      Provider<RtveNotification> videoNotificationProvider,
      Provider<RtveCast> rtveCastProvider) {
    return new PlayerActivity_MembersInjector(supertypeInjector, videoPlayerProvider, videoNotificationProvider, rtveCastProvider);
  }
}
