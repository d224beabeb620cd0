/*
 * Drives the contact screen and the reusable form library under Robolectric, posting against a
 * local stub server that keeps every form it accepts. Each test builds its activity, fills the
 * name, message and type fields through the fill helper, taps send, then idles the main looper
 * until the activity finishes, a toast appears or a callback fires. lastForm reads the newest form
 * the stub recorded, so field checks always concern the post the test just made. setUp resets the
 * app and saves a configuration, then snapshots the stub's form count so that tests compare
 * against it rather than against zero.
 */
package es.sytenex.rtve_news.views.contact;

import static es.sytenex.rtve_news.AppTestSupport.context;
import static es.sytenex.rtve_news.AppTestSupport.idleUntil;
import static es.sytenex.rtve_news.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import es.sytenex.formulariortve.controller.FormSubmissionCallback;
import es.sytenex.formulariortve.view.FormActivity;
import es.sytenex.formulariortve.view.FormFragment;
import es.sytenex.rtve_news.AppTestSupport;
import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.models.view.Section;
import es.sytenex.rtve_news.views.content.ContentActivity;
import es.sytenex.rtve_news.views.content.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.SearchRoutes;

/** Issue 10: the contact screen and the feedback form library, against the stub's form POST. */
@RunWith(RobolectricTestRunner.class)
public class ContactTest {

    /**
     * A message of 1001 copies of 'a', made by replacing the NUL characters of a fresh char array.
     * The reject tests use it as the message the stub refuses.
     */
    private static final String TOO_LONG = new String(new char[1001]).replace('\0', 'a');

    /**
     * Number of forms the stub held before the test. Counts are checked relative to it, so forms
     * that earlier tests posted do not matter.
     */
    private int mFormsBefore;

    @Before
    public void setUp() {
        AppTestSupport.reset();
        AppTestSupport.saveConfiguration("2013", "es");
        // Taken after the reset and the configuration save, so the snapshot matches the state the
        // test starts from.
        mFormsBefore = SearchRoutes.forms().size();
    }

    @After
    public void tearDown() {
        server();
    }

    // ---------------------------------------------------------------------------------------
    // Jobs
    // ---------------------------------------------------------------------------------------

    @Test
    public void drawerContactEntry_opensTheContactScreenWithTheForm() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waits until the home list has an adapter, so the drawer is only tapped once the home
        // screen has loaded.
        idleUntil("the home feed", () -> ((RecyclerView) home.findViewById(R.id.rv_home)).getAdapter() != null);
        settle();
        AppTestSupport.tapDrawerEntry(home, context().getString(R.string.opinion_id));
        // Takes the activity that the drawer tap started, then settles its looper so the form is
        // laid out before it is checked.
        Activity contact = AppTestSupport.startNext(home);
        settle();

        assertTrue(contact instanceof ContactActivity);
        assertNotNull(((Toolbar) contact.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search));
        assertEquals(View.VISIBLE, contact.findViewById(R.id.form).getVisibility());
        assertEquals(View.GONE, contact.findViewById(R.id.progress_bar).getVisibility());
        assertNotNull(contact.findViewById(R.id.form_name));
        assertNotNull(contact.findViewById(R.id.form_message));
        // The message type spinner offers exactly three choices. Positions 0 to 2 are the type
        // argument that fill passes.
        assertEquals(3, ((Spinner) contact.findViewById(R.id.form_message_type)).getCount());
        assertNotNull(contact.findViewById(R.id.form_send));
    }

    @Test
    public void send_postsTheFormWithAppAndDeviceData_thenThanksAndCloses() {
        ContactActivity contact = Robolectric.buildActivity(ContactActivity.class).setup().get();
        settle();
        fill(contact, "Ana", "Me gusta la app", 1);
        contact.findViewById(R.id.form_send).performClick();

        // The progress bar shows as soon as send is clicked, before the stub has answered.
        assertEquals(View.VISIBLE, contact.findViewById(R.id.progress_bar).getVisibility());
        idleUntil("the answer", contact::isFinishing);
        assertEquals(context().getString(R.string.ok_send_contact), ShadowToast.getTextOfLatestToast());

        // The posted fields, traced for this fill: element_1 is the name, element_2 the message,
        // element_4 the app name, element_9 the version "1.1", element_5 to element_7 the
        // platform, OS release and model. Spinner position 1 is sent as "Errores" in element_8.
        Map<String, String> form = lastForm();
        assertEquals("Ana", form.get("element_1"));
        assertEquals("Me gusta la app", form.get("element_2"));
        assertEquals(context().getString(R.string.app_name), form.get("element_4"));
        assertEquals("1.1", form.get("element_9"));
        assertEquals("Android", form.get("element_5"));
        assertEquals(Build.VERSION.RELEASE, form.get("element_6"));
        assertEquals(Build.MODEL, form.get("element_7"));
        assertEquals("Errores", form.get("element_8"));
        assertEquals("1", form.get("form_id"));
    }

    @Test
    public void sendRejectedByTheServer_showsTheErrorAndKeepsTheScreen() {
        ContactActivity contact = Robolectric.buildActivity(ContactActivity.class).setup().get();
        settle();
        fill(contact, "Ana", TOO_LONG, 0);
        contact.findViewById(R.id.form_send).performClick();
        assertEquals(View.VISIBLE, contact.findViewById(R.id.progress_bar).getVisibility());

        String error = context().getString(R.string.error_send_contact);
        // Waits for the error toast itself, because a rejected send does not finish the activity.
        idleUntil("the error", () -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(contact.isFinishing());
        assertEquals(View.GONE, contact.findViewById(R.id.progress_bar).getVisibility());
        // The stub recorded no new form for the rejected message.
        assertEquals(mFormsBefore, SearchRoutes.forms().size());
    }

    @Test
    public void drawerOnTheContactScreen_closesFirstOnBack_andRoutesLikeElsewhere() {
        ContactActivity contact = Robolectric.buildActivity(ContactActivity.class).setup().get();
        settle();

        DrawerLayout drawer = (DrawerLayout) contact.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        AppTestSupport.settle(contact);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // While the drawer is open, back closes it instead of finishing the screen.
        contact.onBackPressed();
        AppTestSupport.settle(contact);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(contact.isFinishing());

        // The contact entry, on the contact screen, stays.
        AppTestSupport.tapDrawerEntry(contact, context().getString(R.string.opinion_id));
        // Tapping the contact entry while already on the contact screen starts nothing.
        assertNull(shadowOf(contact).getNextStartedActivity());
        // Any other section id, here "3132", opens ContentActivity with that Section as the
        // "SECTION" parcel extra.
        AppTestSupport.tapDrawerEntry(contact, "3132");
        Intent section = shadowOf(contact).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), section.getComponent().getClassName());
        assertEquals("3132", ((Section) section.getParcelableExtra("SECTION")).getId());
        // Home replaces the contact screen.
        AppTestSupport.tapDrawerEntry(contact, context().getString(R.string.home_id));
        assertEquals(HomeActivity.class.getName(), shadowOf(contact).getNextStartedActivity().getComponent().getClassName());
        // The home entry starts HomeActivity and finishes the contact screen, unlike a section
        // entry.
        assertTrue(contact.isFinishing());
    }

    @Test
    public void formLibrary_activityAndFragmentSendAndReportTheResult() {
        // FormActivity: the result extra, SUCCESS or ERROR.
        FormActivity ok = formActivity("Otra app", "2.0");
        fill(ok, "Luis", "Hola", 2);
        ok.findViewById(R.id.form_send).performClick();
        assertEquals(View.VISIBLE, ok.findViewById(R.id.progress_bar).getVisibility());
        idleUntil("the answer", ok::isFinishing);
        // RESULT_OK is set. Success or failure is reported only through the SUBMISSION_RESULT
        // string extra.
        assertEquals(Activity.RESULT_OK, shadowOf(ok).getResultCode());
        assertEquals(FormActivity.SUBMISSION_SUCCESS, shadowOf(ok).getResultIntent().getStringExtra(FormActivity.SUBMISSION_RESULT));
        assertEquals("Otra app", lastForm().get("element_4"));
        assertEquals("2.0", lastForm().get("element_9"));
        // Spinner position 2 is sent as "Otros".
        assertEquals("Otros", lastForm().get("element_8"));

        FormActivity rejected = formActivity("Otra app", "2.0");
        fill(rejected, "Luis", TOO_LONG, 2);
        rejected.findViewById(R.id.form_send).performClick();
        // A rejected FormActivity also finishes, with SUBMISSION_ERROR as its result extra.
        idleUntil("the answer", rejected::isFinishing);
        assertEquals(FormActivity.SUBMISSION_ERROR, shadowOf(rejected).getResultIntent().getStringExtra(FormActivity.SUBMISSION_RESULT));

        // FormFragment: the callback.
        final List<String> results = new ArrayList<>();
        // A plain FragmentActivity hosts the fragment here, so results reach only the callback
        // given to newInstance.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, FormFragment.newInstance("Tercera app", "3.0", new FormSubmissionCallback() {
                    public void onSubmissionSuccess() { results.add("success"); }
                    public void onSubmissionError() { results.add("error"); }
                }))
                .commitNow();
        fill(host, "Eva", "Una idea", 0);
        host.findViewById(R.id.form_send).performClick();
        idleUntil("the callback", () -> !results.isEmpty());
        assertEquals("success", results.get(0));
        assertEquals("Tercera app", lastForm().get("element_4"));
        // Two new forms: the successful FormActivity post and the fragment post. The rejected post
        // adds none.
        assertEquals(mFormsBefore + 2, SearchRoutes.forms().size());
    }

    /** A host of the form fragment that is its listener. */
    public static class FormHost extends FragmentActivity implements FormSubmissionCallback {
        final List<String> results = new ArrayList<>();
        public void onSubmissionSuccess() { results.add("success"); }
        public void onSubmissionError() { results.add("error"); }
    }

    @Test
    public void formFragment_rebuiltAfterARotation_stillReportsToItsHost() {
        // The callback passed to newInstance is the first host instance.
        ActivityController<FormHost> controller = Robolectric.buildActivity(FormHost.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, FormFragment.newInstance("Cuarta app", "4.0", controller.get()))
                .commitNow();
        // recreate destroys that instance and builds a new one that restores the fragment. The
        // test then expects results on the rebuilt host, not on the original.
        final FormHost rotated = controller.recreate().get();
        fill(rotated, "Eva", "Otra idea", 0);
        rotated.findViewById(R.id.form_send).performClick();
        idleUntil("the callback", () -> !rotated.results.isEmpty());
        assertEquals("success", rotated.results.get(0));
        assertEquals("Cuarta app", lastForm().get("element_4"));
    }

    // ---------------------------------------------------------------------------------------
    // Helpers
    // ---------------------------------------------------------------------------------------

    private static void settle() {
        // Advances the main looper's clock by one second and runs the tasks that fall due within
        // it, including delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static FormActivity formActivity(String appName, String appVersion) {
        Intent intent = new Intent(context(), FormActivity.class)
                .putExtra(FormActivity.APP_NAME_KEY, appName)
                .putExtra(FormActivity.APP_VERSION_KEY, appVersion);
        // setup runs the activity through create, start and resume, so its views exist on return.
        return Robolectric.buildActivity(FormActivity.class, intent).setup().get();
    }

    /**
     * Works for any activity or fragment host whose content view holds the three form fields. type
     * is a spinner position, 0 to 2.
     */
    private static void fill(Activity activity, String name, String message, int type) {
        ((EditText) activity.findViewById(R.id.form_name)).setText(name);
        ((EditText) activity.findViewById(R.id.form_message)).setText(message);
        ((Spinner) activity.findViewById(R.id.form_message_type)).setSelection(type);
    }

    private static Map<String, String> lastForm() {
        List<Map<String, String>> forms = SearchRoutes.forms();
        // The stub keeps forms in arrival order, so the last element is the newest. This throws if
        // the stub holds no forms.
        return forms.get(forms.size() - 1);
    }
}
