/*
 * Walks InitialConfigurationActivity through its three setup pages under Robolectric, with the
 * remote configuration saved and the stub server from AppTestSupport answering the region and
 * section requests. Page 1 animates the logo and then shows next1; page 2, a Config2Fragment,
 * fills a spinner of regions and language buttons and stores the choice in shared preferences and
 * APIGlobals; page 3, a Config3Fragment, lists the notification sections, and next3 saves a
 * LocalConfiguration and finishes with RESULT_OK. Two tests start from SplashActivity and hand the
 * setup's result back to it, covering the move to Home and leaving through back. Failure tests
 * stop the server or change APIGlobals.STATES_ID and count StateError events posted on the default
 * EventBus.
 */
package es.sytenex.rtve_news.views.initial_configuration;

import static es.sytenex.rtve_news.AppTestSupport.context;
import static es.sytenex.rtve_news.AppTestSupport.idle;
import static es.sytenex.rtve_news.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import es.sytenex.rtve_news.AppTestSupport;
import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.dialogs.NetworkProblemDialog;
import es.sytenex.rtve_news.models.api.APIGlobals;
import es.sytenex.rtve_news.models.api.ConfigurationRepository;
import es.sytenex.rtve_news.models.api.LocalConfiguration;
import es.sytenex.rtve_news.models.api.StateError;
import es.sytenex.rtve_news.models.api.States;
import es.sytenex.rtve_news.models.configuration.Section;
import es.sytenex.rtve_news.views.content.HomeActivity;
import es.sytenex.rtve_news.views.splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Issue 3: the three first-run setup pages, from the splash to Home. */
@RunWith(RobolectricTestRunner.class)
public class InitialConfigurationActivityTest {

    @Before
    public void setUp() {
        // Runs before every test so each starts from the state AppTestSupport.reset sets up, since
        // tests here stop the server and change static fields of APIGlobals and the default
        // locale.
        AppTestSupport.reset();
    }

    private static InitialConfigurationActivity open(Intent intent) {
        // setup takes the activity through create, start, resume and visible, so page 1's logo
        // animation has run by the time a test clicks next1.
        return Robolectric.buildActivity(InitialConfigurationActivity.class, intent).setup().get();
    }

    private static InitialConfigurationActivity open() {
        // The remote configuration must be saved before the activity is built.
        AppTestSupport.saveRemoteConfiguration();
        return open(new Intent(context(), InitialConfigurationActivity.class));
    }

    private static Fragment page(InitialConfigurationActivity a) {
        // The page on screen is whichever fragment sits in R.id.frame.
        return a.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling after the click lets fragment transactions and posted work finish before the
        // caller checks the page.
        idle();
    }

    private static Spinner awaitRegions(InitialConfigurationActivity a) {
        Spinner spinner = a.findViewById(R.id.spinner);
        // Regions arrive asynchronously; waiting for next2 to be enabled as well as for the
        // adapter means the page has finished handling them.
        idleUntil("the regions", () -> spinner.getAdapter() != null && a.findViewById(R.id.next2).isEnabled());
        return spinner;
    }

    private static void pick(Spinner spinner, String regionId) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // Matches on the region id rather than on the shown name, which changes with the
            // chosen language.
            if (((States.State) spinner.getAdapter().getItem(i)).getId().equals(regionId)) {
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        // An unknown id fails the test here instead of leaving the first region selected.
        throw new AssertionError("no region " + regionId);
    }

    private static String shown(Spinner spinner) {
        // Reads the name from the selected row view, so it reflects the translation now applied.
        return ((TextView) spinner.getSelectedView().findViewById(R.id.state_title)).getText().toString();
    }

    private static List<String> boxes(InitialConfigurationActivity a) {
        ViewGroup group = a.findViewById(R.id.notifications);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            // Every child of the notifications group is cast to CheckBox; any other view there
            // would throw.
            titles.add(((CheckBox) group.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    private static List<String> ids(List<Section> sections) {
        List<String> ids = new ArrayList<>();
        for (Section s : sections) {
            ids.add(s.getId());
        }
        return ids;
    }

    /** Counts the StateError events posted. */
    public static class StateErrors {
        /**
         * Raised by onEvent and read by the idleUntil condition in the failure test.
         */
        int count;

        /**
         * EventBus finds this handler by its onEvent name and parameter type once the object is
         * registered.
         */
        public void onEvent(StateError error) {
            count++;
        }
    }

    @Test
    public void page1SlidesTheLogoUpThenShowsNextWhichOpensPage2() {
        AppTestSupport.saveRemoteConfiguration();
        // Built without visible, so the logo animation is set but has not run yet.
        ActivityController<InitialConfigurationActivity> controller = Robolectric.buildActivity(
                InitialConfigurationActivity.class, new Intent(context(), InitialConfigurationActivity.class)).create().start().resume();
        InitialConfigurationActivity a = controller.get();
        View next = a.findViewById(R.id.next1);
        assertEquals(View.GONE, next.getVisibility());
        assertTrue(a.findViewById(R.id.news_rtve_moving).getAnimation() instanceof TranslateAnimation);
        // The logo slides for 1200 ms.
        assertEquals(1200, a.findViewById(R.id.news_rtve_moving).getAnimation().getDuration());

        // Shown, the animations run on the clock; Next appears once the logo is up.
        controller.visible();
        // Once the activity is visible, idle runs the animation to its end, which makes next1
        // appear.
        idle();
        assertEquals(View.VISIBLE, next.getVisibility());

        click(a, R.id.next1);
        assertTrue(page(a) instanceof Config2Fragment);
    }

    @Test
    public void page2ListsRegionsWithTheirLanguagesAndStoresRegionLanguageAndLocation() {
        InitialConfigurationActivity a = open();
        click(a, R.id.next1);
        Spinner spinner = awaitRegions(a);

        // The first region is chosen and its first translation (Spanish) checked and applied.
        assertEquals(3, spinner.getAdapter().getCount());
        assertEquals("Madrid", shown(spinner));
        assertEquals("es", context().getSharedPreferences("RTVE_NEWS", Context.MODE_PRIVATE).getString("langApp", null));
        // Madrid offers no Catalan button.
        assertEquals(View.GONE, a.findViewById(R.id.catalan_lang).getVisibility());

        pick(spinner, "2009");
        assertEquals("Cataluña", shown(spinner));
        // Choosing region 2009 shows the Catalan button and keeps French hidden.
        assertEquals(View.VISIBLE, a.findViewById(R.id.catalan_lang).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.french_lang).getVisibility());

        // Choosing Catalan stores "ca", changes the default locale and switches the spinner to the
        // region's Catalan name.
        click(a, R.id.catalan_lang);
        assertEquals("ca", context().getSharedPreferences("RTVE_NEWS", Context.MODE_PRIVATE).getString("langApp", null));
        assertEquals("ca", Locale.getDefault().getLanguage());
        assertEquals("Catalunya", shown(spinner));

        ((SwitchCompat) a.findViewById(R.id.location_switch)).setChecked(true);
        // next2 writes the choice to APIGlobals: region id, "09" in STATE_UID_WV and the location
        // flag set from the switch.
        click(a, R.id.next2);
        assertEquals("2009", APIGlobals.STATE_ID);
        assertEquals("09", APIGlobals.STATE_UID_WV);
        assertTrue(APIGlobals.LOCATION_ACTIVATED);
        assertTrue(page(a) instanceof Config3Fragment);
    }

    @Test
    public void page3ShowsTheRegionsConfiguredSectionsAlertChecksAllAndNextSavesTheConfiguration() {
        InitialConfigurationActivity a = open();
        click(a, R.id.next1);
        pick(awaitRegions(a), "2009");
        click(a, R.id.catalan_lang);
        click(a, R.id.next2);
        // next3 is enabled only after the region's sections have loaded.
        idleUntil("the sections", () -> a.findViewById(R.id.next3).isEnabled());

        // Cataluña has news and sports but no culture section; titles in the chosen language.
        assertEquals(Arrays.asList("Notícies", "Esports"), boxes(a));
        CheckBox first = (CheckBox) ((ViewGroup) a.findViewById(R.id.notifications)).getChildAt(0);
        // Boxes start disabled and unchecked; turning the alert switch on enables and checks them.
        assertFalse(first.isEnabled() || first.isChecked());
        ((SwitchCompat) a.findViewById(R.id.alert_switch)).setChecked(true);
        assertTrue(first.isEnabled() && first.isChecked());

        // next3 finishes the activity with RESULT_OK and the configuration as the
        // app_configuration extra, and saves it locally.
        click(a, R.id.next3);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertNotNull(shadowOf(a).getResultIntent().getSerializableExtra("app_configuration"));
        LocalConfiguration saved = ConfigurationRepository.getLocalConfig(context());
        assertEquals("2009", saved.getState().getId());
        assertEquals("Catalunya", saved.getState().getTranslated());
        assertEquals("ca", saved.getLanguage().getId());
        // Saved sections are the home id, the region's two sections, then the fixed ids in this
        // order.
        assertEquals(Arrays.asList(a.getString(R.string.home_id), "3091", "3092", a.getString(R.string.multimedia_id),
                a.getString(R.string.weather_id), a.getString(R.string.traffic_id), a.getString(R.string.leisure_id),
                a.getString(R.string.sports_results_id), a.getString(R.string.config_id), a.getString(R.string.opinion_id)),
                ids(saved.getSections()));
        assertEquals(Arrays.asList("3094", "3095"), ids(saved.getMultimedias()));
        // Both region sections are saved as notification sections because the alert switch checked
        // them.
        assertEquals(Arrays.asList("3091", "3092"), ids(saved.getNotifications().getSections()));
    }

    @Test
    public void firstRunFromTheSplashThroughThreePagesOpensHomeWithTheRegionPicked() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash starts the setup for a result once its own loading is done.
        idleUntil("the setup", () -> shadowOf(splash).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(splash).getNextStartedActivityForResult();
        // Opens the setup with the very intent the splash sent so the result can be handed back to
        // it.
        InitialConfigurationActivity a = open(started.intent);

        click(a, R.id.next1);
        Spinner spinner = awaitRegions(a);
        // A region below the first one of the list (Galicia, which also has a section whose uid is
        // shorter than the configured names and matches none of them).
        String region = ((States.State) spinner.getAdapter().getItem(2)).getId();
        pick(spinner, region);
        click(a, R.id.next2);
        idleUntil("the sections", () -> a.findViewById(R.id.next3).isEnabled());
        click(a, R.id.next3);

        // Handing the result to the splash makes it start HomeActivity.
        shadowOf(splash).receiveResult(started.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        LocalConfiguration saved = ConfigurationRepository.getLocalConfig(context());
        assertEquals(region, saved.getState().getId());
        assertEquals(region, APIGlobals.STATE_ID);
        assertTrue(ids(saved.getSections()).containsAll(Arrays.asList("3121", "3123")));
        // No notification sections are saved because the alert switch was never turned on.
        assertTrue(saved.getNotifications().getSections().isEmpty());
    }

    @Test
    public void backGoesToThePreviousPageAndOnPage1ClosesTheAppThroughTheSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleUntil("the setup", () -> shadowOf(splash).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(splash).getNextStartedActivityForResult();
        InitialConfigurationActivity a = open(started.intent);
        click(a, R.id.next1);
        assertTrue(page(a) instanceof Config2Fragment);

        // Back on page 2 returns to page 1; back on page 1 finishes the activity.
        a.onBackPressed();
        idle();
        assertTrue(page(a) instanceof Config1Fragment);
        a.onBackPressed();
        idle();
        assertTrue(a.isFinishing());
        // Given the setup's result, the splash finishes too.
        shadowOf(splash).receiveResult(started.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        assertTrue(splash.isFinishing());

        // Opened again in the same process, the setup starts over on page 1.
        InitialConfigurationActivity again = open(new Intent(context(), InitialConfigurationActivity.class));
        assertTrue(page(again) instanceof Config1Fragment);
    }

    @Test
    public void failedRegionLoadOffersRetryOrLeavesNextDisabled() {
        InitialConfigurationActivity a = open();
        // The server is stopped before page 2 asks for the regions.
        AppTestSupport.stopServer();
        click(a, R.id.next1);
        idleUntil("the network problem dialog", () -> {
            NetworkProblemDialog d = (NetworkProblemDialog) a.getSupportFragmentManager().findFragmentByTag("NetworkProblemDialog");
            return d != null && d.getDialog() != null && d.getDialog().isShowing();
        });
        // The server is started again before Try again is tapped, so the retry loads the three
        // regions.
        AppTestSupport.server();
        ((NetworkProblemDialog) a.getSupportFragmentManager().findFragmentByTag("NetworkProblemDialog"))
                .getDialog().findViewById(R.id.try_again_button).performClick();
        assertEquals(3, awaitRegions(a).getAdapter().getCount());

        // An answer other than a network failure leaves the page without regions.
        StateErrors listener = new StateErrors();
        EventBus.getDefault().register(listener);
        // Set before the second activity is opened so that activity's region request uses it.
        APIGlobals.STATES_ID = "1";
        InitialConfigurationActivity other = open(new Intent(context(), InitialConfigurationActivity.class));
        click(other, R.id.next1);
        // Waits for at least one StateError instead of a network problem dialog.
        idleUntil("the failed region load", () -> listener.count > 0);
        // No adapter is set on the spinner and next2 stays disabled.
        assertNull(((Spinner) other.findViewById(R.id.spinner)).getAdapter());
        assertFalse(other.findViewById(R.id.next2).isEnabled());
        // Unregistered so the listener does not stay on the default bus for later tests.
        EventBus.getDefault().unregister(listener);
    }
}
