/*
 * Shows one web page in a WebView with a navigation drawer and a collapsing app bar, and picks
 * between a traffic mode and a leisure mode by comparing the "id" intent extra with string
 * resources. loadContent reads the "url" and "id" extras, sets up the WebView through loadWebViews
 * and loads the page. In leisure mode it also fetches a list of provinces and keeps the chosen
 * city in shared preferences. Picking a different city saves it, starts a fresh copy of this
 * screen and finishes this one. For traffic URLs containing "/dgt", a region-based URL loads at
 * once and is replaced by a location-based one once the Google API client, connected in onResume,
 * reports onConnected. App bar offset changes drive the logo animation.
 */
package es.sytenex.rtve_news.views.content;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.sytenex.stats.StatsManage;

import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.adapters.RegionAdapter;
import es.sytenex.rtve_news.contributours.NavigationHelper;
import es.sytenex.rtve_news.models.api.APIGlobals;
import es.sytenex.rtve_news.models.api.APIRequester;
import es.sytenex.rtve_news.models.api.ConfigurationRepository;
import es.sytenex.rtve_news.models.api.LocalConfiguration;
import es.sytenex.rtve_news.models.api.regions.Provincia;
import es.sytenex.rtve_news.models.api.regions.Region;
import es.sytenex.rtve_news.models.events.SectionChangeEvent;
import es.sytenex.rtve_news.models.view.Item;
import es.sytenex.rtve_news.models.view.Section;
import es.sytenex.rtve_news.presenters.IPresenter;
import es.sytenex.rtve_news.presenters.content.ContentPresenter;
import es.sytenex.rtve_news.presenters.content.IContentPresenter;
import es.sytenex.rtve_news.utils.RtveAnimation;
import es.sytenex.rtve_news.views.RTVENewsActivity;
import es.sytenex.rtve_news.views.navigation.LeftMenuView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * ConnectionCallbacks supplies the location-based traffic URL through onConnected, and the offset
 * listener, registered from onResume to onPause, moves the logo as the app bar collapses.
 */
public class SimpleWebViewActivity extends RTVENewsActivity implements IContentView, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, AppBarLayout.OnOffsetChangedListener{
    private static String TAG = "SimpleWebViewActivity";

    @Bind(R.id.webview_simple)
    protected WebView mWebView;
    @Bind(R.id.drawer_layout) protected DrawerLayout drawerLayout;
    @Bind(R.id.navigation_view) protected LeftMenuView mLeftMenuView;
    @Bind(R.id.toolbar) protected Toolbar toolbar;
    @Bind(R.id.app_bar_layout) protected AppBarLayout mAppbarLayout;

    @Bind(R.id.pb_webviewloader) protected ProgressBar progressBar;
    @Bind(R.id.ll_noweb) protected View ll_noweb;
    @Bind(R.id.btn_retry) protected Button btn_retry;

    //** Find Screen Views **//
    @Bind(R.id.iv_logo) protected ImageView iv_logo;
    @Bind(R.id.iv_logo_section) protected ImageView iv_logo_section;
    @Bind(R.id.tv_provided) protected TextView tv_provided;
    @Bind(R.id.iv_logo_provided) protected ImageView iv_logo_provided;
    @Bind(R.id.text_subtitle) protected TextView subtitleText;
    @Bind(R.id.provincesSelector)
    protected View selectorProvinces;

    /** Views **/
    @Bind(R.id.stateName) protected TextView stateName;
    @Bind(R.id.spinner)
    protected Spinner rSpinner;
    @Bind(R.id.listProvinces) protected ListView listProvinces;

    /**
     * mRegionListAdapter feeds the full-screen province list shown when no city is saved yet.
     * mRegionAdapter feeds the spinner shown once a city exists. Only one of the two is created
     * for a given saved value.
     */
    private RegionAdapter mRegionAdapter, mRegionListAdapter;

    private Context mContext;
    private IContentPresenter presenter;
    public String id;

    /**
     * url may gain a query string or be reassigned as the page is chosen, while urlOriginal keeps
     * the extra unchanged so new URLs are always built from the base and retry reopens the base
     * page.
     */
    String url; //URL to open
    String urlOriginal; //Get initial URL
    /**
     * Saved city for leisure mode, read from preferences with "" as the default. An empty value
     * means no city has been chosen.
     */
    String leasure_city;

    /**
     * Assigned only when id is the leisure id; onResume and saveStringOnSharePref read it only on
     * leisure paths.
     */
    SharedPreferences prefs;

    /**
     * Pixel equivalents of 56, 112 and 16 dp, computed once in loadContent and passed to the logo
     * animation on every offset change.
     */
    int pxMarginSection56dp;
    int pxMarginSection112dp;
    int pxMarginSection16dp;
    int heightScreen;
    int widthScreen;

    RtveAnimation rtveAnimation;

    /** Geo location **/
    GoogleApiClient mGoogleApiClient;
    Location mLastLocation;

    /** Animation check **/
    boolean isAnimating = false;
    boolean logoIsRight = false;
    boolean logoIsLeft = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_web_view);
        ButterKnife.bind(this);

        loadContent();

    }

    /**
     * Must run after ButterKnife.bind, because nearly every step here touches a bound view. The
     * order matters: WebView settings and clients are set through loadWebViews before any loadUrl
     * below.
     */
    protected void loadContent() {
        mContext=this;

        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        presenter = new ContentPresenter(this, this);
        // Both extras are required: id is dereferenced by equals immediately, so a missing "id"
        // extra fails here.
        Bundle b = getIntent().getExtras();

        urlOriginal=b.getString("url");
        url=b.getString("url");
        id=b.getString("id");
        presenter.setId(id);

        // Check city in saved preferences
        if(id.equals(getString(R.string.leisure_id))){
            prefs = getSharedPreferences("RTVE_NEWS", Context.MODE_PRIVATE);
            // The "" default means no city has been chosen yet, which both skips the initial page
            // load and shows the province list instead of the spinner.
            leasure_city = prefs.getString("leasure_city", "");
        }

        if(id.equals(getString(R.string.leisure_id))){
            prefs = getSharedPreferences("RTVE_NEWS", Context.MODE_PRIVATE);
            leasure_city = prefs.getString("leasure_city", "");
        }

        //Changing the color of the progress bar
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.orange_rtve), PorterDuff.Mode.SRC_IN);

        // Traffic has no region selector, so the WebView is configured at once and the page load
        // follows further down.
        if (id.equals(getString(R.string.traffic_id))) {
            //Hide provided info
            iv_logo_provided.setVisibility(View.GONE);
            tv_provided.setVisibility(View.GONE);
            //No select region
            loadWebViews();
        }
        else if (id.equals(getString(R.string.leisure_id))) {

            //Show and customize provided info
            iv_logo_provided.setVisibility(View.VISIBLE);
            tv_provided.setVisibility(View.VISIBLE);
            tv_provided.setText(R.string.powered_by);

            // With no saved city there is nothing to load yet, so the spinner is hidden and the
            // province list waits for a choice.
            if(leasure_city!=null && !leasure_city.isEmpty()) {
                loadWebViews();
            }
            else hideProgress();

            //Regions stuff
            LocalConfiguration configLocal = ConfigurationRepository.getLocalConfig(this);
            stateName.setText(APIGlobals.STATE_NAME);

            //Host-only endpoint.
            String endpoint = APIGlobals.API_ENDPOINT;
            if (endpoint.startsWith("http://")) {
                endpoint = endpoint.replaceFirst("http://", "");
            }
            endpoint = "http://" + endpoint.split("/")[0];

            //Getting regions.
            String url = getString(R.string.url_regions);
            APIRequester req = APIRequester.getInstance(this, endpoint);
            // On success, setRegionItems must run before selectRegion, because selectRegion reads
            // mRegionAdapter, which setRegionItems creates. On failure the error is only logged
            // and the selectors keep their current state.
            req.getRegions(url, APIGlobals.STATE_UID_WV, configLocal.getLanguage().getId(), new Callback<Region>() {
                @Override
                public void success(Region region, Response response) {
                    setRegionItems(region.getComunidades().getProvincias());
                    selectRegion(region.getComunidades().getProvincias());
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.d(TAG, error.toString());
                }
            });

            // Set Spinner listener
            rSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    // Choosing a different province saves it, opens a new instance on the leisure
                    // base URL and finishes this one, and the new instance reads the saved city in
                    // loadContent. The equality check stops selectRegion's programmatic selection
                    // of the stored city from triggering that relaunch.
                    String region = ((Provincia) mRegionAdapter.getItem(position)).getNombreNormalizado();

                    // This will be used to change the location in the webview
                    if(!region.equals(leasure_city)) {
                        saveStringOnSharePref("leasure_city", region);
                        NavigationHelper.getInstance().navigateToSimpleWebView(mContext, true, APIGlobals.URL_LEISURE, SimpleWebViewActivity.this.id);
                        SimpleWebViewActivity.this.finish();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }

            });

            // First-time choice from the full list, used when no city is saved. It follows the
            // same save, relaunch and finish path as the spinner.
            listProvinces.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    String region = ((Provincia) mRegionListAdapter.getItem(position)).getNombreNormalizado();
                    if(!region.equals(leasure_city)) {
                        saveStringOnSharePref("leasure_city", region);
                        NavigationHelper.getInstance().navigateToSimpleWebView(mContext, true, APIGlobals.URL_LEISURE, SimpleWebViewActivity.this.id);
                        SimpleWebViewActivity.this.finish();
                    }
                }

            });

        }
        else{
            // Sections other than traffic and leisure use neither the spinner nor the province
            // list.
            rSpinner.setVisibility(View.GONE);
            selectorProvinces.setVisibility(View.GONE);
        }

        if (id.equals(getString(R.string.traffic_id))) {
            // For a URL containing "/dgt", a region-filtered page loads immediately as urlOriginal
            // + "?comunidadId=" + the region id. onConnected may later swap it for a coordinates
            // version. The presenter receives url after any rewrite.
            if(url.contains("/dgt"))
            {
                url = urlOriginal + "?comunidadId=" + APIGlobals.STATE_UID_WV;
                mWebView.loadUrl(url);
            }
            presenter.runToGetCodeResponse(url);
        }
        else if(id.equals(getString(R.string.leisure_id)) && leasure_city!=null && !leasure_city.isEmpty())
        {
            // The city is added as a path segment: a base of ".../agenda" with city "x" loads
            // ".../agenda/x". The presenter still receives the base url.
            mWebView.loadUrl(url+"/"+leasure_city);
            presenter.runToGetCodeResponse(url);
        }

        initActivityTransitions();

        if (id.equals(getResources().getString(R.string.leisure_id))) {
            subtitleText.setText(getString(R.string.leisure_subt));
            initToolbar(toolbar, getString(R.string.leisure), "");
            iv_logo_section.setImageResource(R.mipmap.cabecera_ocio_48dp);
        }

        if(id.equals(mContext.getString(R.string.traffic_id)))
        {
            subtitleText.setText(getString(R.string.traffic_subt));
            initToolbar(toolbar, getResources().getString(R.string.traffic), "");
            iv_logo_section.setImageResource(R.mipmap.cabecera_trafico_48dp);
        }

        //To calc movements
        final Resources r = getResources();
        // The float results are truncated by the int cast. At a density of 1.5, the three values
        // are 84, 168 and 24 px.
        pxMarginSection56dp = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 56,
                r.getDisplayMetrics()
        );

        pxMarginSection112dp = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 112,
                r.getDisplayMetrics()
        );

        pxMarginSection16dp = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16,
                r.getDisplayMetrics()
        );

        //To calc animations on rotation
        Display display = getWindowManager().getDefaultDisplay();
        widthScreen = display.getWidth();
        heightScreen = display.getHeight();

        //set animation utils
        rtveAnimation = new RtveAnimation(isAnimating, logoIsRight, logoIsLeft);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadWebViews() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(false);

        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
        }

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
                showProgress();
                return super.onCreateWindow(view, dialog, userGesture, resultMsg);
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                hideProgress();
            }
        });
    }

    /****************
    **  SPINNER   **
    ****************/
    private void setRegionItems(List<Provincia> provincias) {

        // Only called on the leisure path, where leasure_city was read from preferences with a ""
        // default. No saved city shows the full province list, and a saved city fills the spinner
        // instead.
        if(leasure_city.equals("")) {

            selectorProvinces.setVisibility(View.VISIBLE);

            mRegionListAdapter = new RegionAdapter(this, provincias, R.layout.spinner_row);
            listProvinces.setAdapter(mRegionListAdapter);

        }
        else {

            mRegionAdapter = new RegionAdapter(this, provincias, R.layout.spinner_region_row);
            rSpinner.setAdapter(mRegionAdapter);
            rSpinner.setVisibility(View.VISIBLE);
        }
    }

    private void selectRegion(List<Provincia> provincias) {

        if(!leasure_city.equals("")) {
            //Searching selected region from config region items.
            rSpinner.setSelection(mRegionAdapter.getItemPosition(leasure_city), true);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        menu.findItem(R.id.action_search).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home button is handled here, by opening the drawer. Other items go to the
        // superclass and return its result.
        boolean handled = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                openDrawer();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only with the drawer closed does it stop loading and
        // finish.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
            closeDrawer(null);
        } else {
            mWebView.stopLoading();
            finish();
        }
    }

    @OnClick(R.id.btn_retry)
    public void retry(View view) {
        //To reload the page we just navigate again to the content
        NavigationHelper.getInstance().navigateToSimpleWebView(mContext, true, urlOriginal, id);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.subscribeEvents();

        //Subscribe animation changes.
        mAppbarLayout.addOnOffsetChangedListener(SimpleWebViewActivity.this);

        //Selected item.
        if (id.equals(getString(R.string.traffic_id))) {
            mLeftMenuView.setSelectedSection(getString(R.string.traffic_id));
        }
        if (id.equals(getString(R.string.leisure_id))) {
            mLeftMenuView.setSelectedSection(getString(R.string.leisure_id));
            // Re-reads the city in case another screen changed it. prefs is set in loadContent for
            // this same leisure id, so it is not null here.
            leasure_city = prefs.getString("leasure_city", "");
        }
        mLeftMenuView.reload();

        // Connecting leads to onConnected, which may reload the traffic page with coordinates. The
        // client exists only if loadWebViews ran.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }

        LocalConfiguration configLocal = ConfigurationRepository.getLocalConfig(this);
        String language = configLocal.getLanguage().getTitle();

        String sendView = language;
        if (id!=null && getString(R.string.traffic_id).equals(id)) {
            // With language title L and state name S, traffic sends "TRAFICO_L_S_RTVENEWS" and
            // leisure sends "AGENDA_L_S_RTVENEWS". Any other id sends just L.
            sendView = "TRAFICO_" + sendView + "_" + APIGlobals.STATE_NAME + "_RTVENEWS";
        } else if (id!=null && getString(R.string.leisure_id).equals(id)) {
            sendView = "AGENDA_" + sendView  + "_" + APIGlobals.STATE_NAME + "_RTVENEWS";
        }

        StatsManage.sendView(sendView);//Registracion basica en statistics
        Log.d("SEND_VIEW", sendView);
    }


    @Override
    protected void onPause() {
        super.onPause();
        presenter.unsubscribeEvents();
        // Undoes the connect from onResume and stops any page load in progress while the screen is
        // hidden.
        if (mGoogleApiClient != null) {
            mWebView.stopLoading();
            mGoogleApiClient.disconnect();
        }
        //Remove listener
        mAppbarLayout.removeOnOffsetChangedListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the bound fields after the activity is torn down.
        ButterKnife.unbind(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code GO_BACK closes this screen, and the request code is passed on as its
        // result.
        if(resultCode==ContentDetailActivity.GO_BACK) {
            goBack(requestCode);
        }
        super.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void openDrawer() {
        // Clears any listener left by an earlier closeDrawer call, so it does not fire when the
        // drawer opens.
        drawerLayout.setDrawerListener(null);
        drawerLayout.openDrawer(Gravity.START);
    }

    @Override
    public void closeDrawer(DrawerLayout.DrawerListener listener) {
        // The given listener, which may be null, receives the close events of this call.
        drawerLayout.setDrawerListener(listener);
        drawerLayout.closeDrawers();
    }

    @Override
    public void showProgress() {
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
    }

    @Override
    public void setItems(ArrayList<Item> news) {

    }

    @Override
    public void addItems(ArrayList<Item> news) {

    }

    @Override
    public void navigateToContentList(Section section) {
        if (section != null) {
            // The section is wrapped in an event and read back out before navigating. A null
            // section does nothing.
            SectionChangeEvent eventsection = new SectionChangeEvent(section);
            presenter.reloadToolbar();
            NavigationHelper.getInstance().navigateToContentActivityBySection(this, eventsection.getSection());
        }
    }

    @Override
    public void navigateToConfig() {

    }

    @Override
    public void navigateToContact() {
        NavigationHelper.getInstance().navigateToContact(this, false);
    }

    @Override
    public void navigateToHome(Section section) {
        //Return to home
        NavigationHelper.getInstance().navigateToHome(this, false);
    }

    @Override
    public void disableLoadMore() {

    }

    @Override
    public void navigateToContentDetail(Item article) {

    }

    @Override
    public void showDialog(DialogFragment fragment, String tag) {

    }

    @Override
    public FrameLayout getContentFrame() {
        return null;
    }

    @Override
    public void showNoResults() {

    }



    @Override
    public String getIdSection() {
        return this.id;
    }


    @Override
    public void goBack(int goBackFromSection) {
        // The caller receives the section code as its result code, which its own onActivityResult
        // can use to continue closing screens.
        setResult(goBackFromSection);
        finish();
    }

    @Override
    public void showWebView() {
        if (mWebView != null)
            mWebView.setVisibility(View.VISIBLE);
        if (ll_noweb != null)
            ll_noweb.setVisibility(View.GONE);
    }

    @Override
    public void showErrorConection() {

        // Hides the WebView and shows the retry panel; showWebView does the reverse.
        if (mWebView != null)
            mWebView.setVisibility(View.GONE);
        if (ll_noweb != null)
            ll_noweb.setVisibility(View.VISIBLE);
        hideProgress();
    }

    @Override
    public void initMultimedia(Object multimedia) {

    }

    @Override
    public IPresenter getPresenter() {
        return null;
    }


    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Only "/dgt" pages change with location. With a last location of latitude 1.5 and
        // longitude -2.25, the page reloads as urlOriginal + "?lat=1.5&lon=-2.25". With no known
        // location it loads the same region URL that loadContent used.
        if (url.contains("/dgt")) {
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            if (mLastLocation != null) {
                double lat = mLastLocation.getLatitude();
                double lon = mLastLocation.getLongitude();

                url = urlOriginal + "?lat=" + lat + "&lon=" + lon;

                mWebView.loadUrl(url);

            } else {
                url = urlOriginal + "?comunidadId=" + APIGlobals.STATE_UID_WV;
                mWebView.loadUrl(url);
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        int animationDuration=500;
        // Target x for the logo is the app bar width minus 112 dp. For example, a width of 1080 px
        // at density 3 gives 1080 - 336 = 744.
        int movedX = appBarLayout.getWidth() - pxMarginSection112dp;
        int movedY = 0;

        rtveAnimation.startLogoAnimationToolbar(movedX, movedY, animationDuration, iv_logo, verticalOffset, pxMarginSection112dp, pxMarginSection56dp, pxMarginSection16dp, widthScreen, heightScreen, false, 0);
    }

    /** Generic function to save data on SherePrefs **/
    private void saveStringOnSharePref(String nameString, String string){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(nameString, string);
        // commit writes synchronously, so the new city is already stored when the relaunched
        // screen reads it. prefs must be set, which only the leisure path does.
        editor.commit();
    }

}
