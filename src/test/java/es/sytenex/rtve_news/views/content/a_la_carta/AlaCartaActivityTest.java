/*
 * Drives AlaCartaActivity under Robolectric against the stub server from AppTestSupport, checking
 * tab titles, list rows, paging, taps, rotation and the collapsing logo. setUp resets the shared
 * state and records how many requests the server has already logged, so pagesAsked counts only
 * requests made by the current test. Each test builds the screen through open, which saves a
 * region configuration first, and reads a tab's rows through list, which waits until the pager
 * holds both pages and that list has bound rows. The media player shadow gives every stream a
 * fixed 30 s length so audio can start without real media.
 */
package es.sytenex.rtve_news.views.content.a_la_carta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import es.sytenex.rtve_news.AppTestSupport;
import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.views.content.ContentDetailActivityTest;
import es.sytenex.rtve_news.views.video.PlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The à la carta screen: a videos tab and an audios tab over the multimedia sections of the saved
 * configuration, listed and paged from the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class AlaCartaActivityTest {

    /**
     * Position in the server's request log where this test's own requests begin; the paging test
     * sets it to 0 once the server is started again, so every request logged from then on counts.
     */
    private int mFirstRequest;

    @Before
    public void setUp() {
        // The device plays every stream as a 30 s sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        AppTestSupport.reset();
        // Read after reset, so requests made while resetting are not counted as the test's own.
        mFirstRequest = AppTestSupport.server().requests().size();
    }

    private static AlaCartaActivity open(String regionId) {
        // Saved before the activity is built so it finds the region's sections and language when
        // it is created.
        AppTestSupport.saveConfiguration(regionId, "es");
        AlaCartaActivity activity = Robolectric.buildActivity(AlaCartaActivity.class,
                new Intent(AppTestSupport.context(), AlaCartaActivity.class)).setup().get();
        // Lets the work queued during setup run before the caller looks at any view.
        AppTestSupport.idle();
        return activity;
    }

    /** The list of a tab (0 videos, 1 audios), once the pager has made its page. */
    private static RecyclerView list(AlaCartaActivity activity, int tab) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Waits for both pages; with only one child, lists.get(1) below would throw.
        AppTestSupport.idleUntil("tab " + tab, () -> pager.getChildCount() == 2);
        List<RecyclerView> lists = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Each page view holds its own list under the same id, so the list is looked up inside
            // each child rather than on the activity.
            lists.add((RecyclerView) pager.getChildAt(i).findViewById(R.id.my_recycler_view));
        }
        // Pages are added to the pager in the order they are made: videos first.
        RecyclerView list = lists.get(tab);
        // The adapter is set and the rows are bound asynchronously; waiting for at least one child
        // keeps callers' getChildAt(0) from returning null.
        AppTestSupport.idleUntil("the first page of tab " + tab, () -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    /** Page numbers asked for a multimedia section since the test began, in order. */
    private List<Integer> pagesAsked(String sectionId) {
        List<Integer> pages = new ArrayList<>();
        List<String> requests = AppTestSupport.server().requests();
        for (String r : requests.subList(mFirstRequest, requests.size())) {
            if (r.contains("/api/tematicas/" + sectionId + "/multimedias.json")) {
                // The regex keeps only the digits after page=, e.g. "GET
                // /api/tematicas/3134/multimedias.json?page=2&size=20&lang=es" gives 2; a matching
                // request without a page parameter is left whole and makes parseInt throw.
                pages.add(Integer.parseInt(r.replaceAll(".*[?&]page=(\\d+).*", "$1")));
            }
        }
        return pages;
    }

    private static String title(RecyclerView list, int child) {
        // The child index counts rows now laid out on screen, not adapter positions.
        return ((TextView) list.getChildAt(child).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void tabsListTheConfiguredSectionsInTheLocaleOfTheRegion() {
        AlaCartaActivity activity = open("2009");
        SlidingTabLayoutAlaCarta tabs = activity.findViewById(R.id.sliding_tabs);
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        assertEquals("Vídeos", ((TextView) strip.getChildAt(0)).getText().toString());
        assertEquals("Audios", ((TextView) strip.getChildAt(1)).getText().toString());

        RecyclerView videos = list(activity, 0);
        RecyclerView audios = list(activity, 1);
        assertEquals("Vídeo de Catalunya 1", title(videos, 0));
        assertEquals("1:20", ((TextView) videos.getChildAt(0).findViewById(R.id.tv_date)).getText().toString());
        assertEquals("Àudio de Catalunya 1", title(audios, 0));
        // The section request carries lang=ca for region 2009, as the Catalan row titles above
        // also show.
        assertTrue(AppTestSupport.server().requests().subList(mFirstRequest, AppTestSupport.server().requests().size())
                .contains("GET /api/tematicas/3094/multimedias.json?page=1&size=20&lang=ca"));

        // Tapping the second tab title must move the pager to page index 1.
        strip.getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void scrollingLoadsEachNextPageOnceUntilTheLast_askingAgainForAFailedPage() {
        AlaCartaActivity activity = open("2013");
        RecyclerView videos = list(activity, 0);
        // 45 videos: pages 1 to 3 of 20. Several scroll events while a page is on its way ask for it once.
        for (int round = 2; round <= 4; round++) {
            if (round == 3) {
                // Page 3 fails while the server is down; once it is back, scrolling asks for it again.
                assertEquals(List.of(1, 2), pagesAsked("3134"));
                // With the server down, the scroll in the next line asks for page 3 and that
                // request fails.
                AppTestSupport.stopServer();
                videos.scrollBy(0, 100000);
                long until = System.currentTimeMillis() + 2000;
                // Waits 2 s of wall-clock time so the failure has time to come back and be handled
                // before the server returns.
                AppTestSupport.idleUntil("the failed page", () -> System.currentTimeMillis() > until);
                // Starts the server again for the retry.
                AppTestSupport.server();
                mFirstRequest = 0;
            }
            int shown = videos.getAdapter().getItemCount();
            for (int i = 0; i < 3; i++) {
                // Scrolling back one pixel after each jump to the end lets the next jump move the
                // list again, so each of the three pairs fires new scroll events while a page is
                // loading.
                videos.scrollBy(0, 100000);
                videos.scrollBy(0, -1);
            }
            if (round <= 3) {
                AppTestSupport.idleUntil("page " + round, () -> videos.getAdapter().getItemCount() > shown);
            } else {
                AppTestSupport.idle();
            }
        }
        // 45 rows are 20 + 20 + 5 over pages 1 to 3.
        assertEquals(45, videos.getAdapter().getItemCount());
        List<Integer> asked = pagesAsked("3134");
        // Since the restart only page 3 was asked for, and only once: the failed page was retried
        // despite the repeated scrolls, and no page 4 was asked at the end.
        assertEquals("pages asked: " + asked, List.of(3), asked);
    }

    @Test
    public void tappingAnAudioPlaysItAndAVideoOpensThePlayer() {
        AlaCartaActivity activity = open("2013");
        RecyclerView audios = list(activity, 1);
        // Tapping the first audio row shows the bottom player with that audio's title instead of
        // opening a new screen.
        audios.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.base_player).getVisibility());
        assertEquals("Audio de Madrid 1", ((TextView) activity.findViewById(R.id.title_collapsed)).getText().toString());
        ContentDetailActivityTest.playsInTheBar(activity);

        RecyclerView videos = list(activity, 0);
        // The second video row must start PlayerActivity with its id and title as extras.
        videos.getChildAt(1).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("513401", player.getStringExtra(PlayerActivity.VIDEO_ID));
        assertEquals("Vídeo de Madrid 2", player.getStringExtra(PlayerActivity.VIDEO_TITLE));
    }

    @Test
    public void tappingARowAfterTheNextPageArrivesButBeforeTheListIsLaidOutAgainIsDropped() {
        AlaCartaActivity activity = open("2013");
        RecyclerView videos = list(activity, 0);
        int shown = videos.getAdapter().getItemCount();
        // Scrolling to the end asks for page 2.
        videos.scrollBy(0, 100000);
        // The page is appended by one task of the main looper, the list laid out by a later one.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 15000;
        while (videos.getAdapter().getItemCount() == shown) {
            assertTrue("timed out waiting for page 2", System.currentTimeMillis() < end);
            if (looper.isIdle()) {
                // When the looper is idle the response has not yet come back, so the loop sleeps
                // 10 ms instead of spinning.
                AppTestSupport.sleep(10);
            } else {
                looper.runOneTask();
            }
        }
        // The list is still waiting for layout, so the row below is one bound before the new page
        // arrived.
        assertTrue(videos.isLayoutRequested());
        videos.getChildAt(0).performClick();
        // No activity is started by that tap.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Drains the remaining tasks, the pending layout among them.
        AppTestSupport.idle();
    }

    @Test
    public void afterARotation_tappingAVideoOpensThePlayerFromTheNewScreen() {
        AppTestSupport.saveConfiguration("2013", "es");
        ActivityController<AlaCartaActivity> controller = Robolectric.buildActivity(AlaCartaActivity.class,
                new Intent(AppTestSupport.context(), AlaCartaActivity.class)).setup();
        AppTestSupport.idle();
        // recreate replaces the activity with a new instance; the tap and the started-activity
        // check both use that new instance.
        AlaCartaActivity activity = controller.recreate().get();

        list(activity, 0).getChildAt(1).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("513401", player.getStringExtra(PlayerActivity.VIDEO_ID));
    }

    @Test
    public void logoMovesAsTheAppBarCollapsesAndTheDrawerOpens() {
        AlaCartaActivity activity = open("2013");
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The home button opens the drawer, and back then closes it.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        AppTestSupport.settle(activity);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        activity.onBackPressed();
        AppTestSupport.settle(activity);
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        View logo = activity.findViewById(R.id.iv_logo);
        // Left margin of the logo while the app bar is expanded.
        int left = ((RelativeLayout.LayoutParams) logo.getLayoutParams()).leftMargin;
        ((AppBarLayout) activity.findViewById(R.id.app_bar_layout)).setExpanded(false, false);
        // Advances the main looper's clock by 1 s so the work queued by the collapse runs before
        // the margin is read again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotEquals(left, ((RelativeLayout.LayoutParams) logo.getLayoutParams()).leftMargin);
    }
}
