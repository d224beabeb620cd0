package es.sytenex.rtve_news.views;

import static es.sytenex.rtve_news.AppTestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.Spinner;

import es.sytenex.rtve_news.AppTestSupport;
import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.models.api.States;
import es.sytenex.rtve_news.views.inapp_configuration.InappConfigurationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScratchSettingsDebugTest {
    @Test
    public void debug() {
        AppTestSupport.reset();
        saveConfiguration("2013", "es");
        ActivityController<InappConfigurationActivity> c = Robolectric.buildActivity(InappConfigurationActivity.class).setup();
        Spinner spinner = c.get().findViewById(R.id.spinner);
        idleUntil("x", () -> spinner.getAdapter() != null);
        for (int k = 0; k < 5; k++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < spinner.getAdapter().getCount(); i++) sb.append(((States.State) spinner.getAdapter().getItem(i)).getTitle()).append(",");
            System.out.println("DBG pos=" + spinner.getSelectedItemPosition() + " list=" + sb + " reqs=" + server().requests());
        }
        DrawerLayout drawer = c.get().findViewById(R.id.drawer_layout);
        System.out.println("DBG drawer w=" + drawer.getWidth() + " nav w=" + c.get().findViewById(R.id.navigation_view).getWidth());
        c.get().onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        for (int k = 0; k < 5; k++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            System.out.println("DBG open=" + drawer.isDrawerOpen(GravityCompat.START) + " visible=" + drawer.isDrawerVisible(GravityCompat.START));
        }
    }
}
