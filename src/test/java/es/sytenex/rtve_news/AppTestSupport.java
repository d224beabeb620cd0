package es.sytenex.rtve_news;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;

import com.google.gson.Gson;
import com.sytenex.playercore.audioplayer.player.listeners.PlayerControl;
import com.sytenex.playercore.audioplayer.player.listeners.PlayerEventListener;
import com.sytenex.stats.StatsManage;
import com.sytenex.ztnr.model.Asset;

import de.greenrobot.event.EventBus;

import es.sytenex.rtve_news.dialogs.NetworkProblemDialog;
import es.sytenex.rtve_news.models.api.APIGlobals;
import es.sytenex.rtve_news.models.api.ConfigurationRepository;
import es.sytenex.rtve_news.models.api.LocalConfiguration;
import es.sytenex.rtve_news.models.api.States;
import es.sytenex.rtve_news.models.configuration.MenuSections;
import es.sytenex.rtve_news.presenters.IPresenter;
import es.sytenex.rtve_news.presenters.initial_configuration.InitialConfigurationPresenter;
import es.sytenex.rtve_news.presenters.splash.SplashPresenter;
import es.sytenex.rtve_news.views.initial_configuration.IInitialConfigurationView;
import es.sytenex.rtve_news.views.splash.ISplashView;
import es.sytenex.searchlib.utils.ApiSearch;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.BindException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Shared test support: the stub server (started once per JVM on the app's port), a reset of the
 * app's state between tests, a saved configuration written by the app's own presenters as the
 * splash and the setup would, and idling the paused main looper while the app waits on the network.
 */
public final class AppTestSupport {

    private static StubServer sServer;
    private static final Map<Field, Object> GLOBALS = new HashMap<>();

    static {
        // APIGlobals as the class starts, restored by reset().
        for (Field f : APIGlobals.class.getFields()) {
            if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                try {
                    GLOBALS.put(f, f.get(null));
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    private AppTestSupport() {
    }

    /** The stub server on the app's port (string resource rtve_url), with stubs/data. */
    public static synchronized StubServer server() {
        if (sServer == null) {
            try {
                sServer = StubServer.start(StubServer.DEFAULT_PORT, new File("stubs/data"));
            } catch (BindException e) {
                throw new AssertionError("port " + StubServer.DEFAULT_PORT + " is taken; run the tests through the lock", e);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        return sServer;
    }

    /** Stops the stub server (the app is then offline); server() starts it again. */
    public static synchronized void stopServer() {
        if (sServer != null) {
            sServer.stop();
            sServer = null;
        }
    }

    /**
     * Hands each HEAD of the stream path after the first (the players' Content-Type request) to the
     * route first: it answers, or returns false for the stub's own answer.
     */
    public static void routeLaterHeads(String path, StubServer.Route route) {
        AtomicInteger heads = new AtomicInteger();
        server().route(path, request -> request.method().equals("HEAD") && heads.incrementAndGet() > 1
                && route.handle(request));
    }

    /** A route that holds each request until the semaphore is released, then lets the stub answer. */
    public static StubServer.Route holdUntil(Semaphore answer) {
        return request -> {
            answer.acquireUninterruptibly();
            return false;
        };
    }

    /** Records the errors and the positions that a player reports. */
    public static class PlayerReports implements PlayerEventListener {
        public final List<String> errors = new ArrayList<>();
        public final List<Integer> positions = new ArrayList<>();
        public void onPreparing(Asset asset, PlayerControl playerControl) { }
        public void onPlayBegins(Asset asset, int duration) { }
        public void onResume(Asset asset, int position) { }
        public void onPause(Asset asset, int position) { }
        public void onForward(Asset asset, int position) { positions.add(position); }
        public void onError(Asset asset, String error) { errors.add(error); }
        public void onCompletion(Asset asset) { }
        public void onRelease() { }
        public void onConfigurationChanged() { }
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * A fresh app: no preferences, no cached configuration files, APIGlobals as they start, a new
     * event bus, no pending network dialog, no recorded analytics; the server is up.
     */
    public static void reset() {
        Context ctx = context();
        ctx.getSharedPreferences("RTVE_NEWS", Context.MODE_PRIVATE).edit().clear().commit();
        File[] files = ctx.getCacheDir().listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        try {
            for (Map.Entry<Field, Object> e : GLOBALS.entrySet()) {
                e.getKey().set(null, e.getValue());
            }
            setStatic(EventBus.class, "defaultInstance", null);
            setStatic(NetworkProblemDialog.class, "instance", null);
            setStatic(NetworkProblemDialog.class, "mCallbacks", null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        StatsManage.reset();
        server();
        ApiSearch.BASE_URL = ctx.getString(R.string.rtve_url);
    }

    private static void setStatic(Class<?> cls, String name, Object value) throws ReflectiveOperationException {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, while network threads answer. */
    public static void idleUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the activity the given one asked for last (as Android would), resumed. */
    public static Activity startNext(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            fail(from.getClass().getSimpleName() + " started no activity");
        }
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Writes the remote configuration (through the splash presenter) and a local configuration
     * for the region (through the setup presenter), as a first run that picked that region,
     * language code and every section for notifications would. Screen tests start from here.
     */
    public static LocalConfiguration saveConfiguration(String regionId, String lang) {
        final Context ctx = context();
        saveRemoteConfiguration();
        States.State state = null;
        for (States.State s : get("tematicas/" + APIGlobals.STATES_ID + "/hijos.json", States.class).getStates()) {
            if (s.getId().equals(regionId)) {
                state = s;
            }
        }
        final InitialConfigurationPresenter presenter = new InitialConfigurationPresenter(ctx, new IInitialConfigurationView() {
            public IPresenter getPresenter() { return null; }
            public void showDialog(DialogFragment dialog, String tag) { }
            public void showSecondPage() { }
            public void showThirdPage() { }
            public void showFirstPage() { }
            public int getCurrentPage() { return 3; }
            public void finishConfiguration(boolean navigate) { }
            public void setSections(ArrayList<es.sytenex.rtve_news.models.view.Section> sections) { }
        });
        presenter.setLanguage(lang);
        presenter.setState(state);
        presenter.setLocation(false);
        presenter.onEvent(get("tematicas/" + regionId + "/hijos.json", MenuSections.class));
        presenter.setNotifications(new HashSet<>(presenter.getSelectedSectionsNotifications()));
        presenter.pageFinished();
        ctx.getSharedPreferences("RTVE_NEWS", Context.MODE_PRIVATE).edit().putString("langApp", lang).commit();
        return ConfigurationRepository.getLocalConfig(ctx);
    }

    /** Fetches, caches and applies the remote configuration through the splash presenter. */
    public static void saveRemoteConfiguration() {
        final boolean[] routed = new boolean[1];
        new SplashPresenter(context(), new ISplashView() {
            public void showProgress() { }
            public void hideProgress() { }
            public void navigateConfiguration() { routed[0] = true; }
            public void navigateHome() { routed[0] = true; }
            public void showDialog(DialogFragment dialog, String tag) { }
        });
        idleUntil("the remote configuration", () -> routed[0]);
    }

    /** GETs a path of the configured API and reads it with Gson. */
    public static <T> T get(String path, Class<T> type) {
        try (InputStreamReader in = new InputStreamReader(new URL(APIGlobals.API_ENDPOINT + "/" + path).openStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, type);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper for a second of frames and draws the activities at each one, as the
     * screen would, so that what moves while it is drawn (the drawer) gets where it goes.
     */
    public static void settle(Activity... activities) {
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            for (Activity activity : activities) {
                android.view.View decor = activity.getWindow().getDecorView();
                if (!activity.isDestroyed() && decor.getWidth() > 0 && decor.getHeight() > 0) {
                    decor.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                            decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
                }
            }
        }
    }

    /** Idles the main looper for that long in real time (its clock stands still) while threads run. */
    public static void idleRealTime(long millis) {
        long end = System.currentTimeMillis() + millis;
        idleUntil(millis + " ms", () -> System.currentTimeMillis() >= end);
    }

    /** Sleeps while network threads answer. */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Opens the activity's drawer, taps the entry of the section id (touch down and up, as a finger
     * would) and lets the drawer close.
     */
    public static void tapDrawerEntry(Activity activity, String id) {
        ((android.support.v4.widget.DrawerLayout) activity.findViewById(R.id.drawer_layout))
                .openDrawer(android.support.v4.view.GravityCompat.START);
        settle(activity);
        android.widget.ListView menu = (android.widget.ListView) activity.findViewById(R.id.menu_items_list);
        android.view.View row = null;
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((es.sytenex.rtve_news.models.view.Section) menu.getAdapter().getItem(i)).getId().equals(id)) {
                row = menu.getAdapter().getView(i, null, menu).findViewById(R.id.layoutItem);
            }
        }
        if (row == null) {
            fail("no drawer entry " + id);
        }
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        settle(activity);
    }
}
