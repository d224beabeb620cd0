/*
 * Drives the splash screen. On creation it registers on the default EventBus and asks the
 * configuration repository for the remote configuration. A received AppConfiguration is stored,
 * copied into static APIGlobals fields and written to shared preferences. A ConfigError instead
 * stores the default configuration. Both cases then unregister and call loadNext, which opens
 * configuration when no local configuration exists, or otherwise loads the saved state into
 * APIGlobals and goes home.
 */
package es.sytenex.rtve_news.presenters.splash;

import android.content.Context;
import android.content.SharedPreferences;

import de.greenrobot.event.EventBus;

import es.sytenex.rtve_news.RTVENewsApplication;
import es.sytenex.rtve_news.dialogs.NetworkProblemDialog;
import es.sytenex.rtve_news.models.api.APIGlobals;
import es.sytenex.rtve_news.models.api.AppConfiguration;
import es.sytenex.rtve_news.models.api.ConfigError;
import es.sytenex.rtve_news.models.api.ConfigurationRepository;
import es.sytenex.rtve_news.models.api.LocalConfiguration;
import es.sytenex.rtve_news.models.configuration.State;
import es.sytenex.rtve_news.views.splash.ISplashView;

public class SplashPresenter implements ISplashPresenter {

    private ISplashView mView;
    private Context mContext;

    /**
     * Registration comes before the remote request so a reply posted on the bus while nobody is
     * registered is not lost; the fields are set first because the handlers use them.
     */
    public SplashPresenter(Context mContext, ISplashView mView) {
        this.mView = mView;
        this.mContext = mContext;

        EventBus.getDefault().register(this);
        getRemoteConfiguration(mContext);
    }

    /**
     * Configuration is applied before navigating, so APIGlobals already holds the new endpoints
     * when loadNext runs.
     */
    public void onEvent(AppConfiguration configuration){
        configurate(configuration);
        EventBus.getDefault().unregister(this);
        loadNext();
    }

    /**
     * configurate is not called on this path, so the endpoint fields in APIGlobals are not set
     * here.
     */
    public void onEvent(ConfigError error){
        ConfigurationRepository.setDefaultConfiguration(mContext);

        EventBus.getDefault().unregister(this);
        loadNext();
    }

    /**
     * Leaves the presenter registered, so a later configuration or error event still finishes the
     * splash flow.
     */
    public void onEvent(NetworkProblemDialog dialog){
        mView.showDialog(dialog, "NetworkProblemDialog");
    }

    @Override
    public void loadNext() {
        if(!ConfigurationRepository.isLocalConfigurated(mContext)){
            mView.navigateConfiguration();
        }else{
            LocalConfiguration localConfig = ConfigurationRepository.getLocalConfig(mContext);

            State state = localConfig.getState();
            APIGlobals.STATE_ID = state.getId();
            APIGlobals.STATE_UID = state.getUid();
            // Keeps the last two characters of the uid, so "abc12" gives "12"; a uid shorter than
            // two characters makes substring throw.
            APIGlobals.STATE_UID_WV = state.getUid().substring(state.getUid().length() - 2, state.getUid().length());
            APIGlobals.STATE_NAME = state.getTitle();

            APIGlobals.LOCATION_ACTIVATED = localConfig.ismLocationActived();

            mView.navigateHome();
        }
    }

    private void getRemoteConfiguration(Context ctx){
        ConfigurationRepository.getRemoteConfiguration(ctx);
    }

    /**
     * The static fields are filled first, and the preference writes below read them back from
     * APIGlobals.
     */
    private void configurate(AppConfiguration configuration){
        ConfigurationRepository.setAppConfiguration(configuration, mContext);

        APIGlobals.STATES_ID = configuration.getCategoriesApiId();
        APIGlobals.API_ENDPOINT = configuration.getAndroidSmartphoneAPIUrl();
        APIGlobals.RESIZER_ENDPOINT = configuration.getResizerUrl();
        APIGlobals.ZTNR_ENDPOINT = configuration.getZotanerEndPoint();
        APIGlobals.SECTIONS = configuration.getSections();
        APIGlobals.URL_TRAFFIC = configuration.getUrlTraffic();
        // Appends a query with three %s placeholders, so the stored value is a format pattern
        // rather than a finished URL.
        APIGlobals.URL_WEATHER_WIDGET = configuration.getUrlWeatherWidget()+"?comunidadId=%s&locale=%s&idFavorito=%s&mobile=true";
        APIGlobals.URL_WEATHER_MAIN = configuration.getUrlWeatherMain();
        APIGlobals.URL_SR_NOW = configuration.getUrlSRNow();
        APIGlobals.URL_SR_FINISH = configuration.getUrlSRFinish();
        APIGlobals.URL_SR_ALL = configuration.getUrlSRAll();
        APIGlobals.URL_LEISURE = configuration.getUrlLeisure();

        SharedPreferences pref = mContext.getSharedPreferences(APIGlobals.KEY_SHAREPREF_RTVE_NEWS, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(APIGlobals.KEY_URL_TRAFFI,APIGlobals.URL_TRAFFIC);
        edit.putString(APIGlobals.KEY_URL_WEATHER_WIDGET, APIGlobals.URL_WEATHER_WIDGET);
        edit.putString(APIGlobals.KEY_URL_WEATHER_MAIN,APIGlobals.URL_WEATHER_MAIN);
        edit.putString(APIGlobals.KEY_URL_SR_NOW,APIGlobals.URL_SR_NOW);
        edit.putString(APIGlobals.KEY_URL_SR_FIN,APIGlobals.URL_SR_FINISH);
        edit.putString(APIGlobals.KEY_URL_SR_ALL,APIGlobals.URL_SR_ALL);
        edit.putString(APIGlobals.KEY_URL_LEISUR,APIGlobals.URL_LEISURE);

        edit.putString(APIGlobals.KEY_STATES_ID,APIGlobals.STATES_ID);
        edit.putString(APIGlobals.KEY_API_ENDPOINT,APIGlobals.API_ENDPOINT);
        edit.putString(APIGlobals.KEY_RESIZER_ENDPOINT, APIGlobals.RESIZER_ENDPOINT);
        edit.putString(APIGlobals.KEY_ZTNR_ENDPOINT,APIGlobals.ZTNR_ENDPOINT);

        // commit writes synchronously on the calling thread.
        edit.commit();

        if(configuration.isCrashlyticsRequired()){
            RTVENewsApplication.initCrashlytics(mContext);
        }

        if(configuration.isNewRelicRequired()) {

        }
    }

    /**
     * Guarded because EventBus throws when an already registered subscriber registers again, for
     * example while the constructor's registration is still active.
     */
    @Override
    public void subscribeEvents() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void unsubscribeEvents() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
