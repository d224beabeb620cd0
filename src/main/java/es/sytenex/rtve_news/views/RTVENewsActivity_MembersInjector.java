/*
 * Fills the injectable fields of an RTVENewsActivity. The constructor, or the static create
 * factory that only calls it, stores one injector for the AppCompatActivity part and four
 * providers. injectMembers then runs the supertype injector and assigns audioPlayer,
 * audioNotification, resolver and mRtveHttpClient from their providers, so it must run before the
 * activity reads those fields.
 */
package es.sytenex.rtve_news.views;

import android.support.v7.app.AppCompatActivity;

import com.sytenex.playercore.audioplayer.player.RtvePlayer;
import com.sytenex.ztnr.interfaces.StreamUrlResolver;

import dagger.MembersInjector;

import es.sytenex.headinfolib.interfaces.RtveHttpClient;
import es.sytenex.notificationlib.interfaces.RtveNotification;

import javax.inject.Provider;

public final class RTVENewsActivity_MembersInjector implements MembersInjector<RTVENewsActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<RtvePlayer> audioPlayerProvider;
  private final Provider<RtveNotification> audioNotificationProvider;
  private final Provider<StreamUrlResolver> resolverProvider;
  private final Provider<RtveHttpClient> mRtveHttpClientProvider;

  public RTVENewsActivity_MembersInjector(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<RtvePlayer> audioPlayerProvider,
      Provider<RtveNotification> audioNotificationProvider,
      Provider<StreamUrlResolver> resolverProvider,
      Provider<RtveHttpClient> mRtveHttpClientProvider) {
    // These checks run only with Java assertions enabled; otherwise a null argument is stored and
    // only surfaces as a NullPointerException when injectMembers uses it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert audioPlayerProvider != null;
    this.audioPlayerProvider = audioPlayerProvider;
    assert audioNotificationProvider != null;
    this.audioNotificationProvider = audioNotificationProvider;
    assert resolverProvider != null;
    this.resolverProvider = resolverProvider;
    assert mRtveHttpClientProvider != null;
    this.mRtveHttpClientProvider = mRtveHttpClientProvider;
  }

  @Override
  public void injectMembers(RTVENewsActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected before this class's own fields, following the activity's
    // inheritance order.
    supertypeInjector.injectMembers(instance);
    // Each injection calls get() once per provider; whether two activities share an instance
    // depends on how that provider is bound.
    instance.audioPlayer = audioPlayerProvider.get();
    instance.audioNotification = audioNotificationProvider.get();
    instance.resolver = resolverProvider.get();
    instance.mRtveHttpClient = mRtveHttpClientProvider.get();
  }

  public static MembersInjector<RTVENewsActivity> create(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<RtvePlayer> audioPlayerProvider,
      Provider<RtveNotification> audioNotificationProvider,
      Provider<StreamUrlResolver> resolverProvider,
      Provider<RtveHttpClient> mRtveHttpClientProvider) {
    return new RTVENewsActivity_MembersInjector(supertypeInjector, audioPlayerProvider, audioNotificationProvider, resolverProvider, mRtveHttpClientProvider);
  }
}
