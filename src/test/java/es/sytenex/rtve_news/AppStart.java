package es.sytenex.rtve_news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import es.sytenex.searchlib.utils.ApiSearch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The app's start (scripts/start.sh, with the stub server running as its own process): opens the
 * app from the launcher activity of the manifest as Android would, and prints each screen reached
 * with the texts it shows. The host's part only: it creates the application (Robolectric), starts
 * the launcher, idles the main looper while the app waits on the network, starts each activity the
 * app starts (delivering results and moving the lifecycle of the one below), and presses "Next"
 * where a screen offers it, as a user going through the first-run setup would.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** An activity on the task, with the request code it was started for (-1: none). */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    @Test
    public void start() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // The search library only offers a public field for its address.
        ApiSearch.BASE_URL = ctx.getString(R.string.rtve_url);

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
        List<ResolveInfo> launchers = ctx.getPackageManager().queryIntentActivities(launch, 0);
        launch.setClassName(ctx, launchers.get(0).activityInfo.name);

        Deque<Screen> task = new ArrayDeque<>();
        task.push(open(launch, -1));
        for (int step = 0; step < 30 && !task.isEmpty(); step++) {
            Screen top = task.peek();
            String texts = settle(top.activity());
            if (top.activity().isFinishing()) {
                System.out.println("== " + top.activity().getClass().getSimpleName() + " (finishing)");
            } else {
                System.out.println("== " + top.activity().getClass().getSimpleName());
                System.out.print(texts);
            }

            ShadowActivity shadow = shadowOf(top.activity());
            ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
            if (next != null) {
                top.controller.pause().stop();
                if (top.activity().isFinishing()) {
                    top.controller.destroy();
                    task.pop();
                }
                task.push(open(next.intent, next.requestCode));
            } else if (top.activity().isFinishing()) {
                task.pop();
                top.controller.pause().stop().destroy();
                Screen below = task.peek();
                if (below != null) {
                    below.controller.restart();
                    if (top.requestCode >= 0) {
                        shadowOf(below.activity()).receiveResult(top.intent, shadow.getResultCode(), shadow.getResultIntent());
                    }
                    below.controller.resume();
                }
            } else if (!pressNext(top.activity())) {
                break;
            }
        }
        System.out.println("== end");
    }

    private static Screen open(Intent intent, int requestCode) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return new Screen(Robolectric.buildActivity(cls, intent).setup(), intent, requestCode);
    }

    /**
     * Idles the main looper (moving the clock on, so animations end) until the activity starts
     * another, finishes, or shows the same texts for a while; returns those texts.
     */
    private static String settle(Activity activity) throws InterruptedException {
        String last = null;
        int stable = 0;
        for (int i = 0; i < 400 && stable < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (activity.isFinishing() || shadowOf(activity).peekNextStartedActivityForResult() != null) {
                break;
            }
            Thread.sleep(50);
            String now = texts(activity);
            stable = now.equals(last) ? stable + 1 : 0;
            last = now;
        }
        return texts(activity);
    }

    private static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                out.append("   [dialog]\n");
                collect(dialog.getWindow().getDecorView(), out);
            }
        }
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String mark = view instanceof Checkable ? (((Checkable) view).isChecked() ? "(x) " : "( ) ") : "";
            out.append("   ").append(mark).append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Presses the screen's "Next" when it shows one that is enabled. */
    private static boolean pressNext(Activity activity) {
        List<View> found = new ArrayList<>();
        find(activity.getWindow().getDecorView(), activity.getString(R.string.next), found);
        for (View view : found) {
            if (view.isEnabled()) {
                System.out.println("   >> " + activity.getString(R.string.next));
                view.performClick();
                return true;
            }
        }
        return false;
    }

    private static void find(View view, String text, List<View> found) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }
}
