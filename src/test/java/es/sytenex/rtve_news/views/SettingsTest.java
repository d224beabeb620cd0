/*
 * Drives the app's web screens and settings screen under Robolectric against a local HTTP server
 * from AppTestSupport, checking loaded URLs, saved preferences, analytics view names and push
 * registration. Each test saves a region and language, opens the settings screen, and reaches the
 * other screens through its drawer. next() starts whichever activity the current one last asked
 * for, so screens are chained the way Android would chain them. The static activity list
 * sActivities is shared by settle(), which draws every screen opened so far. The static request
 * log of server() lets drain() and the idleUntil conditions wait for asynchronous answers before
 * asserting.
 */
package es.sytenex.rtve_news.views;

import static es.sytenex.rtve_news.AppTestSupport.context;
import static es.sytenex.rtve_news.AppTestSupport.idle;
import static es.sytenex.rtve_news.AppTestSupport.idleUntil;
import static es.sytenex.rtve_news.AppTestSupport.saveConfiguration;
import static es.sytenex.rtve_news.AppTestSupport.server;
import static es.sytenex.rtve_news.AppTestSupport.sleep;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.arellomobile.android.push.PushManager;
import com.arellomobile.android.push.exception.PushWooshException;
import com.google.android.gcm.GCMRegistrar;
import com.sytenex.stats.StatsManage;

import es.sytenex.rtve_news.AppTestSupport;
import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.dialogs.NetworkProblemDialog;
import es.sytenex.rtve_news.models.api.APIGlobals;
import es.sytenex.rtve_news.models.api.ConfigurationRepository;
import es.sytenex.rtve_news.models.api.LocalConfiguration;
import es.sytenex.rtve_news.models.api.States;
import es.sytenex.rtve_news.models.configuration.Section;
import es.sytenex.rtve_news.views.content.HomeActivity;
import es.sytenex.rtve_news.views.content.NoCollapseWebViewActivity;
import es.sytenex.rtve_news.views.content.SimpleWebViewActivity;
import es.sytenex.rtve_news.views.content.WeatherWebViewActivity;
import es.sytenex.rtve_news.views.content.sports_results.NavigationSportResultActivity;
import es.sytenex.rtve_news.views.content.sports_results.SportsDetailsActivity;
import es.sytenex.rtve_news.views.inapp_configuration.InappConfigurationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The settings area: the web screens (weather, traffic, leisure, sports results) reached from the
 * drawer, and the settings screen with its push registration, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Region ids passed to saveConfiguration and selectRegion; the assertions show MADRID giving
     * comunidadId=13 in page URLs and CATALUNA giving the state uid "09".
     */
    private static final String MADRID = "2013";
    private static final String CATALUNA = "2009";
    /** The activities started by the test, drawn while it settles. */
    private static final List<Activity> sActivities = new ArrayList<>();

    /**
     * Static state survives between tests in one JVM, so every list, error and flag a test can
     * leave behind is reset before the next one runs.
     */
    @Before
    public void setUp() throws Exception {
        // Resets the shared support state first, so the push and activity resets below start from
        // it.
        AppTestSupport.reset();
        // The PushManager lists are static; without clearing them, last(PushManager.sentTags) and
        // the startups check would see earlier tests' calls.
        PushManager.sentTags.clear();
        PushManager.startups.clear();
        PushManager.sendTagsError = null;
        // The static field is written by reflection, and setAccessible lets the test write it
        // whatever its access. If a previous test left it true, whether section tags get sent on
        // the next screen would depend on test order, as
        // push_failedTagSendIsRetriedByTheNextScreen shows.
        Field setted = RTVENewsActivity.class.getDeclaredField("notificationsSetted");
        setted.setAccessible(true);
        setted.set(null, false);
        // Static flag on the weather screen; left true by the back test, it would change how a new
        // weather screen starts.
        WeatherWebViewActivity.backpressed = false;
    }

    @After
    public void tearDown() {
        // Answers still on their way reach this test's event bus, not the next one's.
        drain();
        // Without this, settle() would keep drawing finished activities of the previous test.
        sActivities.clear();
    }

    // region web screens (issue 11)

    @Test
    public void weather_loadsRegionPage_togglesFavourite_opensLinks_rebuildsAfterBack() {
        // No favourite city is saved yet, so the first page URL ends in an empty idCiudad.
        saveConfiguration(MADRID, "es");
        ActivityController<WeatherWebViewActivity> weather = fromSettingsDrawer(R.string.weather_id, WeatherWebViewActivity.class);
        WebView web = weather.get().findViewById(R.id.webview_detail);
        String main = APIGlobals.URL_WEATHER_MAIN;
        assertEquals(main + "?locale=es&comunidadId=13&idCiudad=", loaded(web));
        // The screen checks its page with a HEAD request; waiting for it also lets the analytics
        // view be recorded before the next assertion.
        idleUntil("the weather page check", () -> server().requests().contains("HEAD /web/tiempo"));
        // The view name joins the screen, the language and the region title, as the other screens'
        // names also show.
        assertEquals("TIEMPO_es_Madrid_RTVENEWS", last(StatsManage.views));

        // The first city's favourite link marks it, a second tap unmarks it.
        List<String> links = links(loaded(web));
        // The links come from the same page the WebView loaded, made absolute, so they match what
        // shouldOverrideUrlLoading receives.
        String toggle = first(links, ".shtml?comunidadId=13");
        SharedPreferences prefs = context().getSharedPreferences("RTVE_NEWS", Context.MODE_PRIVATE);
        // true means the screen handled the link itself, so the WebView does not navigate.
        assertTrue(tap(web, toggle));
        assertEquals("28079", prefs.getString("idFavorita", null));
        tap(web, toggle);
        assertNull(prefs.getString("idFavorita", null));
        // A third tap marks Madrid again, so the forecast screen below gets idFavorita=28079.
        tap(web, toggle);

        // Any other link opens a weather screen of its own, with the favourite.
        String forecast = first(links, "idCiudad=28005");
        // A non-favourite link is not loaded in place; the screen starts a new
        // WeatherWebViewActivity and passes the URL in the url_wheather extra.
        tap(web, forecast);
        Intent intent = shadowOf(weather.get()).getNextStartedActivity();
        assertEquals(forecast, intent.getStringExtra("url_wheather"));
        ActivityController<WeatherWebViewActivity> city = Robolectric.buildActivity(WeatherWebViewActivity.class, intent).setup();
        sActivities.add(city.get());
        assertEquals(forecast + "&idFavorita=28079", loaded(city.get().findViewById(R.id.webview_detail)));

        // Back from it rebuilds the page below with the favourite city.
        weather.pause();
        city.get().onBackPressed();
        assertTrue(city.get().isFinishing());
        weather.resume();
        String rebuilt = main + "?locale=es&comunidadId=13&idCiudad=28079";
        assertEquals(rebuilt, loaded(web));
        // Fetching the rebuilt URL confirms the server marks Madrid as the favourite city.
        assertTrue(fetch(rebuilt).contains("<b>Tu ciudad:</b> Madrid"));
    }

    @Test
    public void traffic_loadsRegionPageUnderAnOpenHeader() {
        saveConfiguration(MADRID, "es");
        ActivityController<NoCollapseWebViewActivity> traffic = fromSettingsDrawer(R.string.traffic_id, NoCollapseWebViewActivity.class);
        // The drawer passes the bare traffic URL (see the toolbar test); the screen appends the
        // region's comunidadId.
        String page = APIGlobals.URL_TRAFFIC + "?comunidadId=13";
        assertEquals(page, loaded(traffic.get().findViewById(R.id.webview_simple)));
        idleUntil("the traffic page check", () -> server().requests().contains("HEAD /web/dgt/trafico?comunidadId=13"));
        assertTrue(fetch(page).contains("M-30"));
        AppBarLayout appBar = traffic.get().findViewById(R.id.app_bar_layout);
        // A scroll flag value of 0 means the toolbar does not scroll away, so the header stays
        // open.
        assertEquals(0, ((AppBarLayout.LayoutParams) appBar.getChildAt(0).getLayoutParams()).getScrollFlags());
        assertEquals("TRAFICO_es_Madrid_RTVENEWS", last(StatsManage.views));
    }

    @Test
    public void leisure_listsProvinces_pickLoadsProvincePage_spinnerChangesIt() {
        saveConfiguration(CATALUNA, "es");
        ActivityController<SimpleWebViewActivity> leisure = fromSettingsDrawer(R.string.leisure_id, SimpleWebViewActivity.class);
        ListView list = leisure.get().findViewById(R.id.listProvinces);
        idleUntil("the provinces", () -> list.getAdapter() != null);
        // Until a province is picked, no page is loaded and the province list is shown instead.
        assertNull(loaded(leisure.get().findViewById(R.id.webview_simple)));
        assertEquals(View.VISIBLE, leisure.get().findViewById(R.id.provincesSelector).getVisibility());
        // The server answers four provinces for comunidadId=09, which is CATALUNA's state uid.
        assertEquals(4, list.getAdapter().getCount());
        assertTrue(server().requests().contains("GET /regiones/provincias.json?comunidadId=09&lang=es"));

        // Picking a province saves it and reopens the screen on its page.
        list.getOnItemClickListener().onItemClick(list, null, 1, 1);
        SharedPreferences prefs = context().getSharedPreferences("RTVE_NEWS", Context.MODE_PRIVATE);
        assertEquals("girona", prefs.getString("leasure_city", null));
        assertTrue(leisure.get().isFinishing());
        ActivityController<SimpleWebViewActivity> girona = next(leisure, SimpleWebViewActivity.class);
        assertEquals(APIGlobals.URL_LEISURE + "/girona", loaded(girona.get().findViewById(R.id.webview_simple)));
        Spinner spinner = girona.get().findViewById(R.id.spinner);
        idleUntil("the province spinner", () -> spinner.getAdapter() != null);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        // The spinner starts on the saved province, position 1, matching the pick above.
        assertEquals(1, spinner.getSelectedItemPosition());
        assertTrue(fetch(APIGlobals.URL_LEISURE + "/girona").contains("Temps de Flors"));

        // The spinner changes it later.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 2, 2);
        assertEquals("lleida", prefs.getString("leasure_city", null));
        ActivityController<SimpleWebViewActivity> lleida = next(girona, SimpleWebViewActivity.class);
        assertEquals(APIGlobals.URL_LEISURE + "/lleida", loaded(lleida.get().findViewById(R.id.webview_simple)));
    }

    @Test
    public void leisure_withoutProvincesOfTheRegion_listsNoneAndLoadsNoPage() {
        saveConfiguration(MADRID, "es");
        // Forces a state uid the server has no provinces for, which overrides MADRID's uid in the
        // request.
        APIGlobals.STATE_UID_WV = "99";
        ActivityController<SimpleWebViewActivity> leisure = fromSettingsDrawer(R.string.leisure_id, SimpleWebViewActivity.class);
        idleUntil("the provinces request", () -> server().requests().contains("GET /regiones/provincias.json?comunidadId=99&lang=es"));
        // The request is sent before its answer is handled; one more idle lets the empty answer
        // reach the screen before the asserts.
        idle();
        ListView list = leisure.get().findViewById(R.id.listProvinces);
        assertNull(list.getAdapter());
        assertEquals(View.GONE, leisure.get().findViewById(R.id.provincesSelector).getVisibility());
        assertNull(loaded(leisure.get().findViewById(R.id.webview_simple)));
        // The progress bar must also be hidden, or an empty region would look like an endless
        // load.
        assertEquals(View.GONE, leisure.get().findViewById(R.id.pb_webviewloader).getVisibility());
    }

    @Test
    public void sportsResults_showsNowFinishedAll_resultLinksOpenResultScreens() {
        saveConfiguration(MADRID, "es");
        ActivityController<SportsDetailsActivity> sports = fromSettingsDrawer(R.string.sports_results_id, SportsDetailsActivity.class);
        WebView web = sports.get().findViewById(R.id.webview_simple);
        TabLayout tabs = sports.get().findViewById(R.id.tabs);
        // Tabs 0, 1 and 2 load the now, finished and all result pages into the same WebView.
        assertEquals(APIGlobals.URL_SR_NOW, loaded(web));
        tabs.getTabAt(1).select();
        assertEquals(APIGlobals.URL_SR_FINISH, loaded(web));
        tabs.getTabAt(2).select();
        assertEquals(APIGlobals.URL_SR_ALL, loaded(web));
        // Waits for the HEAD check of the last tab's page so the analytics view for the screen is
        // in.
        idleUntil("the page checks", () -> server().requests().contains("HEAD /web/resultados/todos"));
        assertEquals("RD_es_Madrid_RTVENEWS", last(StatsManage.views));

        // A match link taken from the all-results page opens a NavigationSportResultActivity, and
        // a competition link inside that page opens another one.
        String match = first(links(APIGlobals.URL_SR_ALL), "/webview/partido/1003");
        assertTrue(tap(web, match));
        ActivityController<NavigationSportResultActivity> result = next(sports, NavigationSportResultActivity.class);
        WebView resultWeb = result.get().findViewById(R.id.webview_simple);
        assertEquals(match, loaded(resultWeb));

        String competition = first(links(match), "/webview/competicion/liga");
        tap(resultWeb, competition);
        ActivityController<NavigationSportResultActivity> league = next(result, NavigationSportResultActivity.class);
        assertEquals(competition, loaded(league.get().findViewById(R.id.webview_simple)));
    }

    @Test
    public void webScreens_failedPageCheckShowsNoConnectionPanel_retryTriesAgain() {
        saveConfiguration(MADRID, "es");
        // A saved province lets the leisure screen go straight to a page, so it has a page check
        // that can fail.
        context().getSharedPreferences("RTVE_NEWS", Context.MODE_PRIVATE).edit().putString("leasure_city", "madrid").commit();
        // 0 is a marker entry for the results screen that is reached through a match link rather
        // than the drawer.
        int[] entries = {R.string.weather_id, R.string.traffic_id, R.string.leisure_id, R.string.sports_results_id, 0};
        for (int entry : entries) {
            ActivityController<InappConfigurationActivity> settings = openSettings();
            // Stopped after the settings screen has loaded, so only the opened screen's page check
            // fails.
            AppTestSupport.stopServer();
            ActivityController<? extends Activity> screen;
            if (entry != 0) {
                screen = fromDrawer(settings, entry, Activity.class);
            } else {
                // A results screen, opened from a results link.
                ActivityController<SportsDetailsActivity> sports = fromDrawer(settings, R.string.sports_results_id, SportsDetailsActivity.class);
                // Builds a match link from the now-page URL, because with the server down no page
                // can be fetched for links.
                tap(sports.get().findViewById(R.id.webview_simple), APIGlobals.URL_SR_NOW.replace("directo", "webview/partido/1001"));
                screen = next(sports, NavigationSportResultActivity.class);
            }
            String name = screen.get().getClass().getSimpleName();
            View panel = screen.get().findViewById(R.id.ll_noweb);
            idleUntil("the no-connection panel on " + name, () -> panel.getVisibility() == View.VISIBLE);
            // The screen name is the assertion message, so a failure shows which of the five
            // screens broke.
            assertEquals(name, View.GONE, webViewOf(screen.get()).getVisibility());

            // server() is called again here, before the retry, as in
            // settings_failedRegionLoad_offersRetry; the retry is then expected to send a HEAD
            // request.
            server();
            screen.get().findViewById(R.id.btn_retry).performClick();
            Activity again = screen.get();
            // Some screens retry by finishing and starting a fresh copy of themselves, so the
            // assertions follow that copy when there is one.
            if (screen.get().isFinishing()) {
                again = next(screen, screen.get().getClass()).get();
            }
            idleUntil("the page check on " + name, () -> server().requests().stream().anyMatch(r -> r.startsWith("HEAD ")));
            // Ten rounds of 20 ms sleeps and idles, about 200 ms, give the page check's answer
            // time to hide the panel.
            for (int i = 0; i < 10; i++) {
                sleep(20);
                idle();
            }
            assertEquals(name, View.GONE, again.findViewById(R.id.ll_noweb).getVisibility());
            assertEquals(name, View.VISIBLE, webViewOf(again).getVisibility());
            // Checks the retried URL really answers 200 over HTTP, not just that a URL was loaded.
            assertEquals(name, 200, status(loaded(webViewOf(again))));
        }
    }

    @Test
    public void webScreens_toolbarOpensDrawer_drawerEntryOpensNextScreen() {
        saveConfiguration(MADRID, "es");
        ActivityController<WeatherWebViewActivity> weather = fromSettingsDrawer(R.string.weather_id, WeatherWebViewActivity.class);
        DrawerLayout drawer = weather.get().findViewById(R.id.drawer_layout);
        // The toolbar's home item is android.R.id.home; settle() then runs the drawer animation so
        // isDrawerOpen reflects the end state.
        assertTrue(weather.get().onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        settle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        // Back closes the drawer first.
        weather.get().onBackPressed();
        settle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(weather.get().isFinishing());

        tapDrawerEntry(weather.get(), R.string.traffic_id);
        Intent intent = shadowOf(weather.get()).getNextStartedActivity();
        assertEquals(NoCollapseWebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The drawer sends the bare traffic URL in the url extra; the traffic screen adds the
        // region itself.
        assertEquals(APIGlobals.URL_TRAFFIC, intent.getStringExtra("url"));
    }

    // endregion

    // region settings and push (issue 12)

    @Test
    public void settings_showsSavedChoices_regionChangeReloadsSectionsAndLanguages() {
        saveConfiguration(MADRID, "es");
        InappConfigurationActivity settings = openSettings().get();
        // The version text, region, language, location and alert switches and checked sections all
        // come from the saved configuration.
        assertEquals("v1.0", ((TextView) settings.findViewById(R.id.versionText)).getText().toString());
        Spinner spinner = settings.findViewById(R.id.spinner);
        assertEquals("Madrid", ((States.State) spinner.getSelectedItem()).getTitle());
        assertTrue(((RadioButton) settings.findViewById(R.id.spanish_lang)).isChecked());
        // Madrid offers no Catalan option; switching to CATALUNA below makes it appear.
        assertEquals(View.GONE, settings.findViewById(R.id.catalan_lang).getVisibility());
        assertFalse(((CompoundButton) settings.findViewById(R.id.location_switch)).isChecked());
        assertTrue(((CompoundButton) settings.findViewById(R.id.alert_switch)).isChecked());
        assertEquals(new HashSet<>(Arrays.asList("Noticias", "Deportes", "Cultura")), checked(settings));

        selectRegion(settings, CATALUNA);
        idleUntil("the sections of the new region", () -> titles(settings).equals(Arrays.asList("Noticias", "Deportes")));
        // The section answer arrives before later ones such as the language options, so drain()
        // waits for those too.
        drain();
        assertTrue(server().requests().contains("GET /api/tematicas/2009/hijos.json"));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.catalan_lang).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.french_lang).getVisibility());
        assertTrue(((RadioButton) settings.findViewById(R.id.spanish_lang)).isChecked());
    }

    @Test
    public void settings_save_writesConfiguration_sendsSectionTags_returnsHome() {
        saveConfiguration(MADRID, "es");
        ActivityController<InappConfigurationActivity> controller = openSettings();
        InappConfigurationActivity settings = controller.get();
        selectRegion(settings, CATALUNA);
        idleUntil("the sections of the new region", () -> titles(settings).equals(Arrays.asList("Noticias", "Deportes")));
        // drain() here lets the languages and sections of the new region settle before the boxes
        // are changed, so no late answer undoes the changes.
        drain();
        for (CheckBox box : boxes(settings)) {
            // Every box but Deportes is checked; with the two sections of the new region, only
            // Noticias is left to save.
            box.setChecked(!box.getText().toString().equals("Deportes"));
        }
        // Opening the screen already sent tags, so the list is cleared to make its last entry come
        // from the save.
        PushManager.sentTags.clear();
        settings.findViewById(R.id.save).performClick();
        idle();

        LocalConfiguration saved = ConfigurationRepository.getLocalConfig(context());
        assertEquals(CATALUNA, saved.getState().getId());
        // Saving CATALUNA sets the state uid that the web screens use as comunidadId.
        assertEquals("09", APIGlobals.STATE_UID_WV);
        List<String> titles = new ArrayList<>();
        for (Object section : saved.getNotifications().getSections()) {
            titles.add(((Section) section).getTitle());
        }
        assertEquals(Arrays.asList("Noticias"), titles);
        // The tag value is the list of saved notification section ids, so it has to match
        // notificationIds() exactly.
        assertEquals(notificationIds(), last(PushManager.sentTags).get("RTVE-News-Secciones"));
        assertFalse(GCMRegistrar.getRegistrationId(context()).isEmpty());
        assertTrue(settings.isFinishing());
        Intent intent = shadowOf(settings).peekNextStartedActivity();
        // peek leaves the intent in place for next() below, which consumes it to start Home.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // Home follows the new region: its drawer and its feed.
        HomeActivity home = next(controller, HomeActivity.class).get();
        // Home asks for the feed of the new region's section; the drawer header then shows the new
        // region's title.
        idleUntil("the feed of the new region", () -> server().requests().contains("GET /api/tematicas/3091/noticias.json?page=1&size=1&lang=es"));
        assertEquals("Cataluña", ((TextView) home.findViewById(R.id.textViewRegion)).getText().toString());
    }

    @Test
    public void settings_saveKeepsLeisureProvinceUnlessTheRegionChanges() {
        saveConfiguration(MADRID, "es");
        SharedPreferences prefs = context().getSharedPreferences("RTVE_NEWS", Context.MODE_PRIVATE);
        // A saved province is kept if the region is saved unchanged, and replaced by an empty
        // string when it changes.
        prefs.edit().putString("leasure_city", "madrid").commit();
        InappConfigurationActivity same = openSettings().get();
        same.findViewById(R.id.save).performClick();
        assertEquals("madrid", prefs.getString("leasure_city", null));

        InappConfigurationActivity other = openSettings().get();
        selectRegion(other, CATALUNA);
        idleUntil("the sections of the new region", () -> titles(other).equals(Arrays.asList("Noticias", "Deportes")));
        drain();
        other.findViewById(R.id.save).performClick();
        assertEquals("", prefs.getString("leasure_city", null));
    }

    @Test
    public void push_registersAndShowsTheTitleOfReceivedMessages() {
        saveConfiguration(MADRID, "es");
        Intent launch = new Intent(context(), InappConfigurationActivity.class);
        // A push payload in the launch intent is shown as a dialog when the screen starts.
        launch.putExtra("PUSH_RECEIVE_EVENT", "{\"title\":\"Aviso de última hora\"}");
        ActivityController<InappConfigurationActivity> controller = Robolectric.buildActivity(InappConfigurationActivity.class, launch).setup();
        InappConfigurationActivity settings = controller.get();
        idle();
        // Startup runs once, with the push app id, and a registration id made from the package
        // name and sender id is stored.
        assertEquals(Arrays.asList("PUSHWOOSH_APP_ID"), PushManager.startups);
        assertEquals("gcm-es.sytenex.rtve_news-GCM_SENDER_ID", GCMRegistrar.getRegistrationId(context()));
        assertEquals(notificationIds(), last(PushManager.sentTags).get("RTVE-News-Secciones"));
        assertEquals(Arrays.asList("Aviso de última hora"), pushMessages());
        // The extra is removed after it is shown, so the same message is not shown again for the
        // same intent.
        assertFalse(settings.getIntent().hasExtra("PUSH_RECEIVE_EVENT"));

        // A message delivered while the screen is running is shown too, after the first one.
        PushManager.deliverMessage(settings, "{\"title\":\"Segundo aviso\"}");
        idle();
        assertEquals(Arrays.asList("Aviso de última hora", "Segundo aviso"), pushMessages());

        // After a save, the Home in front shows the next message, once.
        settings.findViewById(R.id.save).performClick();
        HomeActivity home = next(controller, HomeActivity.class).get();
        // Destroying the settings screen leaves Home as the only receiver, so exactly one more
        // dialog proves the message is shown once.
        controller.stop().destroy();
        PushManager.deliverMessage(home, "{\"title\":\"Tercer aviso\"}");
        idle();
        assertEquals(Arrays.asList("Aviso de última hora", "Segundo aviso", "Tercer aviso"), pushMessages());
    }

    @Test
    public void settings_drawerAndAnalytics() {
        saveConfiguration(MADRID, "es");
        ActivityController<WeatherWebViewActivity> weather = fromSettingsDrawer(R.string.weather_id, WeatherWebViewActivity.class);
        tapDrawerEntry(weather.get(), R.string.config_id);
        ActivityController<InappConfigurationActivity> settings = next(weather, InappConfigurationActivity.class);
        // Reaching settings through the weather drawer records its own analytics view.
        assertEquals("CONFIGURACION_es_Madrid_RTVENEWS", last(StatsManage.views));

        DrawerLayout drawer = settings.get().findViewById(R.id.drawer_layout);
        assertTrue(settings.get().onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        settle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        settings.get().onBackPressed();
        settle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The home entry of the settings drawer must start HomeActivity.
        tapDrawerEntry(settings.get(), R.string.home_id);
        Intent home = shadowOf(settings.get()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void settings_failedRegionLoad_offersRetry() {
        saveConfiguration(MADRID, "es");
        // Stopped before the screen opens, so the region request itself fails and the dialog
        // appears.
        AppTestSupport.stopServer();
        InappConfigurationActivity settings = Robolectric.buildActivity(InappConfigurationActivity.class).setup().get();
        idleUntil("the network problem dialog", () -> settings.getSupportFragmentManager().findFragmentByTag("NetworkProblemDialog") != null);
        NetworkProblemDialog dialog = (NetworkProblemDialog) settings.getSupportFragmentManager().findFragmentByTag("NetworkProblemDialog");
        Spinner spinner = settings.findViewById(R.id.spinner);
        // With no answer the region spinner has no adapter at all.
        assertNull(spinner.getAdapter());

        server();
        // The retry button is inside the dialog's own view, so it is found through getDialog().
        dialog.getDialog().findViewById(R.id.try_again_button).performClick();
        idleUntil("the regions", () -> spinner.getAdapter() != null);
        assertEquals("Madrid", ((States.State) spinner.getSelectedItem()).getTitle());
    }

    @Test
    public void push_failedTagSendIsRetriedByTheNextScreen() {
        saveConfiguration(MADRID, "es");
        // Every tag send fails while this error is set, so nothing is recorded.
        PushManager.sendTagsError = new PushWooshException("service unreachable");
        openSettings();
        assertTrue(PushManager.sentTags.isEmpty());

        PushManager.sendTagsError = null;
        openSettings();
        // The second screen sends the tags that failed before; the third sends nothing new, so
        // exactly one send is recorded.
        assertEquals(1, PushManager.sentTags.size());
        openSettings();
        assertEquals(1, PushManager.sentTags.size());
    }

    // endregion

    /** Opens the settings screen (its regions and sections loaded), then the entry of its drawer. */
    private static <T extends Activity> ActivityController<T> fromSettingsDrawer(int entry, Class<T> expected) {
        // Returns the controller of the started screen, already set up and added to sActivities.
        return fromDrawer(openSettings(), entry, expected);
    }

    /**
     * Taps the drawer entry on the settings screen, then fails unless the activity it starts is of
     * the expected class.
     */
    private static <T extends Activity> ActivityController<T> fromDrawer(ActivityController<InappConfigurationActivity> settings, int entry, Class<T> expected) {
        tapDrawerEntry(settings.get(), entry);
        return next(settings, expected);
    }

    private static ActivityController<InappConfigurationActivity> openSettings() {
        // Each new settings screen is added to sActivities so settle() draws it with the others.
        ActivityController<InappConfigurationActivity> settings = Robolectric.buildActivity(InappConfigurationActivity.class).setup();
        sActivities.add(settings.get());
        Spinner spinner = settings.get().findViewById(R.id.spinner);
        // The screen is ready only once both the region spinner and the section checkboxes are
        // filled, since the two come from separate requests.
        idleUntil("the settings", () -> spinner.getAdapter() != null && !boxes(settings.get()).isEmpty());
        drain();
        settle();
        return settings;
    }

    /** Idles until the app has stopped asking the stub, so late answers are in. */
    private static void drain() {
        // Repeats rounds of ten 20 ms sleeps and idles until a round ends with the same request
        // count it started with, so it returns only after about 200 ms with no new request. With
        // no requests at all, the first round still runs, because seen starts at -1.
        int seen = -1;
        while (seen != server().requests().size()) {
            seen = server().requests().size();
            for (int i = 0; i < 10; i++) {
                sleep(20);
                idle();
            }
        }
    }

    /** Opens the drawer and taps its entry, as a user would. */
    private static void tapDrawerEntry(Activity activity, int entry) {
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        // The drawer must be open and laid out before its rows can take touches.
        settle();
        // Entries are matched on the id string behind the resource, not on their titles.
        String id = context().getString(entry);
        ListView menu = activity.findViewById(R.id.menu_items_list);
        View row = null;
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((es.sytenex.rtve_news.models.view.Section) menu.getAdapter().getItem(i)).getId().equals(id)) {
                // getView builds a fresh row with the adapter's own setup, so the tap reaches
                // whatever touch handling the adapter gives each row. If several rows match, the
                // last one is used.
                row = menu.getAdapter().getView(i, null, menu).findViewById(R.id.layoutItem);
            }
        }
        assertNotNull("no drawer entry " + id, row);
        // A down and then an up event make a full tap on the row, not a list item click.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        settle();
    }

    /** The ids of the saved notification sections. */
    private static List<String> notificationIds() {
        // The ids are read back from the saved configuration, so they match what the last save or
        // startup stored.
        List<String> ids = new ArrayList<>();
        for (Object section : ConfigurationRepository.getLocalConfig(context()).getNotifications().getSections()) {
            ids.add(((Section) section).getId());
        }
        return ids;
    }

    /** Pauses the screen and starts the activity it started last, as Android would. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> ActivityController<T> next(ActivityController<? extends Activity> from, Class<T> expected) {
        // getNextStartedActivity consumes the intent, so a second call for the same start returns
        // null and fails the assertion.
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        assertNotNull(from.get().getClass().getSimpleName() + " started no activity", intent);
        // The current screen is paused before the new one starts, as Android does when one
        // activity opens another.
        from.pause();
        try {
            // The class comes from the intent's component, so a wrong target fails the
            // assignability check below rather than failing later with an odd cast error.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            assertTrue(cls.getName(), expected.isAssignableFrom(cls));
            ActivityController<T> controller = (ActivityController<T>) Robolectric.buildActivity(cls, intent).setup();
            sActivities.add(controller.get());
            return controller;
        } catch (ClassNotFoundException e) {
            // A missing class is reported as a test failure rather than a checked exception.
            throw new AssertionError(e);
        }
    }

    private static void selectRegion(InappConfigurationActivity settings, String id) {
        Spinner spinner = settings.findViewById(R.id.spinner);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (((States.State) spinner.getAdapter().getItem(i)).getId().equals(id)) {
                // settle() after the selection lets the spinner's listener run and start loading
                // the new region.
                spinner.setSelection(i);
                settle();
                return;
            }
        }
        // Reached only when no region in the adapter has the id.
        throw new AssertionError("no region " + id);
    }

    private static List<CheckBox> boxes(Activity settings) {
        // Every child of the notifications group is cast to CheckBox; any other child view would
        // throw ClassCastException.
        ViewGroup group = settings.findViewById(R.id.notifications);
        List<CheckBox> boxes = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            boxes.add((CheckBox) group.getChildAt(i));
        }
        return boxes;
    }

    private static List<String> titles(Activity settings) {
        List<String> titles = new ArrayList<>();
        for (CheckBox box : boxes(settings)) {
            titles.add(box.getText().toString());
        }
        return titles;
    }

    /**
     * A set, because the assertion compares checked titles without regard to order.
     */
    private static HashSet<String> checked(Activity settings) {
        HashSet<String> titles = new HashSet<>();
        for (CheckBox box : boxes(settings)) {
            if (box.isChecked()) {
                titles.add(box.getText().toString());
            }
        }
        return titles;
    }

    private static WebView webViewOf(Activity activity) {
        WebView web = activity.findViewById(R.id.webview_simple);
        // Most screens use webview_simple; the weather screen uses webview_detail.
        return web != null ? web : activity.findViewById(R.id.webview_detail);
    }

    private static String loaded(WebView web) {
        // Robolectric records the last URL given to loadUrl; it is null if nothing has been
        // loaded.
        return shadowOf(web).getLastLoadedUrl();
    }

    /** A tap on a link of the page: true when the screen handled it instead of the WebView. */
    private static boolean tap(WebView web, String url) {
        // Calls the screen's WebViewClient directly, as the WebView would for a link tap, and
        // returns its answer.
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    /** Lets posted work, layout and the drawer animations run, drawing the screens frame by frame. */
    private static void settle() {
        // Passes every activity opened in this test, so animations on screens below the top one
        // also finish.
        AppTestSupport.settle(sActivities.toArray(new Activity[0]));
    }

    /** The messages of the push dialogs shown so far, in order. */
    private static List<String> pushMessages() {
        List<String> messages = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only alert dialogs titled RTVE_NEWS count, and getShownDialogs keeps the order in
            // which they were shown.
            if (dialog instanceof AlertDialog && "RTVE_NEWS".equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                messages.add(shadowOf((AlertDialog) dialog).getMessage().toString());
            }
        }
        return messages;
    }

    private static <T> T last(List<T> list) {
        // An empty list throws IndexOutOfBoundsException, since get(-1) is asked for; a view or
        // tag that was never recorded fails here.
        return list.get(list.size() - 1);
    }

    private static String first(List<String> links, String part) {
        for (String link : links) {
            // Returns the first link containing the part; the failure message lists every link so
            // a layout change is easy to spot.
            if (link.contains(part)) {
                return link;
            }
        }
        throw new AssertionError("no link with " + part + " in " + links);
    }

    /** The links of a page, absolute, as the WebView hands them to the screen. */
    private static List<String> links(String page) {
        List<String> links = new ArrayList<>();
        // Only double-quoted href attributes are picked up.
        Matcher m = Pattern.compile("href=\"([^\"]+)\"").matcher(fetch(page));
        while (m.find()) {
            try {
                // &amp; is unescaped, and a relative href such as /webview/partido/1003 is
                // resolved against the page URL, keeping its host and port.
                links.add(new URL(new URL(page), m.group(1).replace("&amp;", "&")).toString());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        return links;
    }

    private static String fetch(String url) {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The \A delimiter makes the whole body one token; an empty body gives "".
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        } catch (Exception e) {
            throw new AssertionError(url, e);
        }
    }

    private static int status(String url) {
        try {
            // Opening the connection sends a GET and returns its status code; any I/O error
            // becomes an AssertionError naming the URL.
            return ((java.net.HttpURLConnection) new URL(url).openConnection()).getResponseCode();
        } catch (Exception e) {
            throw new AssertionError(url, e);
        }
    }
}
