/*
 * Declares the singleton-scoped component that injects the news and player activities from the
 * player, ztnr, notification and Chromecast modules; DaggerPlayerComponent implements it, and its
 * Builder also requires a HeadInfoModule.
 */
package es.sytenex.rtve_news.di;

import com.sytenex.playercore.audioplayer.di.PlayerModule;
import com.sytenex.ztnr.modules.ZtnrModule;

import dagger.Component;

import es.sytenex.modules.chromecastlib.di.ChromecastModule;
import es.sytenex.notificationlib.module.PlayerNotificationModule;
import es.sytenex.rtve_news.views.RTVENewsActivity;
import es.sytenex.rtve_news.views.video.PlayerActivity;

import javax.inject.Singleton;

@Singleton
@Component(modules = {PlayerModule.class, ZtnrModule.class, PlayerNotificationModule.class, ChromecastModule.class})
public interface PlayerComponent {
  void inject(RTVENewsActivity mainActivity);

  void inject(PlayerActivity playerActivity);
}
