package es.sytenex.rtve_news.views.contact;

import static es.sytenex.rtve_news.AppTestSupport.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;

import es.sytenex.rtve_news.AppTestSupport;
import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.views.content.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DbgTest {
    @Test
    public void a() {
        AppTestSupport.reset();
        AppTestSupport.saveConfiguration("2013", "es");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idleUntil("the home feed", () -> ((RecyclerView) home.findViewById(R.id.rv_home)).getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DrawerLayout d = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        d.openDrawer(GravityCompat.START);
        android.widget.ListView menu = (android.widget.ListView) home.findViewById(R.id.menu_items_list);
        es.sytenex.rtve_news.adapters.MenuItemsAdapter adapter = (es.sytenex.rtve_news.adapters.MenuItemsAdapter) menu.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) System.err.println("DBG row " + adapter.getItem(i).getId());
        String id = home.getString(R.string.opinion_id);
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).getId().equals(id)) {
                android.view.View row = adapter.getView(i, null, menu).findViewById(R.id.layoutItem);
                row.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
                row.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.err.println("DBG next=" + shadowOf(home).getNextStartedActivity() + " reg=" + de.greenrobot.event.EventBus.getDefault().hasSubscriberForEvent(es.sytenex.rtve_news.models.events.SectionChangeEvent.class));
        for (int i = 0; i < 1; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            System.err.println("DBG " + i + " open=" + d.isDrawerOpen(GravityCompat.START) + " left=" + home.findViewById(R.id.navigation_view).getLeft() + " focus=" + home.hasWindowFocus() + " isLaid=" + d.isLaidOut());
        }
    }
}
