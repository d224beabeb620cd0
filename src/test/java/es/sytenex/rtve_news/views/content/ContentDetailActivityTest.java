/*
 * Drives the news detail screen under Robolectric, opening it the way Home does: a news JSON is
 * fetched from the stub server, its first page item is converted to a view Item, and the result is
 * passed as the intent extra. The tests then idle until asynchronous loads land, and check the
 * header, the body views, the summary, the related strips, the drawer and the results returned to
 * the caller. The find and texts helpers walk the view tree in layout order, so positions in their
 * lists follow body order. requested matches request lines the stub logged after setUp's marker,
 * and media rebuilds from the stub's multimedia JSON the caption parts the screen is expected to
 * show. setUp replaces real media playback with a fixed-length fake, so player bar flows can
 * complete.
 */
package es.sytenex.rtve_news.views.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sytenex.apiclient.model.Multimedias;

import es.sytenex.rtve_news.AppTestSupport;
import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.adapters.MenuItemsAdapter;
import es.sytenex.rtve_news.adapters.RealatedItemsAdapter;
import es.sytenex.rtve_news.components.BlockquoteView;
import es.sytenex.rtve_news.components.MultimediaAudioView;
import es.sytenex.rtve_news.components.MultimediaImageView;
import es.sytenex.rtve_news.components.MultimediaVideoView;
import es.sytenex.rtve_news.components.URLSpanNoUnderline;
import es.sytenex.rtve_news.models.content.ContentItem;
import es.sytenex.rtve_news.models.managers.APIItemManager;
import es.sytenex.rtve_news.models.view.Item;
import es.sytenex.rtve_news.utils.Utils;
import es.sytenex.rtve_news.views.content.a_la_carta.AlaCartaActivity;
import es.sytenex.rtve_news.views.navigation.LeftMenuView;
import es.sytenex.rtve_news.views.video.PlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The news detail screen, opened with a news item of the stub server as Home opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentDetailActivityTest {

    /**
     * Index of the first stub request made by this test. requested ignores every request logged
     * before it.
     */
    private int mFirstRequest;

    @Before
    public void setUp() {
        // The device plays every stream as a 30 s sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        AppTestSupport.reset();
        AppTestSupport.saveConfiguration("2013", "es");
        mFirstRequest = AppTestSupport.server().requests().size();
    }

    private static ContentDetailActivity open(String id) {
        // For example, open("1001") fetches "noticias/1001.json" from the stub.
        return open(AppTestSupport.get("noticias/" + id + ".json", ContentItem.class));
    }

    private static ContentDetailActivity open(ContentItem news) {
        // Only the first item of the news page is used. It is converted with the same manager as
        // elsewhere in the app, so the detail gets the same Item it would get from Home.
        Item item = APIItemManager.convertToItem(news.getPage().getItems().get(0));
        Intent intent = new Intent(AppTestSupport.context(), ContentDetailActivity.class).putExtra(ContentDetailActivity.ITEM_KEY, item);
        ContentDetailActivity activity = Robolectric.buildActivity(ContentDetailActivity.class, intent).setup().get();
        // Lets the work posted during setup run before the test looks at the screen.
        AppTestSupport.idle();
        return activity;
    }

    /**
     * Depth-first, pre-order and root included, so the list follows layout order. A match's own
     * descendants are searched as well.
     */
    private static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /**
     * Every TextView under root, in layout order. Tests use indexOf(x) - 1 to read the view just
     * before x, such as a list bullet.
     */
    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView t : find(root, TextView.class)) {
            texts.add(t.getText().toString());
        }
        return texts;
    }

    private boolean requested(String pathAndQuery) {
        List<String> requests = AppTestSupport.server().requests();
        // Substring match, so for instance "GET /v/7001?w=" matches the image request at any
        // width.
        for (String r : requests.subList(mFirstRequest, requests.size())) {
            if (r.contains(pathAndQuery)) {
                return true;
            }
        }
        return false;
    }

    /** A multimedia of the stub as the detail names it: its foot (else its title), and its sign (else its firma). */
    private static String[] media(String id) {
        // Returns {caption text, sign, formatted duration}. Captions join element 0 with three
        // spaces and then element 1 (images, videos) or element 2 (audio).
        Multimedias.Page.Item m = AppTestSupport.get("multimedias/" + id + ".json", Multimedias.class).getPage().getItems().get(0);
        String text = m.getFoot() == null || m.getFoot().trim().isEmpty() ? m.getTitle() : m.getFoot();
        String sign = m.getSign().getName() != null ? m.getSign().getName() : m.getSign().getFirma();
        // A missing duration is formatted as 0.
        return new String[] {text, sign, Utils.getFormattedTime(m.getDuration() == null ? 0 : m.getDuration())};
    }

    /** Waits until the player bar plays, then stops it, so that no playback outlives the test. */
    public static void playsInTheBar(Activity activity) {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.base_player).getVisibility());
        // Either the circular icon or the bar's pause icon counts as playing, whichever layout is
        // shown.
        AppTestSupport.idleUntil("playback", () -> activity.findViewById(R.id.circular_pause_icon).getVisibility() == View.VISIBLE
                || activity.findViewById(R.id.pause_icon).getVisibility() == View.VISIBLE);
        // The cross closes the bar and stops playback, then idling lets the stop take effect.
        activity.findViewById(R.id.player_cross).performClick();
        AppTestSupport.idle();
    }

    private static String caption(Activity activity) {
        // Reads the summary view inside the header only, not the one in the article body.
        return ((TextView) activity.findViewById(R.id.header).findViewById(R.id.news_summary)).getText().toString();
    }

    @Test
    public void headerShowsTheFeaturedMultimediaOrTheNewsImage() {
        // A featured video: its resizer image, its foot with the upper-cased sign, a play icon that opens the video.
        ContentDetailActivity video = open("1001");
        View icon = video.findViewById(R.id.header).findViewById(R.id.multimedia_icon);
        AppTestSupport.idleUntil("the featured video", () -> icon.getVisibility() == View.VISIBLE);
        // The header caption is foot + three spaces + sign, with the sign upper-cased here, while
        // the body keeps the sign's case.
        assertEquals(media("7001")[0] + "   " + media("7001")[1].toUpperCase(), caption(video));
        // The header image is requested from the video's resizer path, with a width parameter.
        AppTestSupport.idleUntil("the header image", () -> requested("GET /v/7001?w="));
        icon.performClick();
        Intent player = shadowOf(video).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("7001", player.getStringExtra(PlayerActivity.VIDEO_ID));

        // The same item as another host of the API names it: its references lie outside API_ENDPOINT.
        String otherHost = AppTestSupport.server().baseUrl().replace("127.0.0.1", "localhost");
        ContentItem news;
        try (InputStreamReader in = new InputStreamReader(new URL(otherHost + "/api/noticias/1001.json").openStream(), StandardCharsets.UTF_8)) {
            news = new Gson().fromJson(in, ContentItem.class);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // The featured reference is an absolute URL under the other host, so the screen must
        // follow it rather than build it from its configured endpoint.
        assertTrue(news.getPage().getItems().get(0).getMultimediaDestacadoRef().startsWith(otherHost + "/api/"));
        ContentDetailActivity elsewhere = open(news);
        View elsewhereIcon = elsewhere.findViewById(R.id.header).findViewById(R.id.multimedia_icon);
        AppTestSupport.idleUntil("the featured video from the other host", () -> elsewhereIcon.getVisibility() == View.VISIBLE);
        // Both hosts produce the same caption, and the two body videos still load.
        assertEquals(caption(video), caption(elsewhere));
        AppTestSupport.idleUntil("the related multimedia from the other host",
                () -> find(elsewhere.findViewById(R.id.text_content), MultimediaVideoView.class).size() == 2);

        // A featured audio plays in the player bar.
        ContentDetailActivity audio = open("1002");
        View audioIcon = audio.findViewById(R.id.header).findViewById(R.id.multimedia_icon);
        AppTestSupport.idleUntil("the featured audio", () -> audioIcon.getVisibility() == View.VISIBLE);
        audioIcon.performClick();
        // The audio does not open a player screen; it plays in the bar.
        playsInTheBar(audio);

        // A featured reference the server does not know: the news image with the long title.
        ContentDetailActivity unknown = open("1003");
        AppTestSupport.idleUntil("the fallback header", () -> caption(unknown).length() > 0);
        // When the featured reference does not resolve, the caption falls back to the news long
        // title and the play icon stays hidden.
        assertEquals("El equipo local gana la final de copa en la prórroga", caption(unknown));
        assertEquals(View.GONE, unknown.findViewById(R.id.header).findViewById(R.id.multimedia_icon).getVisibility());
        // The header then loads the news image from its own resizer path.
        AppTestSupport.idleUntil("the news image", () -> requested("GET /n/1003?w="));

        // No featured reference: the news image without a caption.
        ContentDetailActivity none = open("1004");
        AppTestSupport.idleUntil("the news image", () -> requested("GET /n/1004?w="));
        // Without any featured reference the caption stays empty, while the image still loads.
        assertEquals("", caption(none));
    }

    @Test
    public void bodyShowsTextQuotesHeadingsListsAndMediaThatPlay() {
        ContentDetailActivity activity = open("1001");
        LinearLayout body = activity.findViewById(R.id.text_content);
        // Media views arrive asynchronously, so the test waits for the full set: one image, two
        // videos and one audio.
        AppTestSupport.idleUntil("the body media", () -> find(body, MultimediaImageView.class).size() == 1
                && find(body, MultimediaVideoView.class).size() == 2 && find(body, MultimediaAudioView.class).size() == 1);

        TextView first = (TextView) body.getChildAt(0);
        assertTrue(first.getText().toString().startsWith("El pleno aprobó ayer el plan con apoyo mayoritario"));
        // The first paragraph holds exactly one link span, and it has a movement method so that
        // the link responds to taps.
        URLSpan[] links = ((Spanned) first.getText()).getSpans(0, first.length(), URLSpan.class);
        assertEquals(1, links.length);
        assertTrue(links[0].getURL().endsWith("/noticias/1002.shtml"));
        assertNotNull(first.getMovementMethod());

        List<String> texts = texts(body);
        assertTrue(texts.toString(), texts.contains("Qué cambia"));
        assertEquals("Es un paso adelante para la ciudad", texts(find(body, BlockquoteView.class).get(0)).get(0));
        // A bulleted list item is preceded by a one-character bullet view, and numbered items by
        // "1" and "2".
        assertEquals(1, texts.get(texts.indexOf("Carriles bici") - 1).length());
        assertEquals("1", texts.get(texts.indexOf("Primera fase") - 1));
        assertEquals("2", texts.get(texts.indexOf("Segunda fase") - 1));
        // Inline photo, the inline video, the related video of @@media_visible@@ and the inline audio, in body order.
        assertTrue(texts.toString(), texts.contains(media("7003")[0] + "   " + media("7003")[1]));
        assertTrue(texts.toString(), texts.contains(media("7001")[0] + "   " + media("7001")[1]));
        // The audio caption carries the formatted duration (index 2) in place of the sign.
        assertTrue(texts.toString(), texts.contains(media("7002")[0] + "   " + media("7002")[2]));

        MultimediaAudioView audio = find(body, MultimediaAudioView.class).get(0);
        audio.performClick();
        // While its audio plays, the body view swaps its play icon for the finish icon, and the
        // bar shows the audio's caption text as its title.
        assertEquals(View.VISIBLE, audio.findViewById(R.id.finish_audio).getVisibility());
        assertEquals(View.GONE, audio.findViewById(R.id.multimedia_icon).getVisibility());
        assertEquals(media("7002")[0], ((TextView) activity.findViewById(R.id.title_collapsed)).getText().toString());
        playsInTheBar(activity);
        // Once the bar is closed the play icon comes back.
        assertEquals(View.VISIBLE, audio.findViewById(R.id.multimedia_icon).getVisibility());

        // The first video in body order is 7001. It opens PlayerActivity with its id and caption
        // text.
        find(body, MultimediaVideoView.class).get(0).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals("7001", player.getStringExtra(PlayerActivity.VIDEO_ID));
        assertEquals(media("7001")[0], player.getStringExtra(PlayerActivity.VIDEO_TITLE));
    }

    @Test
    public void bodyMarkersInAnyCaseAndAnUnknownMediaId() {
        ContentDetailActivity activity = open("1002");
        LinearLayout body = activity.findViewById(R.id.text_content);
        // The body names id 7999, which the stub does not know. The request is made anyway, and
        // its media view must not remain.
        AppTestSupport.idleUntil("the unknown media", () -> requested("GET /api/multimedias/7999.json"));
        // Two images: @@foto for 7004, and @@Media@@ resolving to the first related multimedia.
        AppTestSupport.idleUntil("the body media", () -> find(body, MultimediaImageView.class).size() == 2);
        List<String> texts = texts(body);
        // @@foto[7004,..] is the image 7004; @@Media@@ the first multimedia related to the news item.
        assertTrue(texts.toString(), texts.contains(media("7004")[0] + "   " + media("7004")[1]));
        String firstRelated = AppTestSupport.get("noticias/1002/multimedias.json", Multimedias.class).getPage().getItems().get(0).getId();
        assertTrue(texts.toString(), texts.contains(media(firstRelated)[0] + "   " + media(firstRelated)[1]));
        // The unknown video's place is removed: no empty placeholder stays in the body.
        AppTestSupport.idle();
        for (int i = 0; i < body.getChildCount(); i++) {
            View child = body.getChildAt(i);
            // Compares the exact class, so media views that extend LinearLayout are not flagged;
            // only a bare, childless LinearLayout is.
            assertFalse("empty placeholder at " + i, child.getClass() == LinearLayout.class && ((LinearLayout) child).getChildCount() == 0);
        }
        assertTrue(find(body, MultimediaVideoView.class).isEmpty());
    }

    @Test
    public void summaryDateAuthorAndSectionLink() {
        ContentDetailActivity activity = open("1001");
        assertEquals("El pleno municipal aprueba el nuevo plan de movilidad urbana", ((TextView) activity.findViewById(R.id.long_title)).getText().toString());
        TextView summary = activity.findViewById(R.id.text_summary);
        assertTrue(summary.getText().toString().startsWith("El plan entra en vigor el mes que viene."));
        assertTrue(summary.getText().toString().contains("Más carriles bici\nMenos tráfico"));
        // The summary keeps its line break between the list lines and has one link, using the span
        // type without an underline.
        URLSpan[] links = ((Spanned) summary.getText()).getSpans(0, summary.length(), URLSpan.class);
        assertEquals(1, links.length);
        assertTrue(links[0] instanceof URLSpanNoUnderline);
        String date = ((TextView) activity.findViewById(R.id.date)).getText().toString();
        // Day 05 and year 2018, with a three-character month name in the app's language.
        assertTrue(date, date.matches("05 \\S{3} 2018"));
        assertEquals("Ana Pérez", ((TextView) activity.findViewById(R.id.author)).getText().toString());

        View link = activity.findViewById(R.id.section_link_lay);
        assertEquals(View.VISIBLE, link.getVisibility());
        assertEquals("Noticias", ((TextView) activity.findViewById(R.id.section_title)).getText().toString());
        assertEquals("Más noticias de Noticias en Madrid", ((TextView) activity.findViewById(R.id.title_section_link)).getText().toString());
        // The section icon is tinted once it loads, which shows as a colour filter.
        AppTestSupport.idleUntil("the tinted section icon", () -> ((ImageView) activity.findViewById(R.id.img_section_link)).getColorFilter() != null);

        // The section link opens ContentActivity for section 3131 and finishes the detail with
        // GO_BACK.
        link.performClick();
        Intent section = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), section.getComponent().getClassName());
        assertEquals("3131", ((es.sytenex.rtve_news.models.view.Section) section.getParcelableExtra("SECTION")).getId());
        assertTrue(activity.isFinishing());
        assertEquals(ContentDetailActivity.GO_BACK, shadowOf(activity).getResultCode());
        AppTestSupport.idle();
    }

    @Test
    public void dateInADeviceLanguageWithTwoLetterMonthNames() {
        // Opened again by the system after the process ended, with no splash to set the app's
        // language: the device's (Chinese) names the months.
        Locale.setDefault(Locale.CHINESE);
        ContentDetailActivity activity = open("1001");
        String date = ((TextView) activity.findViewById(R.id.date)).getText().toString();
        assertTrue(date, date.matches("05 \\S{2,3} 2018"));
    }

    @Test
    public void relatedAndOtherNewsOpenInANewDetailScreen() {
        ContentDetailActivity activity = open("1001");
        RecyclerView related = activity.findViewById(R.id.related_gallery);
        RecyclerView others = activity.findViewById(R.id.other_news);
        AppTestSupport.idleUntil("both strips", () -> related.getAdapter() != null && others.getAdapter() != null);
        RealatedItemsAdapter relatedAdapter = (RealatedItemsAdapter) related.getAdapter();
        RealatedItemsAdapter otherAdapter = (RealatedItemsAdapter) others.getAdapter();
        assertTrue(relatedAdapter.getItemCount() > 0);
        // The other news strip holds between one and five items, each with a section. The related
        // strip never repeats the news item being shown.
        assertTrue(otherAdapter.getItemCount() > 0 && otherAdapter.getItemCount() <= 5);
        for (int i = 0; i < relatedAdapter.getItemCount(); i++) {
            assertFalse("1001".equals(relatedAdapter.getItem(i).getId()));
        }
        for (int i = 0; i < otherAdapter.getItemCount(); i++) {
            assertFalse(otherAdapter.getItem(i).getSection().isEmpty());
        }

        AppTestSupport.idleUntil("the related cards", () -> related.getChildCount() > 0);
        String tapped = relatedAdapter.getItem(0).getId();
        related.getChildAt(0).performClick();
        // Runs the pending fragment transaction, so the progress fragment tagged TAG can be found
        // before the tapped news loads.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(ContentDetailActivity.TAG));
        AppTestSupport.idleUntil("the tapped news", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(tapped, ((Item) next.getParcelableExtra(ContentDetailActivity.ITEM_KEY)).getId());
        AppTestSupport.idle();
        // After the next detail has started, the progress fragment is gone again.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(ContentDetailActivity.TAG));
    }

    @Test
    public void relatedNewsAnsweredWithoutItemsEndsTheProgressAndStays() {
        ContentDetailActivity activity = open("1001");
        RecyclerView related = activity.findViewById(R.id.related_gallery);
        AppTestSupport.idleUntil("the related cards", () -> related.getAdapter() != null && related.getChildCount() > 0);
        // The server answers the tapped news, once, with a page without items.
        String tapped = ((RealatedItemsAdapter) related.getAdapter()).getItem(0).getId();
        AtomicBoolean answered = new AtomicBoolean();
        // Only the first request for the tapped news gets the empty page. The flag makes every
        // later request return false, leaving those requests to the stub's other handling.
        AppTestSupport.server().route("/api/noticias/" + tapped + ".json", request -> {
            if (answered.getAndSet(true)) {
                return false;
            }
            // A valid page with no items.
            request.json("{\"page\":{\"items\":[],\"number\":1,\"size\":1,\"total\":0,\"totalPages\":0}}");
            return true;
        });
        related.getChildAt(0).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(ContentDetailActivity.TAG));
        AppTestSupport.idleUntil("the end of the progress", () -> answered.get()
                && activity.getSupportFragmentManager().findFragmentByTag(ContentDetailActivity.TAG) == null);
        // With no item to show, the progress ends, no screen is started and the current item stays
        // 1001.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("1001", activity.getCurrentItem().getId());
    }

    @Test
    public void shareDrawerSearchAndBackToHome() {
        ContentDetailActivity activity = open("1001");
        activity.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        AppTestSupport.idle();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text starts with the item's web URL followed by a newline.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("http://www.news.example/n/1001\n"));

        // The toolbar button opens the drawer; its multimedia entry opens à la carta.
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        AppTestSupport.settle(activity);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // The drawer keeps the entry of the screen the detail was opened from (Home).
        ((LeftMenuView) activity.findViewById(R.id.navigation_view)).setSelectedSection(activity.getString(R.string.home_id));
        ListView menu = activity.findViewById(R.id.menu_items_list);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItemsAdapter) menu.getAdapter()).getItem(i).getId().equals(activity.getString(R.string.multimedia_id))) {
                // getView builds a fresh row for the multimedia entry, and a down/up touch pair is
                // dispatched to its layout.
                View entry = menu.getAdapter().getView(i, null, menu).findViewById(R.id.layoutItem);
                entry.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
                entry.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
            }
        }
        AppTestSupport.settle(activity);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertEquals(AlaCartaActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(activity).clickMenuItem(R.id.action_search);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbarSearcher).getVisibility());
        // While the search bar is shown, the drawer is locked closed.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.START));

        // A detail screen opened from this one answering "go home" makes this one finish with the same code.
        activity.loadItem(activity.getCurrentItem());
        Intent above = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(above, ContentDetailActivity.GO_BACK, null);
        assertTrue(activity.isFinishing());
        assertEquals(ContentDetailActivity.GO_BACK, shadowOf(activity).getResultCode());
    }
}
