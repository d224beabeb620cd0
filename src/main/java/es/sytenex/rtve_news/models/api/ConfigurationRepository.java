/*
 * Stores, reads and checks the app configuration and the user's local settings, and requests the
 * states and sections lists. Network results are not returned but posted on the default EventBus.
 * A failure posts an error event or a NetworkProblemDialog, whose retry runs the same request
 * again and whose close finishes the activity. Both configurations are kept as files in the cache
 * directory. setDefaultConfiguration writes to the same path as setAppConfiguration, but only when
 * no file is there yet.
 */
package es.sytenex.rtve_news.models.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.sytenex.configlib.ConfigCallback;
import com.sytenex.configlib.ConfigManager;

import de.greenrobot.event.EventBus;

import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.dialogs.NetworkDialogCallback;
import es.sytenex.rtve_news.dialogs.NetworkProblemDialog;
import es.sytenex.rtve_news.models.configuration.MenuSections;
import es.sytenex.rtve_news.models.configuration.Notifications;
import es.sytenex.rtve_news.models.configuration.Section;
import es.sytenex.rtve_news.utils.FileHelper;

import java.io.IOException;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ConfigurationRepository {
    /**
     * Builds the URL by joining two string resources. Only the callbacks report the outcome:
     * success posts the AppConfiguration itself on the bus.
     */
    public static synchronized void getRemoteConfiguration(final Context context) {
        final String url = context.getString(R.string.rtve_url) + context.getString(R.string.config_url);
        ConfigManager.getConfig(url, AppConfiguration.class, new ConfigCallback<AppConfiguration>() {
            @Override
            public void onConfigRequestSuccess(AppConfiguration config) {
                EventBus.getDefault().post(config);
            }

            @Override
            public void onConfigRequestError() {
                // When a usable local configuration exists (see isLocalConfigurated), only a
                // ConfigError event is posted. The user is asked to retry or close only when there
                // is none.
                if (isLocalConfigurated(context)){
                    EventBus.getDefault().post(new ConfigError());
                }else{
                    Log.d("ConfigurationRepository","Error en conexion");
                    NetworkProblemDialog dialog = NetworkProblemDialog.newInstance(new NetworkDialogCallback() {
                        @Override
                        public void onCloseClicked() {
                            // Only an activity context can be finished. With any other context,
                            // closing the dialog leaves the app running.
                            if (context instanceof FragmentActivity){
                                ((FragmentActivity) context).finish();
                            }
                        }

                        @Override
                        public void onTryAgainClicked() {
                            // The retry calls the whole method again, so another failure posts a
                            // new dialog; there is no limit on retries.
                            ConfigurationRepository.getRemoteConfiguration(context);
                        }
                    });
                    // The dialog is not shown here; it appears only if some bus subscriber shows
                    // it.
                    EventBus.getDefault().post(dialog);
                }
            }
        });
    }

    /**
     * STATES_ID is updated only after the write succeeds, because an IOException jumps past that
     * line. Returns false in that case.
     */
    public static synchronized boolean setAppConfiguration(AppConfiguration config, final Context context) {
        // getCacheDir() is turned into a string with no trailing separator, so the file lands
        // inside the cache directory only if the resource string starts with one.
        String filePath = context.getCacheDir() + context.getString(R.string.config_file);
        try {
            FileHelper.writeToFile(config, filePath);
            APIGlobals.STATES_ID = config.getState();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns null when the file is missing. The cast throws ClassCastException if the stored
     * object is not an AppConfiguration.
     */
    public static synchronized AppConfiguration getAppConfig(Context context){
        String filePath = context.getCacheDir() + context.getString(R.string.config_file);
        if (FileHelper.exists(context.getCacheDir() + context.getString(R.string.config_file))){
            return (AppConfiguration) FileHelper.readLocalConfig(filePath);
        }else{
            return null;
        }
    }

    /**
     * Same pattern as getAppConfig, but for the local configuration file; null when absent.
     */
    public static synchronized LocalConfiguration getLocalConfig(Context context){
        String filePath = context.getCacheDir() + context.getString(R.string.local_config_file);
        if (FileHelper.exists(context.getCacheDir() + context.getString(R.string.local_config_file))){
            return (LocalConfiguration) FileHelper.readLocalConfig(filePath);
        }else{
            return null;
        }
    }

    /**
     * Unlike setAppConfiguration, this touches no global state; it only writes the file and
     * reports success.
     */
    public static synchronized boolean setLocalConfiguration(LocalConfiguration config, final Context context) {
        String filePath = context.getCacheDir() + context.getString(R.string.local_config_file);
        try {
            FileHelper.writeToFile(config, filePath);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Counts as configured only when the file exists, deserializes to non-null, has a state, and
     * has at least one section. For example, a saved configuration with a state but an empty
     * sections list gives false. Language, notifications and location are not checked.
     */
    public static synchronized boolean isLocalConfigurated(Context context){
        String filePath = context.getCacheDir() + context.getString(R.string.local_config_file);
        if (FileHelper.exists(filePath)){
            LocalConfiguration localConfiguration = (LocalConfiguration) FileHelper.readLocalConfig(filePath);
            if (localConfiguration != null && localConfiguration.getState() != null && localConfiguration.getSections() != null && localConfiguration.getSections().size() > 0){
                return true;
            }
            return false;
        }else{
            return false;
        }
    }

    /**
     * Builds a fallback AppConfiguration with both API URLs set to the same default and two
     * default tools. Unlike the file methods above, this one is not synchronized.
     */
    public static boolean setDefaultConfiguration(Context context) {
        AppConfiguration configLocal = new AppConfiguration();
        configLocal.setAndroidSmartphoneAPIUrl(context.getString(R.string.api_url_default));
        configLocal.setAndroidTabletAPIUrl(context.getString(R.string.api_url_default));
        ArrayList<String> tools = new ArrayList<>();
        tools.add(context.getString(R.string.tool_default_1));
        tools.add(context.getString(R.string.tool_default_2));
        configLocal.setTools(tools);
        tools = new ArrayList<>();
        tools.add(0,context.getString(R.string.section_default_1));
        tools.add(1,context.getString(R.string.section_default_2));
        tools.add(2,context.getString(R.string.section_default_3));

        // Reloads every API global from private preferences. A key that was never stored yields
        // "", so for example API_ENDPOINT becomes an empty string before any endpoint has been
        // saved. This overwrite happens on each call, even when a configuration file already
        // exists.
        SharedPreferences sharedPreferences = context.getSharedPreferences(APIGlobals.KEY_SHAREPREF_RTVE_NEWS, Context.MODE_PRIVATE);
        APIGlobals.API_ENDPOINT = sharedPreferences.getString(APIGlobals.KEY_API_ENDPOINT,"");
        APIGlobals.STATES_ID = sharedPreferences.getString(APIGlobals.KEY_STATES_ID,"");
        APIGlobals.RESIZER_ENDPOINT = sharedPreferences.getString(APIGlobals.KEY_RESIZER_ENDPOINT,"");
        APIGlobals.ZTNR_ENDPOINT = sharedPreferences.getString(APIGlobals.KEY_ZTNR_ENDPOINT,"");
        APIGlobals.URL_TRAFFIC = sharedPreferences.getString(APIGlobals.KEY_URL_TRAFFI,"");
        APIGlobals.URL_WEATHER_WIDGET = sharedPreferences.getString(APIGlobals.KEY_URL_WEATHER_WIDGET,"");
        APIGlobals.URL_WEATHER_MAIN = sharedPreferences.getString(APIGlobals.KEY_URL_WEATHER_MAIN,"");
        APIGlobals.URL_SR_NOW = sharedPreferences.getString(APIGlobals.KEY_URL_SR_NOW,"");
        APIGlobals.URL_SR_FINISH = sharedPreferences.getString(APIGlobals.KEY_URL_SR_FIN,"");
        APIGlobals.URL_SR_ALL = sharedPreferences.getString(APIGlobals.KEY_URL_SR_ALL,"");
        APIGlobals.URL_LEISURE = sharedPreferences.getString(APIGlobals.KEY_URL_LEISUR,"");;

        // This is the same path setAppConfiguration writes; a downloaded configuration already
        // there is kept.
        String filePath = context.getCacheDir() + context.getString(R.string.config_file);
        try {
            // Returns true both when the defaults are written and when an existing file is left
            // untouched.
            if (!FileHelper.exists(filePath)) FileHelper.writeToFile(configLocal, filePath);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Success posts the States object. A NETWORK failure offers a retry dialog, while HTTP,
     * conversion or unexpected failures post a StateError instead.
     */
    public static void getStates(final Context context) {
        APIRequester.getInstance(context).getStates(new Callback<States>() {
            @Override
            public void success(States states, Response response) {
                EventBus.getDefault().post(states);
            }

            @Override
            public void failure(RetrofitError error) {
                // Only connectivity failures get a retry prompt, since a server or parsing error
                // would probably fail the same way again.
                if (error.getKind() == RetrofitError.Kind.NETWORK) {
                    NetworkProblemDialog dialog = NetworkProblemDialog.newInstance(new NetworkDialogCallback() {
                        @Override
                        public void onCloseClicked() {
                            if (context instanceof FragmentActivity){
                                ((FragmentActivity)context).finish();
                            }
                        }

                        @Override
                        public void onTryAgainClicked() {
                            ConfigurationRepository.getStates(context);
                        }
                    });
                    EventBus.getDefault().post(dialog);
                }else{
                    EventBus.getDefault().post(new StateError());
                }
            }
        });
    }

    /**
     * Same flow as getStates, but posts MenuSections. On a non-network failure an Error object is
     * posted as an event, not thrown.
     */
    public static void getSections(final Context context) {
        APIRequester.getInstance(context).getSections(new Callback<MenuSections>() {
            @Override
            public void success(MenuSections menuSections, Response response) {
                EventBus.getDefault().post(menuSections);
            }

            @Override
            public void failure(RetrofitError apiError) {
                if (apiError.getKind() == RetrofitError.Kind.NETWORK) {
                    NetworkProblemDialog dialog = NetworkProblemDialog.newInstance(new NetworkDialogCallback() {
                        @Override
                        public void onCloseClicked() {
                            if (context instanceof FragmentActivity){
                                ((FragmentActivity)context).finish();
                            }
                        }

                        @Override
                        public void onTryAgainClicked() {
                            ConfigurationRepository.getSections(context);
                        }
                    });
                    EventBus.getDefault().post(dialog);
                }else{
                    EventBus.getDefault().post(new Error());
                }
            }
        });
    }

    /**
     * Asks for the sections of one state. The retry keeps the same idState, so repeated attempts
     * target the same state.
     */
    public static void getSections(final String idState, final Context context) {
        APIRequester.getInstance(context).getSections(idState, new Callback<MenuSections>() {
            @Override
            public void success(MenuSections menuSections, Response response) {
                EventBus.getDefault().post(menuSections);
            }

            @Override
            public void failure(RetrofitError apiError) {
                if (apiError.getKind() == RetrofitError.Kind.NETWORK) {
                    NetworkProblemDialog dialog = NetworkProblemDialog.newInstance(new NetworkDialogCallback() {
                        @Override
                        public void onCloseClicked() {
                            if (context instanceof FragmentActivity){
                                ((FragmentActivity)context).finish();
                            }
                        }

                        @Override
                        public void onTryAgainClicked() {
                            ConfigurationRepository.getSections(idState, context);
                        }
                    });
                    EventBus.getDefault().post(dialog);
                }else{
                    EventBus.getDefault().post(new Error());
                }
            }
        });
    }

    /**
     * Renames each notification section after the entry in mSections with the same id, changing
     * and returning the same Notifications object. For example, a notification section with id "x"
     * and title "A", and an mSections entry with id "x" and title "B", ends up titled "B". Ids
     * with no match keep their title. If several entries match, the last one wins. A null
     * notification section id throws NullPointerException.
     */
    public static Notifications setNotificationsToCurrentSelecctedLanguage(ArrayList<Section> mSections, Notifications mNotifications) {
        for (int i = 0; i < mNotifications.getSections().size();i++){
            for (int j = 0; j < mSections.size();j++){
                if (mNotifications.getSections().get(i).getId().equals(mSections.get(j).getId())){
                    mNotifications.getSections().get(i).setTitle(mSections.get(j).getTitle());
                }
            }
        }
        return mNotifications;
    }
}
