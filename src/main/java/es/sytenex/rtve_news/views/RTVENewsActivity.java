/*
 * Base activity for the app's screens, built on a shared injected audio player, push messaging and
 * a two-toolbar search mode. Subclasses call initToolbar, initToolbarSearch, setAudioPlayer and
 * setCollapseActions to wire their own layout views into it. The toolBarIsSearcher flag decides
 * which toolbar is the action bar and which menu onCreateOptionsMenu inflates. Push setup runs in
 * onCreate until one tag send succeeds. Message receivers are registered in onResume and removed
 * in onPause, so only the screen in front shows push dialogs. The static title views let the
 * player title and the notification subtitle follow playback from one screen to the next.
 */
package es.sytenex.rtve_news.views;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.method.ScrollingMovementMethod;
import android.transition.Slide;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.arellomobile.android.push.BasePushMessageReceiver;
import com.arellomobile.android.push.PushManager;
import com.arellomobile.android.push.SendPushTagsCallBack;
import com.arellomobile.android.push.exception.PushWooshException;
import com.arellomobile.android.push.utils.RegisterBroadcastReceiver;
import com.google.android.gcm.GCMRegistrar;
import com.sytenex.apiclient.model.Audio;
import com.sytenex.apiclient.model.Video;
import com.sytenex.playercore.audioplayer.model.AudioPlayerView;
import com.sytenex.playercore.audioplayer.model.CList;
import com.sytenex.playercore.audioplayer.model.Controls;
import com.sytenex.playercore.audioplayer.player.RtvePlayer;
import com.sytenex.playercore.audioplayer.player.listeners.PlayerControlBarManager;
import com.sytenex.playercore.audioplayer.view.LoadingView;
import com.sytenex.ztnr.interfaces.StreamUrlResolver;
import com.sytenex.ztnr.model.Asset;
import com.sytenex.ztnr.model.Consumer;
import com.sytenex.ztnr.model.ContentType;

import es.sytenex.headinfolib.interfaces.RtveHttpClient;
import es.sytenex.notificationlib.impl.NotificationPlayerManager;
import es.sytenex.notificationlib.interfaces.NotificationCallback;
import es.sytenex.notificationlib.interfaces.RtveNotification;
import es.sytenex.notificationlib.model.PlayerNotificationConfig;
import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.RTVENewsApplication;
import es.sytenex.rtve_news.components.AutoClosePlayerListener;
import es.sytenex.rtve_news.components.PlayerStatsManager;
import es.sytenex.rtve_news.contributours.NavigationHelper;
import es.sytenex.rtve_news.interfaces.BackgroundCallback;
import es.sytenex.rtve_news.interfaces.SearchCallback;
import es.sytenex.rtve_news.interfaces.StopCallback;
import es.sytenex.rtve_news.models.api.APIGlobals;
import es.sytenex.rtve_news.models.api.ConfigurationRepository;
import es.sytenex.rtve_news.models.api.LocalConfiguration;
import es.sytenex.rtve_news.models.configuration.Section;
import es.sytenex.rtve_news.models.managers.EcualizerManager;
import es.sytenex.rtve_news.searcher.fragments.SemiTransparentFragment;
import es.sytenex.rtve_news.views.content.HomeActivity;
import es.sytenex.rtve_news.views.video.PlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract: concrete screens supply the layout views. initToolbar must run before any search-mode
 * method, because showSearcherToolbar, showToolbar and the stop handlers use mToolbar without
 * checking it. The NotificationCallback methods let the notification manager restyle the expanded
 * player notification.
 */
public abstract class RTVENewsActivity extends AppCompatActivity
        implements NotificationCallback {
    private static final String TAG = RTVENewsActivity.class.getSimpleName();

    /**
     * Key of the only push tag sent by initNotifications; its value is the list of subscribed
     * section ids.
     */
    public static final String TAG_FILTER_SECTIONS = "RTVE-News-Secciones";

    public static final String VIEW_RTVENEWS = "_RTVENEWS";
    public static final String VIEW_CONFIG = "CONFIGURACION_";
    public static final String VIEW_HOME = "HOME_";
    public static final String VIEW_TIEMPO = "TIEMPO_";
    public static final String VIEW_TRAFICO = "TRAFICO_";
    public static final String VIEW_RD = "RD_";
    public static final String VIEW_MULTIMEDIA = "MULTIMEDIA_";
    public static final String VIEW_NOTICIA = "NOTICIA_";
    public static final String VIEW_OPINION = "OPINION_";
    public static final String VIEW_AGENDA = "AGENDA_";

    /**
     * Injected fields stay null until onCreate runs the component's inject call. That call must
     * come before any lifecycle method that touches audioPlayer or audioNotification, which
     * includes onPause and onResume.
     */
    @Inject
    RtvePlayer audioPlayer;

    @Inject
    RtveNotification audioNotification;

    @Inject
    StreamUrlResolver resolver;

    @Inject
    RtveHttpClient mRtveHttpClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Clearing the translucent flag and enabling system bar backgrounds lets setStatusBarColor
        // take effect. setStatusBarColor exists only from Lollipop onwards, hence the version
        // guard.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.black));
        }

        ((RTVENewsApplication) getApplication()).getComponentAudio().inject(this);

        // notificationsSetted is static, so once any instance's tag send succeeds, every later
        // activity in the same process skips push setup. A failed send leaves it false, and the
        // next onCreate tries again.
        if(!notificationsSetted)
            initNotifications();

    }


    @Override
    protected void onPause() {
        // The timer starts only when a track is loaded, meaning playing or paused. Its
        // onBackground callback builds the player notification. onResume stops the timer, so a
        // screen that resumes next cancels it.
        if (audioPlayer.isPlaying() || audioPlayer.isPaused()) {
            ((RTVENewsApplication) getApplication()).startActivityTransitionTimer(
                    new BackgroundCallback() {
                        @Override
                        public void onBackground() {
                            showPlayerNotification();
                        }
                    });
        }
        // Receivers are removed on every pause so that a hidden activity never shows a push
        // dialog. unregisterReceivers tolerates receivers that were never registered.
        unregisterReceivers();
        super.onPause();
    }

    /**
     * Builds the small and big notification layouts and a config that maps the play, pause, stop
     * and progress view ids inside them. It then attaches a NotificationPlayerManager, so player
     * events drive the notification, and starts it. onResume later detaches that manager by its
     * class. Each call also adds another PlayerStatsManager listener.
     */
    private void showPlayerNotification() {
        RemoteViews collapsedView = new RemoteViews(getPackageName(),
                R.layout.audio_player_notification_little);
        RemoteViews expandedView = new RemoteViews(getPackageName(),
                R.layout.audio_player_notification_big);
        // getClass() passes the runtime subclass, not RTVENewsActivity. The app name string is the
        // notification's label.
        PlayerNotificationConfig notifControls = new PlayerNotificationConfig(
                R.mipmap.playcircle_white,
                collapsedView, expandedView,
                R.id.play_icon,
                R.id.pause_icon,
                R.id.stop_icon,
                R.id.progressbar_player,
                false, false, getString(R.string.app_name), getClass());
        audioPlayer.addEventListener(
                new NotificationPlayerManager(notifControls, audioNotification, this));
        audioPlayer.addEventListener(new PlayerStatsManager());
        audioNotification.start(notifControls, this);
    }

    /**
     * When the application reports it was in the background, the notification listener is detached
     * and the notification cancelled, so the on-screen player takes over again. Stopping the timer
     * prevents a pending onBackground from a previous onPause from showing the notification after
     * the user has returned.
     */
    @Override
    protected void onResume() {
        super.onResume();
        RTVENewsApplication myApp = ((RTVENewsApplication) getApplication());
        if (myApp.wasInBackground) {
            audioPlayer.removeEventListener(NotificationPlayerManager.class);
            audioNotification.cancel();
        }
        myApp.stopActivityTransitionTimer();
        // Push messages go to the screen in front while notification sections are subscribed.
        if (ConfigurationRepository.getLocalConfig(this).getNotifications().getSections().size() > 0) {
            registerReceivers();
        }
    }

    //region Toolbar Setup

    private Toolbar mToolbar;
    /**
     * Initializes and customize global application toolbar
     *
     */
    protected void initToolbar(Toolbar toolbar, String titleToolbar, String subTitle) {
        // Kept so that search mode can hide this toolbar and showToolbar can make it the action
        // bar again.
        mToolbar = toolbar;
        setSupportActionBar(toolbar);
        // After setSupportActionBar this returns the action bar backed by the given toolbar. The
        // hamburger icon replaces the default up arrow, so the home button reads as a menu toggle.
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.mipmap.ic_menu_hamburger);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(titleToolbar);
            actionBar.setSubtitle(subTitle);
        }
    }

    /**
     * Slide is used for both enter and return transitions. The status bar background is excluded
     * from the slide so it stays fixed while content moves. The Transition API exists only from
     * Lollipop onwards, so older devices get no transition.
     */
    protected void initActivityTransitions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Slide transition = new Slide();
            transition.excludeTarget(android.R.id.statusBarBackground, true);
            getWindow().setEnterTransition(transition);
            getWindow().setReturnTransition(transition);
        }
    }
    //endregion

    /**
     * SEARCH VIEW
     */

    private MenuItem item_close;
    /**
     * The search-bar fields are set only by initToolbarSearch. They stay null when a subclass has
     * no search bar, which is why the search methods check mToolbarSearcher before using the
     * others.
     */
    private Toolbar mToolbarSearcher;
    private FrameLayout mContentFrameSearch;
    protected EditText editTextFromToolbar;
    private ImageView iv_lupaFromToolsbar;
    private LinearLayout ll_arrow_searcher;
    private SearchCallback mSearchListener;
    private SemiTransparentFragment semiTrasnparentFragment;

    /**
     *  ToolBar Search - RTVENewsActivity Setup
     */
    protected void initToolbarSearch(Toolbar toolBarSearch, FrameLayout content, SearchCallback listener) {

        // A null toolbar means the layout has no search bar. Every search field then stays null,
        // and showSearcherToolbar only logs.
        if (toolBarSearch != null) {
            // SetupVariables
            mContentFrameSearch = content;
            mToolbarSearcher = toolBarSearch;
            mSearchListener = listener;

            // Hide Toolbar on It´s first call.
            toolBarSearch.setVisibility(View.GONE);

            // Setup UI
            editTextFromToolbar = (EditText) toolBarSearch.findViewById(R.id.et_searcher);
            iv_lupaFromToolsbar = (ImageView) toolBarSearch.findViewById(R.id.ic_lupa);
            ll_arrow_searcher = (LinearLayout) toolBarSearch.findViewById(R.id.ll_arrow_searcher);

            // Format input text

            editTextFromToolbar.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

            // PerformAction Click Listener

            editTextFromToolbar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                // Any editor action triggers a search, whatever actionId is, and an empty query is
                // not filtered out. In order: the listener is notified, the last fragment is
                // cleared, the results fragment for the query is shown in the search frame, and
                // the keyboard is hidden. Returning true consumes the action.
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                    Log.d("NEWS"," ------> enter pulsado");
                    String busqueda = editTextFromToolbar.getText().toString();
                    mSearchListener.onSearch(busqueda);
                    clearLastFragment();
                    navigateToContentSearchFragment(busqueda);
                    InputMethodManager imm = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editTextFromToolbar.getWindowToken(),0);


                    return true;
                }
            });

            // The magnifier icon works as a back button. It hides the keyboard, then
            // onBackPressed, which in search mode restores the main toolbar before normal back
            // handling.
            iv_lupaFromToolsbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InputMethodManager imm = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    onBackPressed();
                }
            });

        } else {
            Log.d(TAG, "Toolbar search not included in layout");
        }
    }

    /**
     * Slides the search arrow bar in from the right edge, from x = screen width to 0, over 700 ms.
     * On a 1080-pixel-wide display it starts 1080 px to the right. Below Honeycomb MR2 the size
     * stays 0,0, so the bar does not visibly move. The cancel item is hidden for the length of the
     * slide. item_close is null until the search menu has been inflated, hence the checks.
     */
    private void setAnimationToSearcherBar(){
        Display display = getWindowManager().getDefaultDisplay();

        Point size = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
            display.getSize(size);
        int width = size.x;

        TranslateAnimation anim = new TranslateAnimation(width,0,0,0);
        anim.setDuration(700);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if(item_close!=null)
                    item_close.setVisible(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(item_close!=null)
                    item_close.setVisible(true);
            }
        });
        ll_arrow_searcher.startAnimation(anim);
    }

    /**
     * Shows the overlay fragment inside the search content frame. mContentFrameSearch must already
     * be set by initToolbarSearch.
     */
    public void showSemiTrasparentFragment(){

        NavigationHelper.getInstance().showSemiTransparentFragment(RTVENewsActivity.this,
                true,mContentFrameSearch.getId());
    }


    public void clearLastFragment(){
        NavigationHelper.getInstance().clearLastFragment(RTVENewsActivity.this);
    }

    /**
     * Shows search results for the given keywords in the search content frame.
     */
    public void navigateToContentSearchFragment(String keyWrods){
        NavigationHelper.getInstance().navigateToContentSearchFragment(RTVENewsActivity.this,
                true,keyWrods,mContentFrameSearch.getId());
    }


    /**
     * In search mode the main toolbar is made visible again and showToolbar hides the search frame
     * and calls onFinish. Either way super.onBackPressed runs afterwards, so a back press both
     * leaves search mode and performs the normal back action.
     */
    @Override
    public void onBackPressed(){

        if(toolBarIsSearcher){
            if (mToolbar != null){
                mToolbar.setVisibility(View.VISIBLE);
            }
            if (mToolbarSearcher != null){
                mToolbarSearcher.setVisibility(View.GONE);
                toolBarIsSearcher = false;
                showToolbar();
            }
        }
        super.onBackPressed();
    }

    /**
     * Enters search mode. The main toolbar is hidden, and the search bar and frame are shown.
     * onInit is called on every entry. The overlay, focus and soft keyboard are applied only on
     * the first entry, while the flag is still false, so pressing search again does not stack a
     * second overlay.
     */
    public void showSearcherToolbar() {

        if (mToolbarSearcher != null){

            // mToolbar must be non-null here, so initToolbar has to run before this is reachable.
            mToolbar.setVisibility(View.GONE);
            mToolbarSearcher.setVisibility(View.VISIBLE);
            mContentFrameSearch.setVisibility(View.VISIBLE);
            mSearchListener.onInit();


            if(!toolBarIsSearcher){
                showSemiTrasparentFragment();
                editTextFromToolbar.requestFocus();
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editTextFromToolbar, InputMethodManager.SHOW_IMPLICIT);
            }

            // The flag is set before setSupportActionBar. AppCompat rebuilds the options menu on
            // that call, and onCreateOptionsMenu must see true to inflate the searcher menu.
            toolBarIsSearcher = true;



            setSupportActionBar(mToolbarSearcher);

        } else {
            Log.d(TAG, "Toolbar search not initialized");
        }
    }

    /**
     * Leaves search mode. Clearing the flag before setSupportActionBar makes the rebuilt menu the
     * home menu. The search views are hidden and onFinish is called only when a search bar was set
     * up.
     */
    public void showToolbar(){
        toolBarIsSearcher = false;
        setSupportActionBar(mToolbar);
        mToolbar.setVisibility(View.VISIBLE);

        if (mToolbarSearcher != null) {
            mToolbarSearcher.setVisibility(View.GONE);
            mContentFrameSearch.setVisibility(View.GONE);
            toolBarIsSearcher = false;
            mSearchListener.onFinish();

        }
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu follows the flag. item_close is captured only when the search menu is inflated,
        // and it keeps pointing to that item after the menu switches back.
        if(toolBarIsSearcher) {
            getMenuInflater().inflate(R.menu.menu_searcher, menu);
            item_close = menu.findItem(R.id.action_cancel);

        }else{
            getMenuInflater().inflate(R.menu.menu_home, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        // action_search enters search mode and plays the slide-in. action_cancel works in two
        // steps: with text present it only clears the field, and with an empty field it leaves
        // search mode. For example, with "MADRID" typed, the first tap clears it and the second
        // tap restores the main toolbar. Other items go to the superclass, which also handles the
        // home button.
        switch (item.getItemId()) {
            case R.id.action_search:
                Log.d("NEWS","action search");
                showSearcherToolbar();
                setAnimationToSearcherBar();
                handled = true;
                break;
            case R.id.action_cancel:
                Log.d(TAG, "action cancel");
                if(editTextFromToolbar.getText().toString().equals("")) {
                    showToolbar();
                    // Removes the last search fragment, whether overlay or results, and then hides
                    // the keyboard opened on entry.
                    clearLastFragment();
                    //Esconder teclado
                    InputMethodManager imm = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editTextFromToolbar.getWindowToken(), 0);
                }else{

                    editTextFromToolbar.setText("");
                }
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    /**
     * Protected so subclasses can read or set it directly. showSearcherToolbar, showToolbar and
     * onBackPressed are the methods that toggle it here.
     */
    protected boolean toolBarIsSearcher = false;

    public boolean isToolBarIsSearcher() {
        return toolBarIsSearcher;
    }

    //endregion

    /**************************************************************************************
     *                                  PUSH                                                *
     **************************************************************************************
     */

    public static final String API_ID="PUSHWOOSH_APP_ID";
    /**
     * API_ID goes to PushManager, and PROJECT_NUMBER goes to PushManager and to GCM registration.
     */
    public static final String PROJECT_NUMBER="GCM_SENDER_ID";
    private boolean isRegistered = false;

    private boolean notificationsActived = false;
    /**
     * Static, unlike the other fields, so its value is shared by every instance for the life of
     * the process.
     */
    private static boolean notificationsSetted = false;
    /**
     * Steps in order: read the local configuration, build the section tag map, stop the receivers
     * when no section is subscribed, send the tags asynchronously, check the device and manifest
     * for GCM, register with GCM when no registration id exists, start the push manager, and
     * finally handle any push payload already carried by the launching intent.
     */
    void initNotifications(){
        LocalConfiguration localConfiguration = ConfigurationRepository.getLocalConfig(this);

        PushManager pushManager = new PushManager(this, API_ID, PROJECT_NUMBER);

        Log.d("PUSH","Notificaciones están Activadas");

        // The map holds one key, TAG_FILTER_SECTIONS, whose value lists the subscribed section
        // ids. With no sections, onResume registers no receivers, but the tag with an empty list
        // is still sent.
        HashMap tagsMap = getAllSuscriptionsTags(localConfiguration);
        if(localConfiguration.getNotifications().getSections().size()==0){
           disableNotifications();
        }
        // The send is asynchronous. Only onSentTagsSuccess sets the static flag and shows the
        // toast, so an error is just logged and setup repeats in the next onCreate.
        PushManager.sendTags(this, tagsMap , new SendPushTagsCallBack() {
            @Override
            public void taskStarted() {
                Log.d("PUSH","Empezando a enviar Tag...");
            }

            @Override
            public void onSentTagsSuccess(Map<String, String> map) {
                Log.d("PUSH", "Tag enciado correctamente...");
                notificationsSetted = true;
                Toast.makeText(RTVENewsActivity.this,"Notificaciones Registradas correctamente", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSentTagsError(PushWooshException e) {

                Log.d(TAG, "Error al enviar Tag: " + e.toString());
            }
        });


        // Make sure the device has the proper dependencies.
        GCMRegistrar.checkDevice(RTVENewsActivity.this);

        // Make sure the manifest was properly set.
        GCMRegistrar.checkManifest(RTVENewsActivity.this);

        // An empty registration id means the device is not yet registered with GCM, so
        // registration is requested with the sender id. Otherwise registration is skipped.
        String regId = GCMRegistrar.getRegistrationId(this);
        if (regId.equals(null) || regId.equals("")) {
            GCMRegistrar.register(this, PROJECT_NUMBER);
        } else {
            Log.d("Push", "GCM - Already registered");
        }


        // Any exception from onStartup is logged and swallowed, so a push start failure does not
        // stop the activity from being created.
        try {
            pushManager.onStartup(this);
        }
        catch( Exception e ) {
            Log.d(TAG, e.toString() );
        }

        //Existe una notificacion pendiente así que se trata!:
        checkMessage(getIntent());
    }

    /**
     * Collects the id of each subscribed section in list order, keeping duplicates, under the
     * single key TAG_FILTER_SECTIONS. Sections with ids a and b give a map with that one key
     * mapped to [a, b]. No sections gives an empty list.
     */
    private HashMap getAllSuscriptionsTags(LocalConfiguration localConfiguration) {
        HashMap tagsMap = new HashMap();

        ArrayList<String> arrayListIDs = new ArrayList<>();

        for(int i=0;i<localConfiguration.getNotifications().getSections().size();i++){
            Section section = localConfiguration.getNotifications().getSections().get(i);
            String tag = section.getId();
            arrayListIDs.add(tag);

        }

        tagsMap.put(TAG_FILTER_SECTIONS, arrayListIDs);
        return tagsMap;
    }



    /**
     * When an existing instance receives a new intent, any push payload in that intent is shown as
     * well.
     */
    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        checkMessage(intent);
    }

    /**
     * Routes push register broadcasts through checkMessage. Like mReceiver, it is registered only
     * while the activity is resumed with at least one subscribed section.
     */
    BroadcastReceiver mBroadcastReceiver = new RegisterBroadcastReceiver()
    {
        @Override
        public void onRegisterActionReceive(Context context, Intent intent)
        {
            checkMessage(intent);
        }
    };

    // Pushwoosh
    private BroadcastReceiver mReceiver = new BasePushMessageReceiver()
    {
        @Override
        protected void onMessageReceive(Intent intent)
        {

            Log.d("Push","pasa por el broadcast..." + "pw_data_json_string");
            // "pw_data_json_string" contains the JSON payload of the push notification.
            doOnMessageReceive(intent.getExtras().getString("pw_data_json_string"));


        }
    };

    public void registerReceivers()
    {
        // Both actions are prefixed with the package name, so only this app's push broadcasts
        // match. The two registrations share one try block, so if the first throws, the second is
        // skipped and the error is only logged.
        IntentFilter intentFilter = new IntentFilter(getPackageName() + ".action.PUSH_MESSAGE_RECEIVE");

        try {
            registerReceiver(mReceiver, intentFilter);
            registerReceiver(mBroadcastReceiver, new IntentFilter(getPackageName() + ".com.arellomobile.android.push.REGISTER_BROAD_CAST_ACTION"));
        }
        catch( Exception e ) {
            Log.d(TAG, e.toString() );
        }
    }

    public void unregisterReceivers()
    {
        // Separate try blocks make each unregister independent. unregisterReceiver throws for a
        // receiver that is not registered, which happens whenever onResume skipped registration
        // because no section was subscribed.
        try {
            unregisterReceiver(mReceiver);
        }
        catch( Exception e ) {
            Log.d(TAG, e.toString() );
        }

        try {
            unregisterReceiver(mBroadcastReceiver);
        }
        catch( Exception e ) {
            Log.d(TAG, e.toString() );
        }
    }

    /**
     * Builds an alert with the title of the received push notification
     * @param stringJson the push notification payload
     */
    public void doOnMessageReceive(String stringJson) {

        // new JSONObject and getString both throw JSONException, on a malformed payload or on one
        // without a title. The exception is caught and nothing is shown. The dialog cannot be
        // cancelled, so only the accept button closes it. It is built on this activity, so the
        // activity's window must still be usable.
        try {
            JSONObject json = new JSONObject(stringJson);
            String msg = json.getString("title");

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(msg)
                    .setTitle("RTVE_NEWS")
                    .setCancelable(false)
                    .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            builder.show();
        } catch (JSONException e) {

        }
    }

    private void checkMessage(Intent intent) {

        // A null intent is ignored. For any other intent, a PUSH_RECEIVE_EVENT payload is shown,
        // and the activity's own intent is then stripped of push extras so later calls with
        // getIntent() do not show the same payload again.
        if (null != intent) {
            if (intent.hasExtra("PUSH_RECEIVE_EVENT")) {
                doOnMessageReceive(intent.getExtras().getString("PUSH_RECEIVE_EVENT"));
            }

            resetIntentValues();
        }
    }

    /**
     * Will check main Activity intent and if it contains any PushWoosh data, will clear it
     */
    private void resetIntentValues() {

        // The else-if chain removes at most one extra per call, the first present in the order
        // listed. An intent holding both PUSH_RECEIVE_EVENT and REGISTER_EVENT keeps
        // REGISTER_EVENT after one call. setIntent stores the same, now modified, object.
        Intent mainAppIntent = getIntent();

        if (mainAppIntent.hasExtra("PUSH_RECEIVE_EVENT")) {
            mainAppIntent.removeExtra("PUSH_RECEIVE_EVENT");
        } else if (mainAppIntent.hasExtra("REGISTER_EVENT")) {
            mainAppIntent.removeExtra("REGISTER_EVENT");
        } else if (mainAppIntent.hasExtra("UNREGISTER_EVENT")) {
            mainAppIntent.removeExtra("UNREGISTER_EVENT");
        } else if (mainAppIntent.hasExtra("REGISTER_ERROR_EVENT")) {
            mainAppIntent.removeExtra("REGISTER_ERROR_EVENT");
        } else if (mainAppIntent.hasExtra("UNREGISTER_ERROR_EVENT")) {
            mainAppIntent.removeExtra("UNREGISTER_ERROR_EVENT");
        }
        setIntent(mainAppIntent);
    }



    //endregion

    void disableNotifications(){
        //Stop Listener
        unregisterReceivers();
    }


    /**
     * Same wiring as the full overload, with no StopCallback.
     */
    protected void setAudioPlayer(View basePlayer, TextView textCollTitle, TextView textExpTitle,
                                  View playCollIcon, View pauseCollIcon, View playExpIcon,
                                  View pauseExpIcon, View stopIcon,
                                  SeekBar seekBar, TextView currentTime, TextView endTime,
                                  View collCircleProgressBar, View expCircleProgressBar,
                                  ImageView imgEcu) {
        setAudioPlayer(basePlayer, textCollTitle, textExpTitle,
                playCollIcon, pauseCollIcon, playExpIcon,
                pauseExpIcon, stopIcon,
                seekBar, currentTime, endTime,
                collCircleProgressBar, expCircleProgressBar,
                imgEcu, null);
    }

    /**
     * Connects this screen's player views to the shared injected player through listeners, sets
     * the play, pause and stop click handlers, then syncs the views with the player's current
     * state. Each call adds new listeners to the player.
     */
    protected void setAudioPlayer(View basePlayer, TextView textCollTitle, TextView textExpTitle,
                                  View playCollIcon, View pauseCollIcon, View playExpIcon,
                                  View pauseExpIcon, View stopIcon,
                                  SeekBar seekBar, TextView currentTime, TextView endTime,
                                  View collCircleProgressBar, View expCircleProgressBar,
                                  ImageView imgEcu, StopCallback listener){

        // The background resource must be an animation drawable, because getBackground is cast to
        // AnimationDrawable right after.
        imgEcu.setBackgroundResource(R.drawable.white_ecualizer);
        final AnimationDrawable ecualizer = ((AnimationDrawable) imgEcu.getBackground());

        // Selecting the title views lets a marquee-ellipsized title scroll.
        textCollTitle.setSelected(true);
        textExpTitle.setSelected(true);

        // collTitle and expTitle are static. When a previous screen already set them, their
        // current text is copied into this screen's views before the new views replace them, so
        // the playing title carries over between screens.
        if (collTitle !=null){
            String title = collTitle.getText().toString();
            collTitle = textCollTitle;
            expTitle = textExpTitle;
            collTitle.setText(title);
            expTitle.setText(title);
            collTitle.setMovementMethod(new ScrollingMovementMethod());
            expTitle.setMovementMethod(new ScrollingMovementMethod());
        }else {
            collTitle = textCollTitle;
            expTitle = textExpTitle;
        }

        // While loading, both spinners are shown and the equalizer image is hidden. hideLoading
        // reverses that.
        LoadingView loadingView = new LoadingView() {
            @Override
            public void showLoading() {
                collCircleProgressBar.setVisibility(View.VISIBLE);
                expCircleProgressBar.setVisibility(View.VISIBLE);
                imgEcu.setVisibility(View.GONE);
            }

            @Override
            public void hideLoading() {
                collCircleProgressBar.setVisibility(View.GONE);
                expCircleProgressBar.setVisibility(View.GONE);
                imgEcu.setVisibility(View.VISIBLE);
            }
        };

        // Play and pause each have a collapsed and an expanded view, passed together. Stop has a
        // single view.
        CList playViews = new CList(playCollIcon, playExpIcon);
        CList pauseViews = new CList(pauseCollIcon, pauseExpIcon);
        CList stopViews = new CList(stopIcon);

        ////////////////////////////////
        // Time & Seek Bar Controllers
        ///////////////////////////////

        AudioPlayerView audioPlayerView = new AudioPlayerView(currentTime, endTime, seekBar);

        audioPlayer.addEventListener(new PlayerControlBarManager(this,
                new Controls(playViews, pauseViews, stopViews),
                loadingView,
                audioPlayerView));

        // Escuchamos el evento de FinAudio para cerrar Player
        audioPlayer.addEventListener(new AutoClosePlayerListener(this, audioPlayer, stopIcon, basePlayer));

        ////////////////////////
        // Ecualizer Controllers
        ////////////////////////
        EcualizerManager ecualizerManager = new EcualizerManager(this, ecualizer);
        audioPlayer.addEventListener(ecualizerManager);
        audioPlayer.addEventListener(new PlayerStatsManager());

        ////////////////////////////////
        // Set Play/Pause/Stop Listeners
        ////////////////////////////////

        View.OnClickListener onPlayPause;
        View.OnClickListener onStop;

        // Play calls play() with no asset; playAudio is what passes an asset.
        onPlayPause = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                audioPlayer.play();
            }
        };

        View.OnClickListener onPause;
        onPause = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                audioPlayer.pause();
            }
        };
        // The stop button releases the player, hides the player bar and notifies the callback. On
        // HomeActivity it also restores the idle header: the toolbar drawable background and a
        // negative top margin on lyHeadHome. This duplicates the idle branch of updatePlayerViews,
        // so the two must change together.
        onStop = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                audioPlayer.release();
                basePlayer.setVisibility(View.GONE);
                if (listener != null){
                    listener.onStop();
                }
                if (RTVENewsActivity.this instanceof HomeActivity) {
                    mToolbar.setBackgroundResource(R.drawable.background_toolbar);
                    RelativeLayout layout = (RelativeLayout) findViewById(R.id.lyHeadHome);
                    if (layout != null) {
                        // The cast assumes lyHeadHome sits directly inside a DrawerLayout. The
                        // margin comes from the navigation_bar_neg_padding dimension.
                        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) layout.getLayoutParams();
                        params.setMargins(0, (int) getResources().getDimension(R.dimen.navigation_bar_neg_padding), 0, 0);
                        layout.setLayoutParams(params);
                    }
                }
            }
        };

        playExpIcon.setOnClickListener(onPlayPause);
        playCollIcon.setOnClickListener(onPlayPause);
        pauseExpIcon.setOnClickListener(onPause);
        pauseCollIcon.setOnClickListener(onPause);
        stopIcon.setOnClickListener(onStop);


        // The player is shared across screens and may already be playing, so the new views are
        // synced with its current state right away.
        updatePlayerViews(basePlayer, playCollIcon, pauseCollIcon, playExpIcon, pauseExpIcon,
                collCircleProgressBar, expCircleProgressBar, ecualizer, listener);
    }

    /**
     * Idle means neither paused nor playing. Then the bar is hidden, the home header takes its
     * negative margin and the callback's onStop runs. Otherwise the bar is shown, and on
     * HomeActivity the toolbar gets the primary color and the header margin is set to 0. The
     * equalizer runs only while playing: a paused player shows the bar with the animation stopped.
     * While loading, the spinners are shown and all four play and pause icons are hidden.
     * Otherwise icon visibility is left untouched.
     */
    private void updatePlayerViews(View basePlayer, View playCollIcon, View pauseCollIcon,
                                   View playExpIcon, View pauseExpIcon, View collCircleProgressBar,
                                   View expCircleProgressBar, AnimationDrawable ecualizer, StopCallback callback) {
        if (!audioPlayer.isPaused() && !audioPlayer.isPlaying()) {
            basePlayer.setVisibility(View.GONE);
            if (this instanceof HomeActivity) {
                mToolbar.setBackgroundResource(R.drawable.background_toolbar);
                RelativeLayout layout = (RelativeLayout) findViewById(R.id.lyHeadHome);
                if (layout != null) {
                    DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) layout.getLayoutParams();
                    params.setMargins(0, (int) getResources().getDimension(R.dimen.navigation_bar_neg_padding), 0, 0);
                    layout.setLayoutParams(params);
                }
            }
            if (callback != null){
                callback.onStop();
            }
        }else {
            basePlayer.setVisibility(View.VISIBLE);
            if (this instanceof HomeActivity) {
                mToolbar.setBackgroundResource(R.color.primary);
                RelativeLayout layout = (RelativeLayout) findViewById(R.id.lyHeadHome);
                if (layout != null) {
                    DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) layout.getLayoutParams();
                    params.setMargins(0, 0, 0, 0);
                    layout.setLayoutParams(params);
                }
            }
        }


        if (audioPlayer.isPlaying() && !ecualizer.isRunning()) {
            ecualizer.start();
        } else if (!audioPlayer.isPlaying() && ecualizer.isRunning()) {
            ecualizer.stop();
        }

        if (audioPlayer.isLoading()) {
            collCircleProgressBar.setVisibility(View.VISIBLE);
            expCircleProgressBar.setVisibility(View.VISIBLE);
            playExpIcon.setVisibility(View.GONE);
            playCollIcon.setVisibility(View.GONE);
            pauseExpIcon.setVisibility(View.GONE);
            pauseCollIcon.setVisibility(View.GONE);
        }
    }

    /***** Sets up the buttons that switch between the collapsed and the expanded player.
     * The views must be in XML file
     *
     * @param basePlayer  The player view (usually(at bottom screen) - call it rlAudioPlayer).
     * @param collapsedPlayer The collapsed player.
     * @param expandedPlayer The expanded player. *****/
    protected void setCollapseActions(View basePlayer, View collapsedPlayer, View expandedPlayer,
                                      View minimizeButton, View expandButton) {
        // Both buttons are tinted light grey when they are ImageViews; other view types keep their
        // look.
        if (minimizeButton instanceof ImageView) {
            ((ImageView) minimizeButton).setColorFilter(getResources().getColor(R.color.light_grey));
        }
        if (expandButton instanceof ImageView) {
            ((ImageView) expandButton).setColorFilter(getResources().getColor(R.color.light_grey));
        }

        // The player starts collapsed, with the expand button visible.
        expandButton.setVisibility(View.VISIBLE);
        collapsedPlayer.setVisibility(View.VISIBLE);
        expandedPlayer.setVisibility(View.GONE);

        expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expanding is ignored while the player is loading. Minimizing below is always
                // allowed.
                if(!audioPlayer.isLoading()){
                    collapsedPlayer.setVisibility(View.GONE);
                    expandedPlayer.setVisibility(View.VISIBLE);
                }


            }
        });

        minimizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                collapsedPlayer.setVisibility(View.VISIBLE);
                expandedPlayer.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Static, so these hold the title views of whichever activity last called setAudioPlayer.
     * playAudio and notificationChange both read them.
     */
    private static TextView collTitle;
    private static TextView expTitle;
    /***** Shows the player with the audio title and starts playback.
     *
     * @param basePlayerView  The player view (usually(at bottom screen) - call it rlAudioPlayer).
     * *****/
    protected void playAudio(View basePlayerView, Audio audio) {
        // Title choice: the short title if it is non-null and non-empty, otherwise the long title
        // under the same test, otherwise the title is left unchanged. An empty short title with a
        // non-empty long title shows the long title. Each static view is checked for null
        // separately.
        basePlayerView.setVisibility(View.VISIBLE);
        if (collTitle != null){
            if (audio.getShortTitle()!=null && audio.getShortTitle().length()>0)
                collTitle.setText(audio.getShortTitle());
            else if (audio.getLongTitle()!=null && audio.getLongTitle().length()>0)
                collTitle.setText(audio.getLongTitle());
        }
        if (expTitle != null){
            if (audio.getShortTitle()!=null && audio.getShortTitle().length()>0)
                expTitle.setText(audio.getShortTitle());
            else if (audio.getLongTitle()!=null && audio.getLongTitle().length()>0)
                expTitle.setText(audio.getLongTitle());
        }
        basePlayerView.setVisibility(View.VISIBLE);
        // Playback is requested as an Asset built from the audio id, the AUDIO content type, the
        // MEDIUM consumer and the ZTNR endpoint.
        audioPlayer.play(new Asset(audio.getId(), ContentType.AUDIO, Consumer.MEDIUM, APIGlobals.ZTNR_ENDPOINT));
    }

    /**
     * Opens the video player screen with the video's id and title, and FROM_EMBEDDED_ID set to
     * false.
     */
    protected void goToVideo(Video video){
        Intent ventanaPlayer = new Intent(RTVENewsActivity.this, PlayerActivity.class);
        ventanaPlayer.putExtra(PlayerActivity.VIDEO_ID, video.getId());
        ventanaPlayer.putExtra(PlayerActivity.VIDEO_TITLE, video.getTitle());
        ventanaPlayer.putExtra(PlayerActivity.FROM_EMBEDDED_ID, false);
        startActivity(ventanaPlayer);
    }

    /**
     * Releases the player like the stop button does, but leaves the player views as they are.
     */
    protected void stopAudioPlayer() {
        audioPlayer.release();
    }

    /**
     * Notification callback: the expanded view gets the app name as its title and the current text
     * of the static collTitle as its subtitle. The same RemoteViews is returned; the notification
     * and the type are not read. collTitle must have been set by setAudioPlayer before this runs.
     */
    @Override
    public RemoteViews notificationChange(Notification notif, int type, RemoteViews remoteViewsBig) {
        remoteViewsBig.setViewVisibility(R.id.notification_title, View.VISIBLE);
        remoteViewsBig.setTextViewText(R.id.notification_title, getString(R.string.app_name));
        remoteViewsBig.setViewVisibility(R.id.notification_subtitle, View.VISIBLE);
        remoteViewsBig.setTextViewText(R.id.notification_subtitle, collTitle.getText().toString());
        return remoteViewsBig;
    }

    @Override
    public void notificationViewClicked(int type) {

    }
}
