/*
 * Tests SplashActivity under Robolectric by launching it and idling the main looper until it
 * starts its next screen or shows its network dialog. Each test then checks the static APIGlobals
 * fields, the "RTVE_NEWS" preferences and the cached AppConfiguration that the launch leaves
 * behind. AppTestSupport.reset() runs before every test, and its HTTP server answers the
 * configuration request. Tests that call stopServer() make that fetch fail. Because APIGlobals
 * fields are static, some tests blank one before a launch so the assertion proves the launch wrote
 * it.
 */
package es.sytenex.rtve_news.views.splash;

import static es.sytenex.rtve_news.AppTestSupport.context;
import static es.sytenex.rtve_news.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.sytenex.configlib.ConfigCallback;
import com.sytenex.configlib.ConfigManager;
import com.sytenex.stats.GoogleAnalyticsSessionManager;
import com.sytenex.stats.StatsLib;
import com.sytenex.stats.StatsManage;

import es.sytenex.rtve_news.AppTestSupport;
import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.dialogs.NetworkProblemDialog;
import es.sytenex.rtve_news.models.api.APIGlobals;
import es.sytenex.rtve_news.models.api.AppConfiguration;
import es.sytenex.rtve_news.models.api.ConfigurationRepository;
import es.sytenex.rtve_news.views.content.HomeActivity;
import es.sytenex.rtve_news.views.initial_configuration.InitialConfigurationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Issue 2: the splash, the remote configuration, the route after it and the offline dialog. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The server's base URL, read after each reset; every expected endpoint is built from it, so
     * the assertions hold whatever address the server gets.
     */
    private String base;

    @Before
    public void setUp() {
        // Reset comes first so the server whose address is read is the one this test will talk to.
        AppTestSupport.reset();
        base = AppTestSupport.server().baseUrl();
    }

    @After
    public void tearDown() {
        // server() is also the call the offline test uses to bring a stopped server back, so after
        // tests that stop it, the server is left running.
        AppTestSupport.server();
    }

    private static SplashActivity launch() {
        // setup() drives the activity through create, start and resume, so the splash's own
        // startup work has begun when this returns.
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static ShadowActivity.IntentForResult awaitStart(SplashActivity splash) {
        // Runs the looper until a start has been recorded; getNextStartedActivityForResult then
        // removes it from the queue, so a second wait on the same splash needs a new start.
        idleUntil("the splash to go on", () -> shadowOf(splash).peekNextStartedActivityForResult() != null);
        return shadowOf(splash).getNextStartedActivityForResult();
    }

    private static NetworkProblemDialog awaitDialog(SplashActivity splash) {
        // The fragment alone is not enough: its dialog must exist and be showing before its
        // buttons can be found and clicked.
        idleUntil("the network problem dialog", () -> {
            NetworkProblemDialog d = (NetworkProblemDialog) splash.getSupportFragmentManager().findFragmentByTag("NetworkProblemDialog");
            return d != null && d.getDialog() != null && d.getDialog().isShowing();
        });
        return (NetworkProblemDialog) splash.getSupportFragmentManager().findFragmentByTag("NetworkProblemDialog");
    }

    @Test
    public void launchShowsRotatingSplashAppliesSavedLanguageAndStartsAnalytics() {
        // commit() writes synchronously, so "ca" is in place before the launch reads the saved
        // language.
        context().getSharedPreferences("RTVE_NEWS", Context.MODE_PRIVATE).edit().putString("langApp", "ca").commit();

        SplashActivity splash = launch();

        Animation rotation = splash.findViewById(R.id.back_splash).getAnimation();
        assertTrue(rotation instanceof RotateAnimation);
        // One full turn every 45000 ms, repeated without end.
        assertEquals(45000, rotation.getDuration());
        assertEquals(Animation.INFINITE, rotation.getRepeatCount());
        // Both the process default locale and the activity's resource configuration must have
        // switched to the saved language.
        assertEquals("ca", Locale.getDefault().getLanguage());
        assertEquals("ca", splash.getResources().getConfiguration().locale.getLanguage());
        assertEquals(StatsLib.TrackerName.APP_TRACKER.name(), GoogleAnalyticsSessionManager.getTracker().getName());
        assertEquals(splash.getString(R.string.app_name), StatsManage.appName);
        assertTrue(StatsManage.resumed.contains("SplashActivity"));
    }

    @Test
    public void remoteConfigurationIsCachedAndItsEndpointsGoToGlobalsAndPreferences() {
        // The checks below rely on the fetch having completed by the time the splash starts its
        // next screen.
        awaitStart(launch());

        // The server logs each request as a "METHOD path" string.
        assertTrue(AppTestSupport.server().requests().contains("GET /config/android.json"));
        AppConfiguration cached = ConfigurationRepository.getAppConfig(context());
        assertEquals(base + "/api", cached.getAndroidSmartphoneAPIUrl());
        assertEquals(3, cached.getSections().size());
        assertEquals("Culture", cached.getSections().get(2).getTraducciones().getEN());
        assertEquals(2, cached.getMultimedias().size());
        assertEquals(base + "/api", APIGlobals.API_ENDPOINT);
        assertEquals(base, APIGlobals.RESIZER_ENDPOINT);
        assertEquals(base + "/ztnr", APIGlobals.ZTNR_ENDPOINT);
        assertEquals("1000", APIGlobals.STATES_ID);
        // The widget URL keeps its three %s placeholders, to be filled in later with community,
        // locale and favourite.
        assertEquals(base + "/web/tiempo/widget?comunidadId=%s&locale=%s&idFavorito=%s&mobile=true", APIGlobals.URL_WEATHER_WIDGET);
        assertEquals(base + "/web/dgt/trafico", APIGlobals.URL_TRAFFIC);
        assertEquals(base + "/web/resultados/todos", APIGlobals.URL_SR_ALL);
        // The endpoints are also stored under APIGlobals keys, and the failed-fetch test expects
        // the splash to read them back from there.
        android.content.SharedPreferences prefs = context().getSharedPreferences("RTVE_NEWS", Context.MODE_PRIVATE);
        assertEquals(base + "/api", prefs.getString(APIGlobals.KEY_API_ENDPOINT, null));
        assertEquals(base + "/web/ocio", prefs.getString(APIGlobals.KEY_URL_LEISUR, null));
        assertEquals("1000", prefs.getString(APIGlobals.KEY_STATES_ID, null));
    }

    @Test
    public void routeOpensSetupWithoutLocalConfigurationAndHomeWithOne() {
        ShadowActivity.IntentForResult setup = awaitStart(launch());
        assertEquals(InitialConfigurationActivity.class.getName(), setup.intent.getComponent().getClassName());
        assertEquals(SplashActivity.CONFIGURATION_ACTIVITY_REQUEST_CODE, setup.requestCode);
        // The default of true makes this fail if the extra is missing, not only if it is true.
        assertFalse(setup.intent.getBooleanExtra(context().getString(R.string.late_config), true));

        // Creates a local configuration for state "2009". STATE_ID is blanked so the checks below
        // prove that this second launch loaded it, together with the derived "09" and "Cataluña".
        AppTestSupport.saveConfiguration("2009", "ca");
        APIGlobals.STATE_ID = "";
        Intent home = awaitStart(launch()).intent;
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("2009", APIGlobals.STATE_ID);
        assertEquals("09", APIGlobals.STATE_UID_WV);
        assertEquals("Cataluña", APIGlobals.STATE_NAME);
    }

    @Test
    public void failedFetchWithLocalConfigurationGoesHomeWithSavedEndpoints() {
        AppTestSupport.saveConfiguration("2013", "es");
        APIGlobals.API_ENDPOINT = "";
        APIGlobals.URL_WEATHER_MAIN = "";
        // With the server stopped, the fetch fails, so the two blanked endpoints can only come
        // back from what is stored locally.
        AppTestSupport.stopServer();

        Intent home = awaitStart(launch()).intent;

        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(base + "/api", APIGlobals.API_ENDPOINT);
        assertEquals(base + "/web/tiempo", APIGlobals.URL_WEATHER_MAIN);
        assertEquals("2013", APIGlobals.STATE_ID);
        // The configuration downloaded before stays cached.
        AppConfiguration cached = ConfigurationRepository.getAppConfig(context());
        assertEquals(3, cached.getSections().size());
        assertEquals(2, cached.getMultimedias().size());

        // With no cached configuration, the defaults are stored, with the default tools.
        new File(context().getCacheDir() + context().getString(R.string.config_file)).delete();
        awaitStart(launch());
        assertEquals(Arrays.asList(context().getString(R.string.tool_default_1), context().getString(R.string.tool_default_2)),
                ConfigurationRepository.getAppConfig(context()).getTools());
    }

    @Test
    public void configurationBodyThatIsNotJsonIsReportedAsAnError() {
        final List<String> outcome = new ArrayList<>();
        // Calls ConfigManager directly on the /web/ocio URL, which does not return a configuration
        // JSON, and records which callback runs.
        ConfigManager.getConfig(base + "/web/ocio", AppConfiguration.class, new ConfigCallback<AppConfiguration>() {
            public void onConfigRequestSuccess(AppConfiguration config) { outcome.add("success"); }
            public void onConfigRequestError() { outcome.add("error"); }
        });
        idleUntil("the configuration answer", () -> !outcome.isEmpty());
        // singletonList proves the error callback ran exactly once and the success callback never
        // did.
        assertEquals(Collections.singletonList("error"), outcome);
    }

    @Test
    public void offlineWithoutConfigurationShowsNetworkDialogRetryFetchesAgainCloseFinishes() {
        // With no server and no saved configuration, the splash has no route to take and shows the
        // dialog instead.
        AppTestSupport.stopServer();
        SplashActivity splash = launch();
        NetworkProblemDialog dialog = awaitDialog(splash);
        assertNotNull(dialog.getDialog().findViewById(R.id.close_button));

        // The server is brought back before "try again", so the retried fetch succeeds and the
        // splash routes to setup.
        AppTestSupport.server();
        dialog.getDialog().findViewById(R.id.try_again_button).performClick();
        ShadowActivity.IntentForResult setup = awaitStart(splash);
        assertEquals(InitialConfigurationActivity.class.getName(), setup.intent.getComponent().getClassName());

        // A fresh offline state for a second splash, this time to check that "close" finishes the
        // activity and dismisses the dialog.
        AppTestSupport.reset();
        AppTestSupport.stopServer();
        SplashActivity other = launch();
        NetworkProblemDialog closing = awaitDialog(other);
        closing.getDialog().findViewById(R.id.close_button).performClick();
        assertTrue(other.isFinishing());
        assertFalse(closing.isShowing());
    }
}
