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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DbgTest {
    @Before
    public void setUp() {
        AppTestSupport.reset();
        AppTestSupport.saveConfiguration("2013", "es");
    }

    @Test
    public void a() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idleUntil("the home feed", () -> ((RecyclerView) home.findViewById(R.id.rv_home)).getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DrawerLayout d = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        home.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.err.println("DBG A open=" + d.isDrawerOpen(GravityCompat.START));
        d.closeDrawers();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.err.println("DBG B open=" + d.isDrawerOpen(GravityCompat.START));
        d.openDrawer(GravityCompat.START);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.err.println("DBG C open=" + d.isDrawerOpen(GravityCompat.START));
    }
}
