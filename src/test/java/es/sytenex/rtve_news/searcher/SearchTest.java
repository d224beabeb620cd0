/*
 * Robolectric tests of the news search opened from the Home toolbar, run against the stub server's
 * search servlet, plus direct calls to the search library's Repository methods. Each test builds
 * Home, enters search through the options item and sends a query from the keyboard. It then checks
 * the stub's request log and the results fragment's adapter. Expected titles are read straight
 * from the stub with a trailing client=test, which searches() skips, so only the app's own search
 * requests are counted. setUp records the log length in sFirstRequest, so requests() sees only
 * this test's traffic. Waiting is done by idleUntil polling and by settle advancing the main
 * looper.
 */
package es.sytenex.rtve_news.searcher;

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

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import es.sytenex.rtve_news.AppTestSupport;
import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.models.view.Item;
import es.sytenex.rtve_news.searcher.fragments.SwipeRefreshListFragmentFragment;
import es.sytenex.rtve_news.views.RTVENewsActivity;
import es.sytenex.rtve_news.views.content.ContentDetailActivity;
import es.sytenex.rtve_news.views.content.HomeActivity;
import es.sytenex.searchlib.data.Repository;
import es.sytenex.searchlib.interfaces.SearchCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Issue 9: news search from the toolbar, and the search library against the stub's search servlet. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Prefix of every search line in the stub's log. Assertions append the exact query string to
     * it, so parameter order and encoding must match what the app sends.
     */
    private static final String SEARCH = "GET /buscador/GoogleJsonServlet?";

    /** The screen searched from. */
    private RTVENewsActivity mScreen;
    /**
     * Kept so tests can drive Home's lifecycle (pause, stop, recreate, save state) after
     * startHome.
     */
    private ActivityController<HomeActivity> mHomeController;
    /** The stub's request log before this test. */
    private static int sFirstRequest;

    /**
     * The baseline is read after the reset, and the configuration is saved before any screen is
     * built, so every activity in the test starts from it.
     */
    @Before
    public void setUp() {
        AppTestSupport.reset();
        // Every log entry at or after this index belongs to this test. requests() slices the log
        // from here.
        sFirstRequest = server().requests().size();
        AppTestSupport.saveConfiguration("2013", "es");
    }

    @After
    public void tearDown() {
        // A test may leave the stub stopped.
        server();
    }

    // ---------------------------------------------------------------------------------------
    // Jobs
    // ---------------------------------------------------------------------------------------

    @Test
    public void searchItem_switchesToSearchToolbarWithOverlayKeyboardAndLockedDrawer() {
        startHome();
        // The item is fed straight to the activity with a RoboMenuItem, so no inflated menu or
        // click is needed.
        mScreen.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        settle();

        assertEquals(View.GONE, mScreen.findViewById(R.id.toolbar).getVisibility());
        Toolbar searcher = (Toolbar) mScreen.findViewById(R.id.toolbarSearcher);
        assertEquals(View.VISIBLE, searcher.getVisibility());
        assertNotNull(searcher.getMenu().findItem(R.id.action_cancel));
        assertEquals(View.VISIBLE, mScreen.findViewById(R.id.content_frame_search).getVisibility());
        assertNotNull(mScreen.getSupportFragmentManager().findFragmentByTag("SemiTransparentFragment"));
        assertTrue(searchField().hasFocus());
        // Keyboard visibility is read from Robolectric's InputMethodManager shadow, which records
        // show and hide requests.
        assertTrue(shadowOf((InputMethodManager) mScreen.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        // The drawer stays locked closed while searching. assertSearchLeft checks that it is
        // unlocked again afterwards.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer().getDrawerLockMode(GravityCompat.START));
    }

    @Test
    public void query_listsTheMatchingNewsTitles_20AtATime_filteredToNews() {
        startHome();
        // The query is typed in lower case. The request below shows the app upper-cases it and
        // adds its own filters.
        SwipeRefreshListFragmentFragment list = search("en madrid");

        // Typed in upper case, sent as one query with the page size, the tipology and the state.
        assertEquals(1, searches());
        // Example: "en madrid" becomes q=EN+MADRID, with num=20, start=0, the news tipology and
        // the _Madrid_ tag, in that order.
        assertTrue(requests().contains(SEARCH + "q=EN+MADRID&num=20&start=0&RTVE.tipology=noticias&tags_libres=_Madrid_"));
        // The first raw page (20 entries) holds videos and audios too; only the news are listed.
        List<String> page = titles("EN MADRID", 0, 20, "noticias");
        // The unfiltered raw page is asked for here and filtered locally. Fewer than 20 news
        // proves the page held other kinds, so the equality below shows the app drops them too.
        assertTrue(page.size() < 20);
        assertEquals(page, titles(list));
        ListView listView = list.getListView();
        TextView row = (TextView) listView.getAdapter().getView(0, null, listView).findViewById(R.id.tv_title);
        // Titles may hold HTML, so the row is compared with the title rendered through
        // Html.fromHtml.
        assertEquals(Html.fromHtml(page.get(0)).toString(), row.getText().toString());
    }

    @Test
    public void scrolling_loadsMoreUntilAShortPage_pullToRefreshStartsAgain_noMatchShowsNoResultsRow() {
        startHome();
        SwipeRefreshListFragmentFragment list = search("en madrid");
        // Asking the stub for 100 entries at once gives the full news set, the expected result of
        // all pages appended in order.
        List<String> all = titles("EN MADRID", 0, 100, "noticias");
        assertTrue(all.size() > titles(list).size());

        // Scrolling to the end asks for the next raw page, with the same query, and appends it.
        scrollToEnd(list);
        // Polls until the list has grown to the full set, meaning the second page was appended and
        // not swapped in.
        idleUntil("the second page", () -> titles(list).size() == all.size());
        assertEquals(all, titles(list));
        // The next page keeps the same query and moves start by the page size, 0 to 20.
        assertTrue(requests().contains(SEARCH + "q=EN+MADRID&num=20&start=20&RTVE.tipology=noticias&tags_libres=_Madrid_"));
        // That page was short: scrolling again asks for nothing more.
        scrollToEnd(list);
        // Only two searches, start 0 and start 20: after the short second page, scrolling to the
        // end asks for nothing.
        assertEquals(2, searches());
        assertEquals("Result Search. No more results.", infoText());

        // Pull to refresh from the top: the first page again, alone.
        list.getListView().setSelection(0);
        settle();
        pullDown(list.getSwipeRefreshLayout());
        // The refresh is the third search. The next wait checks the list shrank back to the first
        // page only.
        idleUntil("the refresh", () -> searches() == 3);
        idleUntil("the first page again", () -> titles(list).size() < all.size());
        assertEquals(titles("EN MADRID", 0, 20, "noticias"), titles(list));
        // Once the page is in, the refresh spinner must be off.
        assertFalse(list.getSwipeRefreshLayout().isRefreshing());

        // A query without match: the info text and a single row that cannot be tapped.
        mScreen.onBackPressed();
        settle();
        // An accented query with no match on the stub.
        SwipeRefreshListFragmentFragment none = search("xilófono");
        String noResults = context().getString(R.string.no_results_found);
        assertEquals(listOf(noResults), titles(none));
        assertEquals(noResults, infoText());
        ListView listView = none.getListView();
        // The single no-results row is built with no click listener, so tapping it opens nothing.
        assertFalse(listView.getAdapter().getView(0, null, listView).hasOnClickListeners());
    }

    @Test
    public void tappingAResult_loadsThatNewsAndOpensTheDetailScreen() {
        startHome();
        SwipeRefreshListFragmentFragment list = search("en madrid");
        ListView listView = list.getListView();
        // Adapter items are raw result maps. DC.identifier holds the news id the tap should load.
        String id = (String) ((HashMap) listView.getAdapter().getItem(1)).get("DC.identifier");

        // The click goes to the row view built by getView, so the tap is handled by the row itself
        // and not by the ListView.
        listView.getAdapter().getView(1, null, listView).performClick();
        // Blocks until Home records a started activity and returns that intent with its request
        // code.
        ShadowActivity.IntentForResult next = waitForStart();

        // The tap first fetches that news from the API, then starts the detail screen with it.
        assertTrue(requests().contains("GET /api/noticias/" + id + ".json"));
        assertEquals(ContentDetailActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(5681, next.requestCode);
        // The started intent carries the loaded news as a parcelable Item under ITEM, with the
        // tapped id.
        assertEquals(id, ((Item) next.intent.getParcelableExtra("ITEM")).getId());

        // The same tap on the detail screen, with Home behind it, opens one detail screen.
        RTVENewsActivity home = mScreen;
        // Home is paused and stopped so the detail screen built from the captured intent is the
        // one in front.
        mHomeController.pause().stop();
        mScreen = Robolectric.buildActivity(ContentDetailActivity.class, next.intent).setup().get();
        settle();
        listView = search("en madrid").getListView();
        listView.getAdapter().getView(1, null, listView).performClick();
        // waitForStart takes the first start from the detail screen. The idle and the two nulls
        // below show no second start came from either screen.
        waitForStart();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(mScreen).getNextStartedActivityForResult());
        assertNull(shadowOf(home).getNextStartedActivityForResult());
    }

    @Test
    public void resultsOnScreen_areListedAgainAfterARotation_withOneSearch_andInANewProcess() throws Exception {
        startHome();
        List<String> page = titles(search("en madrid"));

        // The list the system restores searches nothing for the screen it came from; the new one
        // searches once.
        int before = searches();
        // recreate destroys and rebuilds Home the way a rotation does, restoring the fragments
        // from saved state.
        mScreen = mHomeController.recreate().get();
        assertEquals(page, titles(awaitResults()));
        // Twenty rounds of a short real sleep plus a second of looper time give any late
        // background search the chance to reach the log.
        for (int i = 0; i < 20; i++) {
            sleep(20);
            settle();
        }
        // Exactly one more search after the rotation: the restored list added none of its own.
        assertEquals(before + 1, searches());

        // In a new process, where the static controller starts unset, the results come back too.
        Bundle state = new Bundle();
        // The state is saved into a bundle before destroy, as the system does before killing a
        // process.
        mHomeController.pause().stop().saveInstanceState(state).destroy();
        // The static field is cleared by reflection, since in a new process it would start null.
        Field controller = SwipeRefreshListFragmentFragment.class.getDeclaredField("thisiShowSearcherElements");
        controller.setAccessible(true);
        controller.set(null, null);
        // setup(state) builds a new Home from the saved bundle, as on a restart after process
        // death.
        mHomeController = Robolectric.buildActivity(HomeActivity.class).setup(state);
        mScreen = mHomeController.get();
        assertEquals(page, titles(awaitResults()));
    }

    @Test
    public void cancelOverlayMagnifierAndBack_leaveSearch_restoringToolbarAndDrawer() {
        startHome();

        // Cancel: the first tap clears the text, the second leaves.
        enterSearch();
        searchField().setText("madrid");
        // With text in the field, the first cancel only clears it and search stays open.
        mScreen.onOptionsItemSelected(new RoboMenuItem(R.id.action_cancel));
        settle();
        assertEquals("", searchField().getText().toString());
        assertEquals(View.VISIBLE, mScreen.findViewById(R.id.toolbarSearcher).getVisibility());
        mScreen.onOptionsItemSelected(new RoboMenuItem(R.id.action_cancel));
        settle();
        assertSearchLeft("cancel");

        // A tap on the overlay.
        enterSearch();
        // A tap on the semi-transparent overlay behind the search toolbar.
        mScreen.findViewById(R.id.rl_semitrasparent).performClick();
        settle();
        assertSearchLeft("overlay");

        // The magnifier.
        enterSearch();
        mScreen.findViewById(R.id.ic_lupa).performClick();
        settle();
        assertSearchLeft("magnifier");

        // Back, from a list of results.
        search("madrid");
        mScreen.onBackPressed();
        settle();
        assertSearchLeft("back");
        // Back leaves search but must not finish Home.
        assertFalse(mScreen.isFinishing());
    }

    @Test
    public void searchLibrary_eachFormOfTheCallReturnsTheServersPage() {
        // A LinkedHashMap keeps num before start, so the request string matches the one asserted
        // below.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("num", "20");
        params.put("start", "20");
        // The raw page from 20 to 39, all kinds kept. Every form of the call is expected to return
        // exactly this page, whatever its filters.
        List<String> page = titles("EN MADRID", 20, 20, null);

        assertEquals(page, titles(call(cb -> Repository.searchByPath("en madrid", params, cb))));
        assertEquals(page, titles(call(cb -> Repository.search("en madrid", 20, 20, cb))));
        assertEquals(page, titles(call(cb -> Repository.search("en madrid", 20, 20, "_Madrid_", cb))));
        assertEquals(page, titles(call(cb -> Repository.searchByTipology("en madrid", 20, 20, "noticias", cb))));
        assertEquals(page, titles(call(cb -> Repository.searchByTipology("en madrid", 20, 20, "noticias", "_Madrid_", cb))));
        // The library sends the query as given, in lower case, unlike the screen, which
        // upper-cases it.
        assertTrue(requests().contains(SEARCH + "q=en+madrid&num=20&start=20"));
        assertTrue(requests().contains(SEARCH + "q=en+madrid&num=20&start=20&tags_libres=_Madrid_"));
        assertTrue(requests().contains(SEARCH + "q=en+madrid&num=20&start=20&RTVE.tipology=noticias"));
        // Five calls, five searches: each call sends its own request and its answer is not reused.
        assertEquals(5, searches());
    }

    // ---------------------------------------------------------------------------------------
    // Rules
    // ---------------------------------------------------------------------------------------

    @Test
    public void singleResult_isReadOnTheRetry_withTheSameQuery() {
        startHome();
        // This query matches a single news on the stub.
        SwipeRefreshListFragmentFragment list = search("maratón madrid");

        // The server writes one result as an object; the list parser fails and the same request is
        // read again as a single result.
        assertEquals(titles("MARATÓN MADRID", 0, 20, "noticias"), titles(list));
        assertEquals(1, titles(list).size());
        List<String> sent = new ArrayList<>();
        for (String r : requests()) {
            // Only the app's searches count; the helper's own readings end with client=test.
            if (r.startsWith(SEARCH) && !r.endsWith("&client=test")) {
                sent.add(r);
            }
        }
        assertEquals(2, sent.size());
        // Two identical requests: the retry resends the same query and does not change it.
        assertEquals(sent.get(0), sent.get(1));
    }

    @Test
    public void searchLibrary_failureIsReportedOnceAfterTheRetry() {
        // With the stub stopped, every request fails. tearDown's call to server() runs after this
        // test too.
        AppTestSupport.stopServer();
        final List<String> outcome = new ArrayList<>();
        // The callback records each outcome, so a duplicate or mixed report would show in the
        // list.
        Repository.searchByTipology("madrid", 20, 0, "noticias", "_Madrid_", new SearchCallback() {
            public void onSearchSuccess(List<HashMap> resultsList) { outcome.add("success"); }
            public void onSearchNoResult() { outcome.add("none"); }
            public void onSearchFailure(String error) { outcome.add("failure"); }
        });
        idleUntil("the failure", () -> !outcome.isEmpty());
        // One more second after the first outcome gives a second report time to arrive before the
        // count is checked.
        settle();
        assertEquals(listOf("failure"), outcome);
    }

    // ---------------------------------------------------------------------------------------
    // Helpers
    // ---------------------------------------------------------------------------------------

    private static void settle() {
        // One second of main looper time runs posted work and delayed messages due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void startHome() {
        // setup runs create, start, post-create, resume and visible.
        mHomeController = Robolectric.buildActivity(HomeActivity.class).setup();
        mScreen = mHomeController.get();
        settle();
    }

    private void enterSearch() {
        mScreen.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        settle();
    }

    /** Enters search, types the text, sends it from the keyboard and waits for the list. */
    private SwipeRefreshListFragmentFragment search(String text) {
        enterSearch();
        // The count before the query, so the wait below needs a new search and not one left from
        // before.
        int before = searches();
        searchField().setText(text);
        // Sends the query the way the keyboard's search key does.
        searchField().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil("the results", () -> {
            SwipeRefreshListFragmentFragment list = (SwipeRefreshListFragmentFragment)
                    mScreen.getSupportFragmentManager().findFragmentByTag("SwipeRefreshListFragmentFragment");
            // Ready means a new search was logged, the tagged fragment exists and is resumed, and
            // its adapter lists at least one row.
            return searches() > before && list != null && list.getListAdapter() != null
                    && list.getListAdapter().getCount() > 0 && list.isResumed();
        });
        settle();
        // The fragment is looked up again after settle, since the one seen in the wait may have
        // been replaced.
        return (SwipeRefreshListFragmentFragment) mScreen.getSupportFragmentManager().findFragmentByTag("SwipeRefreshListFragmentFragment");
    }

    /** The results list of the screen, once it lists something. */
    private SwipeRefreshListFragmentFragment awaitResults() {
        idleUntil("the results", () -> {
            SwipeRefreshListFragmentFragment list = (SwipeRefreshListFragmentFragment)
                    mScreen.getSupportFragmentManager().findFragmentByTag("SwipeRefreshListFragmentFragment");
            // No search count here, because a restored screen may list its results without sending
            // a new search.
            return list != null && list.getListAdapter() != null && list.getListAdapter().getCount() > 0 && list.isResumed();
        });
        return (SwipeRefreshListFragmentFragment) mScreen.getSupportFragmentManager().findFragmentByTag("SwipeRefreshListFragmentFragment");
    }

    private EditText searchField() {
        return (EditText) mScreen.findViewById(R.id.et_searcher);
    }

    private DrawerLayout drawer() {
        return (DrawerLayout) mScreen.findViewById(R.id.drawer_layout);
    }

    private String infoText() {
        return ((TextView) mScreen.findViewById(R.id.tv_info_searcher)).getText().toString();
    }

    /**
     * how names the way search was left, so a failing assertion shows which case broke.
     */
    private void assertSearchLeft(String how) {
        assertEquals(how, View.VISIBLE, mScreen.findViewById(R.id.toolbar).getVisibility());
        assertEquals(how, View.GONE, mScreen.findViewById(R.id.toolbarSearcher).getVisibility());
        assertEquals(how, View.GONE, mScreen.findViewById(R.id.content_frame_search).getVisibility());
        // An empty back stack shows the search fragments were popped and not just hidden.
        assertEquals(how, 0, mScreen.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(how, DrawerLayout.LOCK_MODE_UNLOCKED, drawer().getDrawerLockMode(GravityCompat.START));
        assertNotNull(how, ((Toolbar) mScreen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search));
    }

    private ShadowActivity.IntentForResult waitForStart() {
        final ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        // A one-slot array holds the intent, because the lambda cannot assign a local. The first
        // non-null intent is kept, because reading it also takes it off the shadow's queue.
        idleUntil("the detail screen", () -> (next[0] = shadowOf(mScreen).getNextStartedActivityForResult()) != null);
        return next[0];
    }

    private static void scrollToEnd(SwipeRefreshListFragmentFragment list) {
        ListView listView = list.getListView();
        // Selecting the last row scrolls the list to its end, which is what makes the fragment ask
        // for the next page.
        listView.setSelection(listView.getAdapter().getCount() - 1);
        settle();
    }

    /** What the layout runs once a pull down is released (the gesture itself is the widget's). */
    private static void pullDown(SwipeRefreshLayout layout) {
        try {
            // The widget's private refresh listener is read by reflection and called directly, the
            // same call a released pull makes.
            java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            // A missing field or denied access fails the test instead of passing silently.
            throw new AssertionError(e);
        }
        settle();
    }

    /** The requests the stub received during this test. */
    private static List<String> requests() {
        List<String> all = server().requests();
        // A view of the shared log from this test's baseline to its current end.
        return all.subList(sFirstRequest, all.size());
    }

    /** The searches sent by the app (the test's own readings say client=test). */
    private static int searches() {
        int n = 0;
        for (String r : requests()) {
            // The test's own readings of the stub end with client=test and are skipped.
            if (r.startsWith(SEARCH) && !r.endsWith("&client=test")) {
                n++;
            }
        }
        return n;
    }

    private static List<String> titles(SwipeRefreshListFragmentFragment list) {
        ListAdapter adapter = list.getListAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Items are raw result maps and DC.title holds each title as the stub sent it, HTML
            // included.
            titles.add((String) ((HashMap) adapter.getItem(i)).get("DC.title"));
        }
        return titles;
    }

    private static List<String> titles(List<HashMap> results) {
        List<String> titles = new ArrayList<>();
        for (HashMap result : results) {
            titles.add((String) result.get("DC.title"));
        }
        return titles;
    }

    /**
     * The titles of one page of the server's answer, read straight from the stub (of one tipology,
     * or all when null).
     */
    private static List<String> titles(String query, int start, int num, String tipology) {
        List<String> titles = new ArrayList<>();
        // The query is URL-encoded, so "EN MADRID" becomes EN+MADRID as in the app's request.
        // client=test keeps this reading out of searches().
        try (InputStreamReader in = new InputStreamReader(new URL(server().baseUrl() + "/buscador/GoogleJsonServlet?q="
                + URLEncoder.encode(query, "UTF-8") + "&num=" + num + "&start=" + start + "&client=test").openStream(), StandardCharsets.UTF_8)) {
            // The results sit under GSP.RES.R in the servlet's JSON.
            JsonElement r = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("GSP").getAsJsonObject("RES").get("R");
            // R is an array for several results and a single object for one. The object case is
            // wrapped in a one-element array, so both are read alike.
            JsonArray results = r.isJsonArray() ? r.getAsJsonArray() : new JsonArray();
            if (r.isJsonObject()) {
                results.add(r);
            }
            for (JsonElement result : results) {
                Map<String, String> meta = new HashMap<>();
                // Each result's MT array holds name/value pairs, flattened here into a map keyed
                // by N.
                for (JsonElement mt : result.getAsJsonObject().getAsJsonArray("MT")) {
                    JsonObject pair = mt.getAsJsonObject();
                    meta.put(pair.get("N").getAsString(), pair.get("V").getAsString());
                }
                // A null tipology keeps every result; otherwise only results whose RTVE.tipology
                // matches.
                if (tipology == null || tipology.equals(meta.get("RTVE.tipology"))) {
                    titles.add(meta.get("DC.title"));
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return titles;
    }

    /**
     * One library call that takes the callback to report to.
     */
    private interface Call {
        void run(SearchCallback callback);
    }

    /** Runs one library call and waits for the list it hands to onSearchSuccess. */
    private static List<HashMap> call(Call call) {
        // A list of lists, so the callback can hand back its list from inside an anonymous class.
        final List<List<HashMap>> results = new ArrayList<>();
        call.run(new SearchCallback() {
            public void onSearchSuccess(List<HashMap> resultsList) { results.add(resultsList); }
            // No result or failure throws at once, so a call form that does not return a page
            // fails the test.
            public void onSearchNoResult() { throw new AssertionError("no result"); }
            public void onSearchFailure(String error) { throw new AssertionError(error); }
        });
        idleUntil("the search", () -> !results.isEmpty());
        // The first reported list. idleUntil has already ensured it exists.
        return results.get(0);
    }

    private static List<String> listOf(String... values) {
        return new ArrayList<>(java.util.Arrays.asList(values));
    }
}
