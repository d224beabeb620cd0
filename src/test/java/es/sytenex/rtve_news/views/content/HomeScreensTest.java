/*
 * Drives the home screen, the section lists and the left drawer under Robolectric against the stub
 * returned by server(), and checks what they show, what they request and which screens they start.
 * Screens are opened through open(), which keeps sActivities as a stack of controllers and pauses
 * and stops the previous top as a device would; settle() draws every controller in that stack, and
 * tearDown destroys them from the top down. Feeds arrive from the stub, so tests wait with
 * idleUntil on a condition, usually that a list's adapter exists or has been replaced. Request
 * checks go through requests(), which slices the stub's log from sFirstRequest so each test sees
 * only its own traffic. Expected ids are read from the same stub JSON the app loads, through
 * page(), firstNews() and firstMultimedia().
 */
package es.sytenex.rtve_news.views.content;

import static es.sytenex.rtve_news.AppTestSupport.context;
import static es.sytenex.rtve_news.AppTestSupport.idleUntil;
import static es.sytenex.rtve_news.AppTestSupport.server;
import static es.sytenex.rtve_news.AppTestSupport.sleep;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sytenex.apiclient.model.Multimedias;
import com.sytenex.stats.StatsManage;

import es.sytenex.rtve_news.AppTestSupport;
import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.adapters.HomeContentItemsAdapter;
import es.sytenex.rtve_news.adapters.MenuItemsAdapter;
import es.sytenex.rtve_news.adapters.SectionContentItemsAdapter;
import es.sytenex.rtve_news.dialogs.NetworkDialogCallback;
import es.sytenex.rtve_news.dialogs.NetworkProblemDialog;
import es.sytenex.rtve_news.dialogs.OptionsDialog;
import es.sytenex.rtve_news.models.api.APIGlobals;
import es.sytenex.rtve_news.models.api.AppConfiguration;
import es.sytenex.rtve_news.models.api.ConfigurationRepository;
import es.sytenex.rtve_news.models.api.LocalConfiguration;
import es.sytenex.rtve_news.models.content.ContentItem;
import es.sytenex.rtve_news.models.managers.SectionManager;
import es.sytenex.rtve_news.models.view.Item;
import es.sytenex.rtve_news.models.view.Section;
import es.sytenex.rtve_news.views.contact.ContactActivity;
import es.sytenex.rtve_news.views.content.a_la_carta.AlaCartaActivity;
import es.sytenex.rtve_news.views.content.sports_results.SportsDetailsActivity;
import es.sytenex.rtve_news.views.inapp_configuration.InappConfigurationActivity;
import es.sytenex.rtve_news.views.video.PlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Issue 5: Home, the section lists, the left drawer and the navigation between them. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    /**
     * The configuration saved in setUp; tests read its sections, state and language to build
     * expected ids, titles and the analytics suffix.
     */
    private LocalConfiguration mConfig;
    /** Requests the stub had answered before this test. */
    private static int sFirstRequest;
    /** The activities started by the test, the top one last; drawn while the test settles. */
    private static final List<ActivityController<? extends Activity>> sActivities = new ArrayList<>();

    /**
     * Runs before each test: resets shared support state, saves the configuration, makes any media
     * source playable, and records where this test's requests start in the stub log.
     */
    @Before
    public void setUp() {
        // Must come before saveConfiguration, so the configuration saved next is not cleared by
        // the reset.
        AppTestSupport.reset();
        // The returned object is kept because several tests compare the screens against it rather
        // than against literals.
        mConfig = AppTestSupport.saveConfiguration("2013", "es");
        // The device plays any stream it is given.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        // Static because requests() and the other request helpers are static; every later request
        // check slices the stub's log from this index.
        sFirstRequest = server().requests().size();
    }

    /**
     * Closes every screen the test opened, then lets late answers arrive so they are consumed
     * inside this test rather than leaking into the next.
     */
    @After
    public void tearDown() {
        // A test may leave the stub stopped. The screens close (their presenters leave the event
        // bus), and answers still on their way are delivered now, not in the next test.
        server();
        // Walks the stack from the top down, the reverse of the opening order.
        for (int i = sActivities.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = sActivities.get(i);
            // Only the top controller needs pause and stop; open() already paused and stopped each
            // lower one when something was started in front of it.
            if (i == sActivities.size() - 1) {
                controller.pause().stop();
            }
            controller.destroy();
        }
        // Cleared so the static stack starts empty in the next test; open() relies on that to know
        // there is no previous top.
        sActivities.clear();
        // Starting at -1 guarantees at least one round, since the request count is never negative.
        int seen = -1;
        // Each round idles ten times with 30 ms sleeps, and a further round runs only if the round
        // added requests; for example, counts 40 then 42 lead to a second round, and 42 then 42
        // stop. At most 10 rounds run.
        for (int round = 0; round < 10 && seen != server().requests().size(); round++) {
            seen = server().requests().size();
            for (int i = 0; i < 10; i++) {
                AppTestSupport.idle();
                sleep(30);
            }
        }
    }

    // ---------------------------------------------------------------------------------------
    // Jobs
    // ---------------------------------------------------------------------------------------

    @Test
    public void home_showsToolbarDrawerAndFeed_andPullToRefreshReloadsIt() {
        // startHome returns only once the home adapter exists and the screen has been drawn, so
        // the list below is already filled.
        HomeActivity home = startHome();

        // Toolbar: hamburger (home as up) opens the drawer; the search item is there.
        Toolbar toolbar = (Toolbar) home.findViewById(R.id.toolbar);
        // DISPLAY_HOME_AS_UP is one bit in the options mask; a non-zero AND means the up/hamburger
        // button is shown.
        assertTrue((home.getSupportActionBar().getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertNotNull(toolbar.getMenu().findItem(R.id.action_search));
        // Calls the handler directly with the platform home id, as a tap on the hamburger would.
        home.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // The drawer only moves while it is drawn, so without this settle isDrawerOpen would still
        // be false.
        settle();
        assertTrue(drawer(home).isDrawerOpen(GravityCompat.START));

        // One item per home section in the configured order, the multimedia strip (first and last
        // flagged, one per multimedia section), then the useful-info card.
        HomeContentItemsAdapter adapter = homeAdapter(home);
        // Five rows: Noticias and Deportes news, the two multimedia items (3134 first-flagged,
        // 3135 last-flagged) and the useful-info card id.
        List<String> expected = Arrays.asList(
                firstNews("3131"), firstNews("3132"), firstMultimedia("3134"), firstMultimedia("3135"),
                context().getString(R.string.info_util_id));
        assertEquals(expected, ids(adapter));
        assertEquals("Noticias", adapter.getItem(0).getSection());
        assertEquals("Deportes", adapter.getItem(1).getSection());
        assertTrue(adapter.getItem(2).isFirstMedia());
        assertTrue(adapter.getItem(3).isLastMedia());
        // 3133 is requested even though it adds no row: it is the empty section (see the
        // empty-section test), so its answer holds no item.
        for (String section : new String[]{"3131", "3132", "3133"}) {
            assertTrue(requested("GET /api/tematicas/" + section + "/noticias.json?page=1&size=1&lang=es"));
        }

        // The header row and the "see all" footer of the strip.
        RecyclerView list = list(home);
        // Row 3 is the last multimedia item, the one flagged isLastMedia, and only it shows the
        // "see all" footer.
        assertEquals(View.VISIBLE, row(list, 3).findViewById(R.id.lyFootALaCarta).getVisibility());
        row(list, 3).findViewById(R.id.lyFootALaCarta).performClick();
        // Robolectric records started intents; getNextStartedActivity pops the oldest one not yet
        // read.
        Intent alaCarta = shadowOf(home).getNextStartedActivity();
        assertEquals(AlaCartaActivity.class.getName(), alaCarta.getComponent().getClassName());

        // Pull to refresh asks every section again and replaces the list.
        int before = server().requests().size();
        ((SwipeRefreshLayout.OnRefreshListener) homeFragment(home)).onRefresh();
        // Refresh installs a new adapter instead of changing the old one, so the wait compares
        // identity with the adapter captured above.
        idleUntil("the refreshed feed", () -> homeAdapter(home) != adapter);
        assertEquals(expected, ids(homeAdapter(home)));
        // Slicing from the count taken before onRefresh keeps the first load's identical request
        // from satisfying this check.
        assertTrue(server().requests().subList(before, server().requests().size())
                .contains("GET /api/tematicas/3131/noticias.json?page=1&size=1&lang=es"));
    }

    /**
     * The useful-info card checks its weather widget with a HEAD request, shows it in a WebView,
     * and on retry checks again; its shortcut icons start web and sports screens.
     */
    @Test
    public void home_usefulInfoCard_checksWidgetWithHead_retriesAndOpensShortcuts() {
        HomeActivity home = startHome();
        // Fills the widget URL pattern with the state uid, the language and an empty third
        // argument, the same way the expected loaded URL is compared below.
        String widget = String.format(APIGlobals.URL_WEATHER_WIDGET, APIGlobals.STATE_UID_WV, "es", "");
        // The stub logs method plus path, so the base URL is cut off the full widget URL to match
        // its log entry.
        String head = "HEAD " + widget.substring(server().baseUrl().length());

        // Position 4 is the card, the last entry of the home list.
        View card = row(list(home), 4);
        // Both conditions are needed: the request can be logged before the card has switched the
        // WebView on.
        idleUntil("the widget check", () -> requested(head) && card.findViewById(R.id.webview).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, card.findViewById(R.id.ll_noweb).getVisibility());
        assertEquals(widget, shadowOf((WebView) card.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(mConfig.getState().getTitle(), ((TextView) card.findViewById(R.id.section_title)).getText().toString());

        // Retry redraws the card, which checks the widget again.
        int heads = count(head);
        card.findViewById(R.id.btn_retry).performClick();
        idleUntil("a second widget check", () -> count(head) > heads);

        // Shortcuts: traffic, leisure, sports results.
        View shortcuts = row(list(home), 4);
        shortcuts.findViewById(R.id.iv_show_traffic).performClick();
        Intent traffic = shadowOf(home).getNextStartedActivity();
        assertEquals(NoCollapseWebViewActivity.class.getName(), traffic.getComponent().getClassName());
        assertEquals(APIGlobals.URL_TRAFFIC, traffic.getStringExtra("url"));
        shortcuts.findViewById(R.id.iv_ocio).performClick();
        Intent leisure = shadowOf(home).getNextStartedActivity();
        assertEquals(SimpleWebViewActivity.class.getName(), leisure.getComponent().getClassName());
        assertEquals(APIGlobals.URL_LEISURE, leisure.getStringExtra("url"));
        shortcuts.findViewById(R.id.iv_sport_results).performClick();
        assertEquals(SportsDetailsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * When the widget check fails, the card hides the WebView and shows its no-connection layout
     * instead.
     */
    @Test
    public void home_usefulInfoCard_showsNoConnection_whenTheWidgetCheckFails() {
        // Points the widget at a path on the stub that the test expects to fail, before Home is
        // built so the card uses it.
        APIGlobals.URL_WEATHER_WIDGET = server().baseUrl() + "/web/missing?comunidadId=%s&locale=%s&idFavorito=%s";
        HomeActivity home = startHome();

        View card = row(list(home), 4);
        idleUntil("the failed widget check", () -> card.findViewById(R.id.ll_noweb).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, card.findViewById(R.id.webview).getVisibility());
    }

    /**
     * Sections named in the saved home order come first in that order, and any left out follow,
     * each appearing once.
     */
    @Test
    public void home_partialSectionOrder_keepsEverySectionOnce() {
        // Cultura (empty) and Deportes are ordered, Noticias is not: it follows them.
        AppConfiguration app = ConfigurationRepository.getAppConfig(context());
        // Written to the stored app configuration before Home starts, so the home list reads this
        // order.
        app.setHomeSectionsOrder(new ArrayList<>(Arrays.asList("cfg_cultura", "cfg_deportes")));
        ConfigurationRepository.setAppConfiguration(app, context());

        HomeActivity home = startHome();

        // Deportes (3132) now precedes Noticias (3131); Cultura adds no row as it is empty, and
        // the multimedia strip and card keep their places.
        assertEquals(Arrays.asList(firstNews("3132"), firstNews("3131"), firstMultimedia("3134"), firstMultimedia("3135"),
                context().getString(R.string.info_util_id)), ids(homeAdapter(home)));
    }

    /**
     * Opens a section list through a drawer tap, then checks the title, the icon, paging to the
     * last page and refresh.
     */
    @Test
    public void sectionList_fromDrawer_showsTitleAndIcon_pagesToTheLastPage_andRefreshes() {
        HomeActivity home = startHome();
        // The icon cache must hold 3131 before the tap, or the section screen would have no bitmap
        // to show in the check below.
        idleUntil("the drawer icon", () -> MenuItemsAdapter.menuIconsApi.containsKey("3131"));
        tapDrawerEntry(home, "3131");
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), intent.getComponent().getClassName());

        // Built from the intent the drawer actually started, so the real extras are used.
        ContentActivity section = open(Robolectric.buildActivity(ContentActivity.class, intent));
        assertEquals("Noticias", ((TextView) section.findViewById(R.id.section_title_text)).getText().toString());
        assertTrue(((ImageView) section.findViewById(R.id.iv_logo_section)).getDrawable() instanceof BitmapDrawable);
        idleUntil("the first page", () -> sectionAdapter(section) != null);

        // Page 1: 20 items and the loading row.
        ContentItem.Page first = page("3131", 1);
        SectionContentItemsAdapter adapter = sectionAdapter(section);
        // 20 items of page 1 (size=20) plus one loading row at the end.
        assertEquals(21, adapter.getItemCount());
        assertEquals(first.getItems().get(0).getId(), adapter.getItem(0).getId());
        assertTrue(requested("GET /api/tematicas/3131/noticias.json?page=1&size=20&lang=es"));

        // Scrolling to the end loads the last page and removes the loading row.
        int total = first.getTotal();
        list(section).scrollToPosition(20);
        settle();
        // Once page 2 is in and the loading row is gone, the count equals total, so this section's
        // items fit in two pages.
        idleUntil("the last page", () -> sectionAdapter(section).getItemCount() == total);
        // Page 1 filled positions 0 to 19, so position 20 holds the first item of page 2.
        assertEquals(page("3131", 2).getItems().get(0).getId(), sectionAdapter(section).getItem(20).getId());
        list(section).scrollToPosition(total - 1);
        settle();
        assertEquals(total, sectionAdapter(section).getItemCount());
        // Scrolling to the end again must not ask for a page beyond the total.
        assertFalse(requested("GET /api/tematicas/3131/noticias.json?page=3&size=20&lang=es"));

        // Refresh replaces the list with page 1 again.
        ((SwipeRefreshLayout.OnRefreshListener) sectionFragment(section)).onRefresh();
        // 21 again means page 1 plus the loading row, and a new adapter rules out the old full
        // list.
        idleUntil("the refreshed list", () -> sectionAdapter(section) != adapter && sectionAdapter(section).getItemCount() == 21);
        // The spinner must be switched off after the refresh answer.
        assertFalse(((SwipeRefreshLayout) section.findViewById(R.id.swipe_container)).isRefreshing());
    }

    @Test
    public void sectionList_emptySection_showsNoResults() {
        // 3133 is the section whose stub answer holds no items.
        ContentActivity section = startSection("3133");
        idleUntil("the empty page", () -> sectionAdapter(section) != null);

        SectionContentItemsAdapter adapter = sectionAdapter(section);
        // One row with a null item is how the adapter represents "no results".
        assertEquals(1, adapter.getItemCount());
        assertNull(adapter.getItem(0));
        // The row view itself is the TextView, with no wrapper layout.
        TextView noResults = (TextView) row(list(section), 0);
        assertEquals(context().getString(R.string.no_results), noResults.getText().toString());
        // The loading indicator is hidden even though the list is empty.
        assertEquals(View.GONE, section.findViewById(R.id.pb_content).getVisibility());
    }

    @Test
    public void sectionList_datesInADeviceLanguageWithTwoLetterMonthNames() {
        // Opened again by the system after the process ended, with no splash to set the app's
        // language: the device's (Chinese) names the months.
        Locale.setDefault(Locale.CHINESE);
        ContentActivity section = startSection("3131");
        idleUntil("the first page", () -> sectionAdapter(section) != null);
        String date = ((TextView) row(list(section), 0).findViewById(R.id.section_title)).getText().toString();
        // Expects two digits, a space, a month name of two or three non-space characters, a space
        // and four digits, which allows the two-character month names of the Chinese locale.
        assertTrue(date, date.matches("\\d\\d \\S{2,3} \\d{4}"));
    }

    /**
     * Covers an HTTP error, a network error with its retry dialog, and a failed load-more followed
     * by a refresh.
     */
    @Test
    public void sectionList_failedPageLoad_stopsTheSpinner_andTryAgainLoads() {
        // Unknown to the server (HTTP error): the load ends with no list.
        ContentActivity missing = startSection("3131", "9999");
        idleUntil("the failed load", () -> missing.findViewById(R.id.pb_content).getVisibility() == View.GONE);
        // No adapter means the failed answer never produced a list.
        assertNull(sectionAdapter(missing));

        // Server down (network error): the spinner stops and the retry dialog shows.
        AppTestSupport.stopServer();
        ContentActivity section = startSection("3131");
        // getLatestDialog can be null before anything is shown, so it is null-checked before
        // isShowing.
        idleUntil("the network dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, section.findViewById(R.id.pb_content).getVisibility());
        assertFalse(((SwipeRefreshLayout) section.findViewById(R.id.swipe_container)).isRefreshing());

        // Server back: "Try again" loads the page.
        server();
        ShadowDialog.getLatestDialog().findViewById(R.id.try_again_button).performClick();
        idleUntil("the page after trying again", () -> sectionAdapter(section) != null);
        // A full page 1 plus the loading row.
        assertEquals(21, sectionAdapter(section).getItemCount());

        // A load-more that fails and is closed: the next refresh replaces the list again.
        AppTestSupport.stopServer();
        // Position 20 is the loading row; reaching it asks for page 2.
        list(section).scrollToPosition(20);
        settle();
        idleUntil("the second network dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.close_button).performClick();
        // The stub is back before the refresh so it succeeds.
        server();
        // Captured before onRefresh so the wait can detect the replacement.
        SectionContentItemsAdapter before = sectionAdapter(section);
        ((SwipeRefreshLayout.OnRefreshListener) sectionFragment(section)).onRefresh();
        idleUntil("the refreshed list", () -> sectionAdapter(section) != before);
        // After a failed load-more, refresh still gives page 1 plus the loading row.
        assertEquals(21, sectionAdapter(section).getItemCount());
    }

    /**
     * Collapsing the app bar animates the logo and disables pull-to-refresh; expanding enables it
     * again.
     */
    @Test
    public void sectionList_logoMovesAndRefreshIsOff_whenTheAppBarCollapses() {
        ContentActivity section = startSection("3131");
        idleUntil("the first page", () -> sectionAdapter(section) != null);
        AppBarLayout appBar = (AppBarLayout) section.findViewById(R.id.app_bar_layout);
        View logo = section.findViewById(R.id.iv_logo);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) section.findViewById(R.id.swipe_container);

        // An offset 100 past the full scroll range stands for a completely collapsed bar.
        section.onOffsetChanged(appBar, -appBar.getTotalScrollRange() - 100);
        assertNotNull(logo.getAnimation());
        assertFalse(swipe.isEnabled());

        // Lets the logo animation run before the bar is expanded again.
        settle();
        // Offset 0 is the fully expanded bar.
        section.onOffsetChanged(appBar, 0);
        assertTrue(swipe.isEnabled());
    }

    /**
     * Taps on home rows open the detail, share, play audio in the bottom bar or open the video
     * player, depending on the row.
     */
    @Test
    public void listItems_openDetail_share_playAudioInTheBar_andOpenVideo() {
        HomeActivity home = startHome();
        RecyclerView list = list(home);
        HomeContentItemsAdapter adapter = homeAdapter(home);

        // A news item opens the detail screen with the item.
        row(list, 1).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(ContentDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail receives the item under the "ITEM" key, compared by id.
        assertEquals(adapter.getItem(1).getId(), ((Item) detail.getParcelableExtra("ITEM")).getId());

        // Share opens the chooser with the item's link and image.
        row(list, 0).findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the item's link built from its id, a newline, then its SEO image.
        assertEquals("http://www.news.example/n/" + adapter.getItem(0).getId() + "\n" + adapter.getItem(0).getImageSEO(),
                send.getStringExtra(Intent.EXTRA_TEXT));

        // An audio item plays in the bar.
        Item audio = adapter.getItem(3);
        row(list, 3).performClick();
        // The bar appears only after the frames are drawn.
        settle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.base_player).getVisibility());
        assertEquals(audio.getShortTitle(), ((TextView) home.findViewById(R.id.title_collapsed)).getText().toString());

        // A video item opens the video player.
        Item video = adapter.getItem(2);
        row(list, 2).performClick();
        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(video.getId(), player.getStringExtra(PlayerActivity.VIDEO_ID));

        // From a section list too: a news item opens the detail screen for a result.
        ContentActivity section = startSection("3131");
        idleUntil("the first page", () -> sectionAdapter(section) != null);
        row(list(section), 0).performClick();
        // A section list starts the detail for a result, unlike Home, which is what lets the
        // back-stack test send a result back.
        assertEquals(ContentDetailActivity.class.getName(),
                shadowOf(section).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /**
     * The drawer lists the saved sections, shows the region, loads icons, highlights Home and
     * starts the right screen for each entry.
     */
    @Test
    public void drawer_showsTheSavedSections_andRoutesEachEntry() {
        HomeActivity home = startHome();
        ListView menu = (ListView) home.findViewById(R.id.menu_items_list);
        MenuItemsAdapter adapter = (MenuItemsAdapter) menu.getAdapter();

        // The saved sections, the region label, the icons from the stub and Home highlighted.
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            ids.add(adapter.getItem(i).getId());
        }
        List<String> saved = new ArrayList<>();
        for (es.sytenex.rtve_news.models.configuration.Section s : mConfig.getSections()) {
            saved.add(s.getId());
        }
        // The drawer lists exactly the saved sections in their saved order.
        assertEquals(saved, ids);
        assertEquals(mConfig.getState().getTranslated(), ((TextView) home.findViewById(R.id.textViewRegion)).getText().toString());
        idleUntil("the section icons", () -> MenuItemsAdapter.menuIconsApi.containsKey("3131") && MenuItemsAdapter.menuIconsApi.containsKey("3132"));
        assertTrue(requested("GET /icons/noticias.png"));
        // menuRow builds a fresh row through getView, so the colours are those the adapter sets:
        // Home, the current screen, gets the selector grey and other sections dark grey.
        assertEquals(context().getResources().getColor(R.color.grey_leftmenu_selector), background(menuRow(home, home_id()), R.id.layoutItemSelect));
        assertEquals(context().getResources().getColor(R.color.dark_grey), background(menuRow(home, "3131"), R.id.layoutItemSelect));

        // Each entry goes where the navigation sends it.
        String[][] routes = {
                {"3132", ContentActivity.class.getName()},
                {context().getString(R.string.multimedia_id), AlaCartaActivity.class.getName()},
                {context().getString(R.string.weather_id), WeatherWebViewActivity.class.getName()},
                {context().getString(R.string.traffic_id), NoCollapseWebViewActivity.class.getName()},
                {context().getString(R.string.leisure_id), SimpleWebViewActivity.class.getName()},
                {context().getString(R.string.sports_results_id), SportsDetailsActivity.class.getName()},
                {context().getString(R.string.config_id), InappConfigurationActivity.class.getName()},
                {context().getString(R.string.opinion_id), ContactActivity.class.getName()},
        };
        for (String[] route : routes) {
            tapDrawerEntry(home, route[0]);
            Intent next = shadowOf(home).getNextStartedActivity();
            // The route id is the failure message, so a missing start names the entry.
            assertNotNull(route[0], next);
            assertEquals(route[0], route[1], next.getComponent().getClassName());
        }
        // Tapped again because the loop already consumed the first intent; this one checks the
        // "SECTION" extra.
        tapDrawerEntry(home, "3132");
        assertEquals("3132", ((Section) shadowOf(home).getNextStartedActivity().getParcelableExtra("SECTION")).getId());
        tapDrawerEntry(home, context().getString(R.string.weather_id));
        // The weather screen gets its URL under the "url_wheather" key.
        assertEquals(APIGlobals.URL_WEATHER_MAIN, shadowOf(home).getNextStartedActivity().getStringExtra("url_wheather"));

        // Home, on Home, stays.
        tapDrawerEntry(home, home_id());
        // No intent at all, and Home keeps running.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());
    }

    /**
     * Back first closes an open drawer, then asks before exiting; No keeps the app and Yes stops
     * audio, reports the close and finishes.
     */
    @Test
    public void exit_backClosesTheDrawer_thenAsks_noStays_yesStopsAudioAndCloses() {
        HomeActivity home = startHome();
        home.openDrawer();
        settle();
        home.onBackPressed();
        settle();
        assertFalse(drawer(home).isDrawerOpen(GravityCompat.START));
        // No dialog yet: this Back only closed the drawer.
        assertNull(ShadowDialog.getLatestDialog());

        // Audio playing, then Back asks; No keeps the app.
        row(list(home), 3).performClick();
        settle();
        home.onBackPressed();
        settle();
        answerNoToTheExitQuestion(home);

        // Yes stops the audio, reports the close and finishes.
        home.onBackPressed();
        settle();
        // Option 2 is the Yes button of the options dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_option2_bt).performClick();
        settle();
        assertTrue(home.isFinishing());
        // Exactly one close is counted for this exit.
        assertEquals(1, StatsManage.closes);
        assertEquals(View.GONE, home.findViewById(R.id.base_player).getVisibility());
    }

    /**
     * After a rotation the exit question is not shown again, and Back asks afresh.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void exit_questionUpWhenTheScreenRotates_closes_andBackAsksAgain() {
        HomeActivity home = startHome();
        // Index 0 is Home's controller, the only screen this test opened.
        ActivityController<HomeActivity> controller = (ActivityController<HomeActivity>) sActivities.get(0);
        home.onBackPressed();
        settle();

        // The copy the system restores has neither the texts nor the answers; Back asks again.
        home = controller.recreate().get();
        settle();
        // Every dialog shown so far must be closed on the recreated screen.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown.isShowing());
        }
        home.onBackPressed();
        settle();
        answerNoToTheExitQuestion(home);
    }

    /**
     * A NetworkProblemDialog show refused after state was saved is not lost, and showing the same
     * tags again after the background adds no second copy.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void dialogs_aShowRefusedOnceTheStateWasSavedIsNotLost_andNoneIsAddedTwiceAfterTheBackground() {
        HomeActivity home = startHome();
        ActivityController<HomeActivity> controller = (ActivityController<HomeActivity>) sActivities.get(0);
        // A one-element array so the anonymous callback can increment a count the test reads.
        final int[] retries = new int[1];
        NetworkDialogCallback retry = new NetworkDialogCallback() {
            public void onCloseClicked() { }
            public void onTryAgainClicked() { retries[0]++; }
        };

        // A network failure reported after the screen saved its state cannot show the dialog (as
        // a presenter shows it); the next failure does.
        controller.pause().stop().saveInstanceState(new Bundle());
        NetworkProblemDialog.newInstance(retry).show(home.getSupportFragmentManager(), "NetworkProblemDialog");
        // Brings the screen back to the foreground before the next show.
        controller.restart().resume();
        NetworkProblemDialog network = NetworkProblemDialog.newInstance(retry);
        network.show(home.getSupportFragmentManager(), "NetworkProblemDialog");
        settle();
        // This second failure is shown.
        assertTrue(network.getDialog() != null && network.getDialog().isShowing());

        // Up when the screen comes back from the background, neither dialog is added again.
        OptionsDialog options = OptionsDialog.newInstance(null);
        options.show(home.getSupportFragmentManager(), "OptionsDialog");
        settle();
        // A full background cycle before the repeated shows.
        controller.pause().stop().restart().resume();
        // Same tags as before; the originals must stay the ones showing.
        NetworkProblemDialog.newInstance(retry).show(home.getSupportFragmentManager(), "NetworkProblemDialog");
        OptionsDialog.newInstance(null).show(home.getSupportFragmentManager(), "OptionsDialog");
        settle();
        assertTrue(network.getDialog().isShowing() && options.getDialog().isShowing());

        // Try again answers every failure that waited on it.
        network.getDialog().findViewById(R.id.try_again_button).performClick();
        // Three shows used this callback (the refused one, the shown one and the one after the
        // background), so a single tap calls it three times.
        assertEquals(3, retries[0]);
    }

    /**
     * Result code 98465 makes a section list finish, and its own Home entry sends that code.
     */
    @Test
    public void backStack_result98465_unwindsSectionScreensToHome() {
        // A detail answering "go home" closes the section list that opened it.
        ContentActivity section = startSection("3131");
        idleUntil("the first page", () -> sectionAdapter(section) != null);
        // Row 0 of the section list starts the detail for a result.
        row(list(section), 0).performClick();
        Intent detail = shadowOf(section).getNextStartedActivityForResult().intent;
        // Answers the pending request as if the detail returned 98465.
        shadowOf(section).receiveResult(detail, 98465, null);
        assertTrue(section.isFinishing());
        // The section passes 5681 back as its own result while finishing.
        assertEquals(5681, shadowOf(section).getResultCode());

        // Home in the drawer of a section list answers "go home" itself.
        ContentActivity other = startSection("3132");
        idleUntil("the first page", () -> sectionAdapter(other) != null);
        // Tapping Home from a section list finishes it with 98465 rather than starting Home.
        tapDrawerEntry(other, home_id());
        assertTrue(other.isFinishing());
        assertEquals(98465, shadowOf(other).getResultCode());
    }

    @Test
    public void analytics_viewsOfHomeAndSectionList() {
        // Each view name ends with the language title, the state name and a fixed suffix.
        String tail = "_" + mConfig.getLanguage().getTitle() + "_" + APIGlobals.STATE_NAME + "_RTVENEWS";
        startHome();
        // The list is the failure message, so a miss shows what was recorded.
        assertTrue(StatsManage.views.toString(), StatsManage.views.contains("HOME" + tail));
        ContentActivity section = startSection("3132");
        idleUntil("the first page", () -> sectionAdapter(section) != null);
        // A section's view is named after its title, Deportes for 3132.
        assertTrue(StatsManage.views.toString(), StatsManage.views.contains("Deportes" + tail));
    }

    // ---------------------------------------------------------------------------------------
    // Helpers
    // ---------------------------------------------------------------------------------------

    /**
     * Runs the main looper for a second of frames and draws the started activities at each one,
     * as the screen would, so that the drawer slides (it moves while it is drawn).
     */
    /** The exit question is up with its text; No closes it and keeps the screen. */
    private static void answerNoToTheExitQuestion(HomeActivity home) {
        // Takes the most recent dialog, which must be the exit question just shown by Back.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(context().getString(R.string.exit_message),
                ((TextView) dialog.findViewById(R.id.dialog_options_message)).getText().toString());
        // Option 1 is the No button; it must close the dialog and leave Home running.
        dialog.findViewById(R.id.dialog_option1_tv).performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
    }

    /**
     * Draws every activity still in the stack, not just the top, so screens behind it also finish
     * their frames.
     */
    private static void settle() {
        AppTestSupport.settle(sActivities.stream().map(ActivityController::get).toArray(Activity[]::new));
    }

    /**
     * Opens Home through the stack, waits for its feed adapter, then draws it so rows can be
     * looked up.
     */
    private HomeActivity startHome() {
        HomeActivity home = open(Robolectric.buildActivity(HomeActivity.class));
        idleUntil("the home feed", () -> homeAdapter(home) != null);
        settle();
        return home;
    }

    /**
     * Starts an activity in front of the one the test opened before, which pauses and stops (and,
     * when it is finishing, is destroyed), as on a device.
     */
    private static <T extends Activity> T open(ActivityController<T> controller) {
        // Only the previous top is paused and stopped; lower entries were handled when they were
        // covered.
        if (!sActivities.isEmpty()) {
            ActivityController<? extends Activity> top = sActivities.get(sActivities.size() - 1);
            top.pause().stop();
            // A finishing screen is destroyed and dropped so tearDown does not destroy it a second
            // time.
            if (top.get().isFinishing()) {
                top.destroy();
                sActivities.remove(top);
            }
        }
        sActivities.add(controller);
        // setup runs the usual create, start and resume steps, leaving the new screen in front.
        return controller.setup().get();
    }

    /**
     * Opens a section whose requested id is its own saved id.
     */
    private ContentActivity startSection(String id) {
        return startSection(id, id);
    }

    /** A section list as the drawer opens it, for the saved section id (with the id given). */
    private ContentActivity startSection(String savedId, String id) {
        // The loop keeps the last match; with no match, null is passed as the section extra.
        Section section = null;
        for (Section s : SectionManager.convertLocalConfigSectionsToViewSections(mConfig.getSections())) {
            if (s.getId().equals(savedId)) {
                // Only the id changes; title, icon, colour, api and config id come from the saved
                // section.
                section = new Section(id, s.getTitle(), s.getIconUrl(), s.getHexColor(), s.getApi(), s.getIdConfig());
            }
        }
        Intent intent = new Intent(context(), ContentActivity.class).putExtra(ContentActivity.SECTION_KEY, section);
        ContentActivity activity = open(Robolectric.buildActivity(ContentActivity.class, intent));
        // One idle lets the first page request go out before the caller starts waiting.
        AppTestSupport.idle();
        return activity;
    }

    private static String home_id() {
        return context().getString(R.string.home_id);
    }

    private static DrawerLayout drawer(Activity activity) {
        return (DrawerLayout) activity.findViewById(R.id.drawer_layout);
    }

    /**
     * Home and section lists both use the rv_home id, so this one helper serves both screens.
     */
    private static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.rv_home);
    }

    private static HomeContentFragment homeFragment(FragmentActivity activity) {
        return (HomeContentFragment) activity.getSupportFragmentManager().findFragmentByTag("HomeContentFragment");
    }

    private static SectionContentFragment sectionFragment(FragmentActivity activity) {
        return (SectionContentFragment) activity.getSupportFragmentManager().findFragmentByTag("ContentFragment");
    }

    private static HomeContentItemsAdapter homeAdapter(Activity activity) {
        RecyclerView list = list(activity);
        // Null until the screen has inflated its list, which lets idleUntil poll it safely.
        return list == null ? null : (HomeContentItemsAdapter) list.getAdapter();
    }

    private static SectionContentItemsAdapter sectionAdapter(Activity activity) {
        RecyclerView list = list(activity);
        // Also null until the first page arrives, which the waits in the tests rely on.
        return list == null ? null : (SectionContentItemsAdapter) list.getAdapter();
    }

    /** The laid-out row at a position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // Scrolling and drawing first is needed: findViewHolderForAdapterPosition finds only rows
        // that are laid out.
        list.scrollToPosition(position);
        settle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Fails with the position named if the row is still not laid out.
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static List<String> ids(HomeContentItemsAdapter adapter) {
        List<String> ids = new ArrayList<>();
        // Reads every item of the home list in order, the card included.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ids.add(adapter.getItem(i).getId());
        }
        return ids;
    }

    private static ContentItem.Page page(String section, int page) {
        // Fetches from the stub the same page the section list requests, so expected ids and
        // totals track the stub's data.
        return AppTestSupport.get("tematicas/" + section + "/noticias.json?page=" + page + "&size=20&lang=es", ContentItem.class).getPage();
    }

    private static String firstNews(String section) {
        // A size=1 page holds just the item Home shows for that section.
        return AppTestSupport.get("tematicas/" + section + "/noticias.json?page=1&size=1&lang=es", ContentItem.class)
                .getPage().getItems().get(0).getId();
    }

    private static String firstMultimedia(String section) {
        // Same as firstNews, but from the section's multimedia feed.
        return AppTestSupport.get("tematicas/" + section + "/multimedias.json?page=1&size=1&lang=es", Multimedias.class)
                .getPage().getItems().get(0).getId();
    }

    /** The requests of this test. */
    private static List<String> requests() {
        List<String> all = server().requests();
        // Math.min keeps the start inside the list if the log holds fewer entries than when setUp
        // recorded it.
        return all.subList(Math.min(sFirstRequest, all.size()), all.size());
    }

    private static boolean requested(String request) {
        // Exact string match on method, path and query, so parameter order matters.
        return requests().contains(request);
    }

    private static int count(String request) {
        // Counts exact matches among this test's requests only.
        int n = 0;
        for (String r : requests()) {
            if (r.equals(request)) {
                n++;
            }
        }
        return n;
    }

    /** The drawer row of a section, as the menu draws it. */
    private static View menuRow(Activity activity, String id) {
        ListView menu = (ListView) activity.findViewById(R.id.menu_items_list);
        MenuItemsAdapter adapter = (MenuItemsAdapter) menu.getAdapter();
        // Searches by id rather than position, so the drawer's order does not matter here.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).getId().equals(id)) {
                // A null convertView makes the adapter inflate a new row, drawn as the menu would
                // draw it.
                return adapter.getView(i, null, menu);
            }
        }
        // Fails loudly when the id has no entry, instead of tapping nothing.
        throw new AssertionError("no drawer entry " + id);
    }

    private static int background(View row, int id) {
        // Assumes the background is a plain colour; any other drawable fails the cast.
        return ((ColorDrawable) row.findViewById(id).getBackground()).getColor();
    }

    /** Opens the drawer, taps the entry (touch down and up) and lets the drawer close. */
    private static void tapDrawerEntry(Activity activity, String id) {
        // The drawer is opened and drawn first, as the entries are tapped only while it is open.
        drawer(activity).openDrawer(GravityCompat.START);
        settle();
        View item = menuRow(activity, id).findViewById(R.id.layoutItem);
        // Raw down and up events with zero times and coordinates, sent the way a finger would tap,
        // rather than performClick.
        item.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        item.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Lets the started screen be recorded and the drawer finish closing before the caller
        // checks.
        settle();
    }
}
