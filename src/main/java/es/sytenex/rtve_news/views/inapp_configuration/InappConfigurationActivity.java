/*
 * Shows and edits the user's settings: location, region (state), content language and which
 * sections send push notifications. The activity renders what InappConfigurationPresenter delivers
 * through the view callbacks and onEvent, and passes user changes back to the presenter. Choosing
 * a state rebuilds the language radio buttons from that state's translations, and choosing a
 * language re-sorts the states and rewrites the stored app locale. Saving hands the language and
 * checked sections to the presenter, registers Pushwoosh and GCM push with one tag listing the
 * subscribed section ids, and returns to the home screen.
 */
package es.sytenex.rtve_news.views.inapp_configuration;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.arellomobile.android.push.BasePushMessageReceiver;
import com.arellomobile.android.push.PushManager;
import com.arellomobile.android.push.SendPushTagsCallBack;
import com.arellomobile.android.push.exception.PushWooshException;
import com.arellomobile.android.push.utils.RegisterBroadcastReceiver;
import com.google.android.gcm.GCMRegistrar;
import com.sytenex.stats.StatsManage;

import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.adapters.StatesAdapter;
import es.sytenex.rtve_news.components.DynamicCheckBoxGroup;
import es.sytenex.rtve_news.components.StateComparator;
import es.sytenex.rtve_news.contributours.NavigationHelper;
import es.sytenex.rtve_news.dialogs.ProgressBarDialog;
import es.sytenex.rtve_news.models.api.APIGlobals;
import es.sytenex.rtve_news.models.api.ConfigurationRepository;
import es.sytenex.rtve_news.models.api.LocalConfiguration;
import es.sytenex.rtve_news.models.api.States;
import es.sytenex.rtve_news.models.view.Section;
import es.sytenex.rtve_news.presenters.IPresenter;
import es.sytenex.rtve_news.presenters.inapp_configuration.InappConfigurationPresenter;
import es.sytenex.rtve_news.views.IView;
import es.sytenex.rtve_news.views.RTVENewsActivity;
import es.sytenex.rtve_news.views.content.HomeActivity;
import es.sytenex.rtve_news.views.navigation.LeftMenuView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class is its own checked-change listener for the alert switch only; the location switch uses
 * a separate anonymous listener.
 */
public class InappConfigurationActivity extends RTVENewsActivity implements IInappConfigurationView, IView, CompoundButton.OnCheckedChangeListener {

    @Bind(R.id.location_switch) protected SwitchCompat location;
    @Bind(R.id.spinner) protected Spinner stateSpinner;
    @Bind(R.id.language) protected RadioGroup language;
    @Bind(R.id.english_lang) protected RadioButton english;
    @Bind(R.id.deutch_lang) protected RadioButton deutch;
    @Bind(R.id.french_lang) protected RadioButton french;
    @Bind(R.id.spanish_lang) protected RadioButton spanish;
    @Bind(R.id.catalan_lang) protected RadioButton catalan;
    @Bind(R.id.alert_switch) protected SwitchCompat alert;
    @Bind(R.id.notifications) protected DynamicCheckBoxGroup mNotifications;
    @Bind(R.id.drawer_layout) protected DrawerLayout drawerLayout;
    @Bind(R.id.navigation_view) protected LeftMenuView mLeftMenuView;
    @Bind(R.id.toolbar) protected Toolbar toolbar;
    @Bind(R.id.versionText) protected TextView versionText;
    private InappConfigurationPresenter presenter;
    private ArrayList<Section> mSections = new ArrayList<>();
    private ProgressBarDialog mProgressDialog;
    private StatesAdapter mStatesAdapter;
    /**
     * Language code chosen in the radio group, assigned only in checkSelectedLanguage and read for
     * sorting, adapter labels, saving and the stored locale; it stays null until a radio button is
     * first checked.
     */
    private String lang;
    private Context mContext;
    /**
     * Set true after the first checkLanguages run, so the presenter's saved language is requested
     * only once per activity instance.
     */
    private boolean langLoaded = false;
    public static final String TAG = InappConfigurationActivity.class.getSimpleName();

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_inapp_configuration );
        ButterKnife.bind(this);

        mContext = this;
        mProgressDialog = ProgressBarDialog.newInstance( getResources().getColor( R.color.orange_rtve ), getString( R.string.loading ) );

        try {
            // The version label is filled from the package manager; if the lookup fails the text
            // is left as the layout defines it.
            final PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionToShow = pInfo.versionName;
            versionText.setText("v"+versionToShow);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        alert.setOnCheckedChangeListener(this);
        location.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.setLocation(isChecked);
            }
        });

        // The presenter takes both the view and a context; the calls after it start loading the
        // states, register for events and load the stored location setting.
        presenter = new InappConfigurationPresenter( this, this );
        presenter.getStates();
        presenter.subscribeEvents();
        presenter.loadLocation();

        language.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // On each language change, lang is recomputed first. When states are already
                // loaded, the language goes to the presenter, the states are re-sorted for it, the
                // spinner gets a language-aware adapter, and the previously selected state is
                // reselected. For example, if the selected state's id sits at index 3 after
                // sorting, the spinner moves to position 3.
                checkSelectedLanguage(checkedId);
                if (presenter.getLoadedStates() != null) {
                    ArrayList<States.State> states = presenter.getLoadedStates().getStates();
                    presenter.setLanguage(lang);
                    Collections.sort(states, new StateComparator(InappConfigurationActivity.this, lang));
                    // The adapter receives a copy of the list, so later in-place sorts of the
                    // loaded list do not reorder rows under it.
                    mStatesAdapter = new StatesAdapter(mContext, new ArrayList<>(states), lang);
                    stateSpinner.setAdapter(mStatesAdapter);
                    int selectedPosition = getSelectedStatePosition(states);
                    if (selectedPosition!=-1)
                        stateSpinner.setSelection(selectedPosition, true);
                }

            }
        });

        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selecting a state stores it in the presenter, then builds the notification
                // sections. They are fetched when no menu sections are cached yet, or generated
                // from the cached ones otherwise. Finally the language buttons are refreshed for
                // that state.
                States.State state = (States.State) mStatesAdapter.getItem(position);
                presenter.setState(state);
                if (presenter.getLoadedMenuSections() == null) {
                    presenter.loadNotifications();
                } else {
                    presenter.generateConfigSections(presenter.getLoadedMenuSections());
                }
                presenter.setSelectedState(state);
                checkLanguages(state);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        initToolbar( toolbar, "", "" );
    }

    /**
     * Linear search comparing ids with the presenter's selected state; returns -1 when no state is
     * selected. Example: for states sorted as [A, B, C] with B selected, the loop returns 1.
     */
    private int getSelectedStatePosition(ArrayList<States.State> states) {
        States.State currentState = presenter.getSelectedState();
        if (currentState != null) {
            int i=0;
            for (States.State state:states) {
                if (state.getId().equals(currentState.getId()))
                    return i;
                else
                    i++;

            }
            return i;
        } else
            return -1;
    }

    private void checkSelectedLanguage(int checkedId) {
        // Maps the checked radio id to the language code kept in string resources; any other id,
        // including -1 from a cleared group, falls back to English.
        switch (checkedId) {
            case R.id.spanish_lang:
                lang = getString(R.string.spanish);
                Log.d("LANG", "es cliked!");
                break;
            case R.id.english_lang:
                lang = getString(R.string.english);
                Log.d("LANG", "en cliked!");
                break;
            case R.id.deutch_lang:
                lang = getString(R.string.deutch);
                Log.d("LANG", "de cliked!");
                break;
            case R.id.french_lang:
                lang = getString(R.string.french);
                Log.d("LANG", "fr cliked!");
                break;
            case R.id.catalan_lang:
                lang = getString(R.string.catalan);
                Log.d("LANG", "ca cliked!");
                break;
            default:
                lang = getString(R.string.english);
                break;
        }
    }

    private void setLocale(Locale myLoc) {
        // Sets the JVM default locale and replaces the resources configuration with a fresh one
        // carrying this locale, so resources looked up afterwards use it; views already inflated
        // keep their current text.
        Locale.setDefault(myLoc);
        Configuration config = new Configuration();
        config.locale = myLoc;
        Resources resources = getResources();
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * Shows only the radio buttons whose translation exists for the state and unchecks the hidden
     * ones. canNavigate ends false when nothing was checked or when the checked language was
     * hidden, and the first available language is then checked instead. Example: Catalan is
     * checked but the state has no CA, so Catalan is hidden and unchecked and English, if present,
     * is checked. States without a translations object are ignored.
     */
    private void checkLanguages(States.State state) {
        if (state.getTraducciones() != null) {

            boolean canNavigate = true;

            // RadioGroup reports -1 when no button is checked.
            if (language.getCheckedRadioButtonId() == -1)
                canNavigate = false;

            if (state.getTraducciones().getEN() != null)
                english.setVisibility(View.VISIBLE);
            else {
                english.setVisibility(View.GONE);
                // isChecked must be read before setChecked(false) runs; in the other order the
                // test could never be true. The same holds for each language below.
                if(english.isChecked())
                    canNavigate = false;
                english.setChecked(false);
            }

            if (state.getTraducciones().getDE() != null)
                deutch.setVisibility(View.VISIBLE);
            else {
                deutch.setVisibility(View.GONE);
                if(deutch.isChecked())
                    canNavigate = false;
                deutch.setChecked(false);
            }

            if (state.getTraducciones().getFR() != null)
                french.setVisibility(View.VISIBLE);
            else{
                french.setVisibility(View.GONE);
                if(french.isChecked())
                    canNavigate = false;
                french.setChecked(false);
            }

            if (state.getTraducciones().getCA() != null)
                catalan.setVisibility(View.VISIBLE);
            else {
                catalan.setVisibility(View.GONE);
                if(catalan.isChecked())
                    canNavigate = false;
                catalan.setChecked(false);
            }

            if (state.getTraducciones().getES() != null)
                spanish.setVisibility(View.VISIBLE);
            else {
                spanish.setVisibility(View.GONE);
                if(spanish.isChecked())
                    canNavigate = false;
                spanish.setChecked(false);
            }

            if(!canNavigate)
                checktheFirstIfNotCheck(state);

            if (!langLoaded) {
                // The stored language is requested only after the buttons for the first state have
                // been set up.
                presenter.loadSelectedLanguage();
            }
            langLoaded = true;

            // Persists lang and applies it as the locale on every call, not only the first.
            updateLangLocale();
        }
    }

    /**
     * Fallback order is English, German, French, Spanish, Catalan: the first language that has a
     * translation is checked, and nothing is checked when none has one.
     */
    private void checktheFirstIfNotCheck(States.State state) {
        if (state.getTraducciones() != null) {

            if (state.getTraducciones().getEN() != null)
                english.setChecked(true);
            else {
                if (state.getTraducciones().getDE() != null)
                    deutch.setChecked(true);
                else {
                    if (state.getTraducciones().getFR() != null)
                        french.setChecked(true);
                    else{
                        if (state.getTraducciones().getES() != null)
                            spanish.setChecked(true);
                        else {
                            if (state.getTraducciones().getCA() != null)
                                catalan.setChecked(true);
                        }
                    }
                }
            }

        }
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        switch ( item.getItemId() ) {
            // The toolbar's home button opens the navigation drawer instead of going up.
            case android.R.id.home:
                openDrawer();
                return true;

            default:
                return super.onOptionsItemSelected( item );
        }
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
        // Reuses the home screen's menu with its search item hidden.
        getMenuInflater().inflate( R.menu.menu_home, menu );
        menu.findItem( R.id.action_search ).setVisible( false );
        return true;
    }

    @Override protected void onResume() {
        super.onResume();

        // Subscribing here pairs with unsubscribing in onPause.
        presenter.subscribeEvents();
        mLeftMenuView.setSelectedSection(getString(R.string.config_id));
        mLeftMenuView.reload();

        // Builds the analytics view name from the saved language title and the current state name.
        // For example, title ES and state name NORTE give CONFIGURACION_ES_NORTE_RTVENEWS.
        LocalConfiguration config = ConfigurationRepository.getLocalConfig(this);

        String sectionName = "CONFIGURACION_";
        String languageTitle = config.getLanguage().getTitle();
        String stateName = APIGlobals.STATE_NAME;
        String appSuffix = "_RTVENEWS";

        String name = sectionName + languageTitle + "_" + stateName + appSuffix;
        StatsManage.sendView(name);
        Log.d("SEND_VIEW",name);
    }

    @Override protected void onPause() {
        super.onPause();

        presenter.unsubscribeEvents();
    }

    @Override protected void onDestroy() {
        // unregisterReceivers swallows the exception thrown for a receiver that is not
        // registered.
        unregisterReceivers();
        presenter.unsubscribeEvents();

        // ButterKnife.unbind nulls the view fields, so it comes after the last code that touches
        // them and before super.onDestroy.
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override public IPresenter getPresenter() {
        return presenter;
    }

    @Override public void setLocationActive(boolean isActive) {
        // setChecked fires the location listener only when the value changes, so the presenter is
        // also told directly to cover an unchanged switch.
        location.setChecked(isActive);
        presenter.setLocation(isActive);
    }

    /**
     * Rebuilds the checkbox list from scratch, keeping mSections in the same order as the
     * checkboxes. Each section gets one checkbox, checked when an active section has the same id.
     * Example: sections [1, 2, 3] with active [2] give unchecked, checked, unchecked. With no
     * active sections the checkboxes are still added but disabled.
     */
    @Override public void setNotifications( ArrayList<Section> sections, ArrayList<Section> active ) {

        mSections.clear();
        mNotifications.clear();

        for(int i = 0; i < sections.size(); i++){
            boolean isActive = false;
            for(int j = 0; j < active.size(); j++){
                if(sections.get(i).getId().equals(active.get(j).getId())){
                    isActive = true;
                    break;
                }
            }
            mSections.add(sections.get(i));
            mNotifications.addCheckBox( sections.get(i).getTitle(), isActive );
        }

        if(active == null || active.isEmpty()){
            mNotifications.disableCheckBoxes();
        } else mNotifications.enableCheckBoxes();
    }

    @Override
    public void setStates(ArrayList<States.State> states) {
        Collections.sort(states, new StateComparator(this, lang));
        mStatesAdapter = new StatesAdapter(this, new ArrayList<>(states));
        stateSpinner.setAdapter(mStatesAdapter);
        // setAdapter leaves the spinner on its first item, so the first state in sorted order sets
        // up the language buttons before notifications are requested.
        States.State state = (States.State) mStatesAdapter.getItem(stateSpinner.getSelectedItemPosition());
        checkLanguages(state);

        presenter.loadNotifications();
    }

    @Override
    public void setNotificationsActive(boolean isChecked) {
        // alert.setChecked fires onCheckedChanged when the value changes, which on turning on also
        // checks every section. The explicit enable or disable below covers the unchanged case.
        alert.setChecked(isChecked);
        if(isChecked){
            mNotifications.enableCheckBoxes();
        } else {
            mNotifications.disableCheckBoxes();
        }
    }

    @Override
    public void setSelectedLanguage(String id) {
        // Compares against the same string resources checkSelectedLanguage uses, so a stored code
        // maps back to its button. Checking a button fires the group listener, which updates lang;
        // a null or unknown id leaves the group untouched.
        if (id != null) {
            if (id.equals(getResources().getString(R.string.english))) {
                english.setChecked(true);
            } else if (id.equals(getResources().getString(R.string.deutch))) {
                deutch.setChecked(true);
            } else if (id.equals(getResources().getString(R.string.french))) {
                french.setChecked(true);
            } else if (id.equals(getResources().getString(R.string.spanish))) {
                spanish.setChecked(true);
            } else if (id.equals(getResources().getString(R.string.catalan))) {
                catalan.setChecked(true);
            }
        }
    }

    @Override
    public void setSelectedState(String state) {
        // Needs mStatesAdapter, so setStates or onEvent must have run first; the position comes
        // from the adapter's lookup of the given value.
        int position = mStatesAdapter.getItemPosition(state);
        stateSpinner.setSelection(position);
    }


    @Override public void showLoading( String message ) {
        // The isVisible check keeps repeated calls from showing the dialog fragment twice.
        if ( mProgressDialog != null && !mProgressDialog.isVisible() ) {
            mProgressDialog.show( getSupportFragmentManager(), "SimpleMessageLoading" );
        }
    }

    @Override public void hideLoading( String message ) {
        if ( mProgressDialog != null ) {
            mProgressDialog.dismiss();
        }
    }

    @Override public void onConfigurationSaved() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the screen only when the drawer is already
        // closed.
        if ( drawerLayout != null
                && drawerLayout.isDrawerOpen( GravityCompat.START ) ) {
            closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        // Alert switch handler: turning it on enables and checks every section, while turning it
        // off only disables the checkboxes.
        if(isChecked) {
            mNotifications.enableCheckBoxes();
            mNotifications.selectAllCheckBoxes();
        } else {
            mNotifications.disableCheckBoxes();
        }

    }

    //region NAVIGATION

    @Override public void showDialog( DialogFragment dialog, String tag ) {
        dialog.show( getSupportFragmentManager(), tag );
    }

    @Override public void openDrawer() {
        drawerLayout.openDrawer( GravityCompat.START );
    }

    @Override
    public void closeDrawer() {
        drawerLayout.closeDrawers();
    }

    @Override
    public void navigateToContentList(Section section) {
        NavigationHelper.getInstance().navigateToContentActivityBySection( this, section );
    }

    @Override
    public void navigateToHome(Section section) {
        NavigationHelper.getInstance().navigateToHome(this, true);
    }

    @Override
    public void navigateToConfig() {
        // Nothing to do
    }

    @Override
    public void navigateToContact() {
        NavigationHelper.getInstance().navigateToContact(this, true);
    }

    //endregion

    public void onEvent( States states ) {
        // Works like setStates, but the adapter gets lang and is handed the sorted list itself
        // rather than a copy, and notifications are not reloaded.
        ArrayList<States.State> listStates = states.getStates();
        Collections.sort(listStates, new StateComparator(this, lang));
        mStatesAdapter = new StatesAdapter(this, listStates,lang);
        stateSpinner.setAdapter(mStatesAdapter);
        States.State state = (States.State) mStatesAdapter.getItem(stateSpinner.getSelectedItemPosition());
        checkLanguages(state);
    }

    /**
     * The language and the checked sections reach the presenter before saveConfig. Push tags are
     * then built from ConfigurationRepository's local configuration. CLEAR_TOP brings an existing
     * HomeActivity forward and finishes the activities above it in the task.
     */
    @OnClick( R.id.save) public void onSaveClicked() {
        Log.d( "CONFIG", "Save clicked" );
        presenter.setLanguage(lang);
        presenter.setNotifications(mNotifications.getSelectedItems());

        presenter.saveConfig();
        initNotifications();
        APIGlobals.modified = true;
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void updateLangLocale(){
        SharedPreferences preferences = getSharedPreferences("RTVE_NEWS", android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("langApp",lang);
        // commit writes synchronously and returns whether the write succeeded; the locale is
        // switched only after the value is stored.
        boolean commited = editor.commit();
        if(commited){
            Locale myLocale = new Locale(lang);
            setLocale(myLocale);
        }
    }

    //region PUSHWOOSH

    void initNotifications(){
        // Registers both broadcast receivers, then sends one tag listing every subscribed section
        // id. It registers with GCM only when no registration id is stored, starts the push
        // manager, and finally handles any push extra on the launch intent. With no subscribed
        // sections, the receivers registered just before are unregistered again, while the tag,
        // holding an empty list, is still sent.
        LocalConfiguration localConfiguration = ConfigurationRepository.getLocalConfig( this );
        PushManager mPushManager;
        mPushManager = new PushManager(this,"YOUR_PUSHWOOSH_APP_ID","YOUR_GCM_SENDER_ID"); // IDs PUSHWOOSH Y GOOGLE

        Log.d("PUSH" , "Notificaciones están Activadas");
        registerReceivers();
        String senderID = "YOUR_GCM_SENDER_ID";
        HashMap<String, Object> mMap = getAllSuscriptionsTags(localConfiguration);

        if (localConfiguration.getNotifications().getSections().size()==0) {
            disableNotifications();
        }

        PushManager.sendTags(this, mMap, new SendPushTagsCallBack() {
                @Override
                public void taskStarted() {
                    Log.d("PUSH", "Empezando a enviar Tag...");
                }

                @Override
                public void onSentTagsSuccess(Map<String, String> tags) {
                    Log.d("PUSH", "Tag enviado correctamente...");
                }

                @Override
                public void onSentTagsError(PushWooshException ex) {
                    Log.d("PUSH", "Error al enviar Tag");
                }
            }
        );

        // checkDevice and checkManifest throw when the device or the manifest lacks GCM support;
        // an empty registration id means the device has not registered yet.
        GCMRegistrar.checkDevice( this );
        GCMRegistrar.checkManifest(this);
        String token = GCMRegistrar.getRegistrationId(this);
        if (token.equals(null) || token.equals("")){
            GCMRegistrar.register(this, senderID);
        }
        else{
            Log.d( "Push", "GCM - Already registered" );
        }
        // Startup errors are printed and ignored so the save flow still reaches the home screen.
        try {
            mPushManager.onStartup(this);
        } catch ( Exception e ) {
            e.printStackTrace();
        }

        checkMessage( getIntent() );
    }

    /**
     * Returns one entry whose value lists the section ids in saved order. For example, sections
     * with ids 10 and 42 give RTVE-News-Secciones mapped to [10, 42], and no sections give an
     * empty list.
     */
    private HashMap getAllSuscriptionsTags(LocalConfiguration localConfiguration) {
        HashMap mymap = new HashMap();

        ArrayList<String> arrayListIDs = new ArrayList<String>();

        for(int i = 0; i < localConfiguration.getNotifications().getSections().size(); i++){
            String id = localConfiguration.getNotifications().getSections().get(i).getId();
            arrayListIDs.add(id);
        }
        mymap.put("RTVE-News-Secciones",arrayListIDs);

        return mymap;
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A new intent delivered to the running instance may carry a push extra; it goes through
        // the same check as the launch intent.
        super.onNewIntent(intent);
        checkMessage( intent );
    }

    @Override public void registerReceivers() {
        // Both actions are prefixed with the package name. The receivers are registered from
        // initNotifications and unregistered on destroy or when no section is subscribed.
        IntentFilter intentFilter = new IntentFilter( getPackageName() + ".action.PUSH_MESSAGE_RECEIVE");
        registerReceiver( mReceiver, intentFilter );
        registerReceiver( mBroadcastReceiver, new IntentFilter( getPackageName() + ".com.arellomobile.android.push.REGISTER_BROAD_CAST_ACTION"));
    }

    @Override public void unregisterReceivers() {
        // Each unregister has its own try, so a failure on the first receiver does not skip the
        // second.
        try {
            unregisterReceiver( mReceiver );
        } catch ( Exception e ) {
            // pass.
        }

        try {
            unregisterReceiver( mBroadcastReceiver );
        } catch ( Exception e ) {
            //pass through
        }
    }

    /**
     * Handles registration broadcasts by routing the intent through checkMessage, so a push extra
     * carried on it is shown.
     */
    BroadcastReceiver mBroadcastReceiver = new RegisterBroadcastReceiver() {
        @Override public void onRegisterActionReceive( Context context, Intent intent ) {
            checkMessage( intent );
        }
    };

    private void checkMessage( Intent intent ) {
        // Shows the message only when PUSH_RECEIVE_EVENT is present, then strips a known event
        // extra from the activity's own intent rather than the argument, so the launch intent's
        // push is not shown again.
        if ( intent != null ) {
            if ( intent.hasExtra( "PUSH_RECEIVE_EVENT" ) ) {
                doOnMessageReceive( intent.getExtras().getString( "PUSH_RECEIVE_EVENT" ));
            }
            resetIntentValues();
        }
    }

    private BroadcastReceiver mReceiver = new BasePushMessageReceiver() {
        // Reads the JSON payload from the pw_data_json_string extra and passes it to
        // doOnMessageReceive.
        @Override protected void onMessageReceive( Intent intent ) {
            Log.i( "Push", "pasa por el broadcast..." + "pw_data_json_string");
            doOnMessageReceive( intent.getExtras().getString( "pw_data_json_string" ));
        }
    };

    @Override
    public void doOnMessageReceive( String message ) {
        try {
            // The payload must be JSON with a "title" field. A JSONException means the message is
            // ignored.
            String title = new JSONObject( message ).getString( "title" );

            // The dialog is not cancelable by back or outside taps; only its button closes it.
            new AlertDialog.Builder(this)
                    .setMessage( title )
                    .setTitle( "RTVE_NEWS")
                    .setCancelable(false)
                    .setPositiveButton("Aceptar",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            } ).show();

        } catch ( JSONException e ) {
            // invalid payloads are ignored
        }
    }

    /**
     * Removes at most one extra, the first present in the chain below, then stores the intent back
     * on the activity.
     */
    private void resetIntentValues() {
        Intent mainAppIntent = getIntent();
        if ( mainAppIntent.hasExtra("PUSH_RECEIVE_EVENT") ){
            mainAppIntent.removeExtra( "PUSH_RECEIVE_EVENT" );
        } else if ( mainAppIntent.hasExtra("REGISTER_EVENT")) {
            mainAppIntent.removeExtra( "REGISTER_EVENT" );
        } else if ( mainAppIntent.hasExtra("UNREGISTER_EVENT")) {
            mainAppIntent.removeExtra( "UNREGISTER_EVENT" );
        } else if ( mainAppIntent.hasExtra("REGISTER_ERROR_EVENT")) {
            mainAppIntent.removeExtra( "REGISTER_ERROR_EVENT" );
        } else if ( mainAppIntent.hasExtra("UNREGISTER_ERROR_EVENT")) {
            mainAppIntent.removeExtra( "UNREGISTER_ERROR_EVENT" );
        }
        this.setIntent( mainAppIntent );

    }

    void disableNotifications(){
        unregisterReceivers();
    }
    //endregion
}
