/*
 * Shows a weather page in a WebView inside the app's toolbar and drawer frame, and keeps one
 * favourite city in shared preferences. onCreate reads the base URL from the intent, configures
 * the WebView and its two clients, and creates the presenter and the logo animation. onResume asks
 * the presenter to check the URL's response code, builds the final URL from the favourite,
 * language and region, and loads it. showWebView and showErrorConection switch between the page
 * and the retry panel. The static backpressed flag is shared by every instance, so leaving one
 * instance with back changes how the next resumed instance builds its URL.
 */
package es.sytenex.rtve_news.views.content;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Message;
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sytenex.stats.StatsManage;

import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.contributours.NavigationHelper;
import es.sytenex.rtve_news.models.api.APIGlobals;
import es.sytenex.rtve_news.models.api.ConfigurationRepository;
import es.sytenex.rtve_news.models.api.LocalConfiguration;
import es.sytenex.rtve_news.models.view.Item;
import es.sytenex.rtve_news.models.view.Section;
import es.sytenex.rtve_news.presenters.IPresenter;
import es.sytenex.rtve_news.presenters.content.ContentPresenter;
import es.sytenex.rtve_news.presenters.content.IContentPresenter;
import es.sytenex.rtve_news.utils.RtveAnimation;
import es.sytenex.rtve_news.utils.UrlHelper;
import es.sytenex.rtve_news.views.RTVENewsActivity;
import es.sytenex.rtve_news.views.navigation.LeftMenuView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Weather activity, contains a webview with the weather news.
 */
public class WeatherWebViewActivity extends RTVENewsActivity implements IContentView, AppBarLayout.OnOffsetChangedListener {

    @Bind(R.id.webview_detail)
    protected WebView webViewDetail;

    @Bind(R.id.drawer_layout)
    protected DrawerLayout drawerLayout;

    @Bind(R.id.navigation_view)
    protected LeftMenuView mLeftMenuView;

    @Bind(R.id.toolbar)
    protected Toolbar toolbar;

    @Bind(R.id.ll_noweb)
    protected LinearLayout ll_noweb;

    @Bind(R.id.btn_retry)
    protected Button btn_retry;

    @Bind(R.id.iv_logo)
    protected ImageView iv_logo;

    @Bind(R.id.iv_logo_section)
    protected ImageView iv_logo_section;

    @Bind(R.id.app_bar_layout)
    protected AppBarLayout mAppbarLayout;

    @Bind(R.id.pb_wheater)
    protected ProgressBar pb_weather;

    @Bind(R.id.text_subtitle)
    protected TextView subtitleText;

    /**
     * Created in onCreate; it subscribes to events in onResume and unsubscribes in onPause.
     */
    private IContentPresenter presenter;

    /**
     * Base page URL from the intent extra "url_wheather"; onResume adds query parameters to it,
     * and retry passes it on unchanged.
     */
    String url;

    Context mContext;

    /**
     * Assigned in onResume, before any page is loaded, so the link handler can read the favourite
     * from it.
     */
    SharedPreferences prefs;

    // Set when the activity is left with the back button
    public static boolean backpressed = false;

    /**
     * Read in onCreate; the id of its language becomes the locale parameter held in lang.
     */
    LocalConfiguration config;
    String lang;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must sets the content view before bind for an activity
        setContentView(R.layout.activity_web_view);
        // Sets up the content views
        ButterKnife.bind(this);
        // Keeps the activity as a context for the anonymous WebView client, where this would refer
        // to the client.
        mContext = this;
        // Obtains the params from the intent
        Intent intent = getIntent();
        // Precondition: the starting intent carries extras with the "url_wheather" key, because
        // onResume builds every load from url.
        Bundle args = intent.getExtras();
        url = args.getString("url_wheather");
        config = ConfigurationRepository.getLocalConfig(mContext);
        lang = config.getLanguage().getId();
        // Sets up the progressbar
        pb_weather.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.orange_rtve), PorterDuff.Mode.SRC_IN);

        presenter = new ContentPresenter(this, this);
        initActivityTransitions();
        subtitleText.setText(getString(R.string.weather_subt));

        // Enables the left slider
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        // Configures the webview
        webViewDetail.getSettings().setJavaScriptEnabled(true);
        webViewDetail.getSettings().setLoadWithOverviewMode(true);
        // With the wide viewport off, the layout width follows the WebView's own width rather than
        // the page's viewport tag.
        webViewDetail.getSettings().setUseWideViewPort(false);
        // Transparent, so the activity background shows through wherever the page has not drawn.
        webViewDetail.setBackgroundColor(Color.TRANSPARENT);



        // Listens to the webview events
        webViewDetail.setWebViewClient(new WebViewClient() {
            // Left empty; the progress bar is hidden from onProgressChanged instead.
            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Toggles the favorite city
                if (url.contains(".shtml?comunidadId=")) {
                    // City links name the city in their last path segment; see getIdCityFromUrl
                    // for how the id is taken.
                    String idCity = getIdCityFromUrl(url);
                    // Tapping the stored favourite again removes it, and any other city replaces
                    // it, so at most one favourite is kept under "idFavorita".
                    String idFav = prefs.getString("idFavorita", null);
                    if (idFav != null && idFav.equals(idCity))
                        removeStringOnSharePref("idFavorita");
                    else
                        saveStringOnSharePref("idFavorita", idCity);


                } else {
                    // Any other link opens a new weather activity with that URL instead of loading
                    // inside this WebView.
                    NavigationHelper.getInstance().navigateToWeatherWebViewContent(mContext, url, false);
                }
                Log.i("WEBVIEW", "se ha pulsado un link: " + url);
                // Returning true stops the WebView from loading the link itself, so a city tap
                // only changes the preference and the page stays as shown until the next reload in
                // onResume.
                return true;
            }
        });

        // Sets a chromeclient
        webViewDetail.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean dialog,
                                          boolean userGesture, Message resultMsg) {
                // Shows the progress bar when the page asks for a new window; super's result is
                // returned unchanged.
                showProgress();
                return super.onCreateWindow(view, dialog, userGesture, resultMsg);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Log.d("SimpleWebViewActivity", "el progreso es : " + newProgress);
                // The bar is hidden once loading passes 15 percent rather than at completion. The
                // visibility check avoids hiding it again on every later update, and the null
                // check covers callbacks that arrive after the views are unbound.
                if (pb_weather != null && (pb_weather.getVisibility() == View.VISIBLE) && newProgress > 15)
                    hideProgress();

                super.onProgressChanged(view, newProgress);
            }
        });
        initToolbar(toolbar, getResources().getString(R.string.weather), "");

        // Sets the animations
        Resources r = getResources();
        // Converts dp to pixels for the screen density, so at density 2.0, 56dp becomes 112 px;
        // the int cast truncates any fraction.
        pxMarginSection56dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, r.getDisplayMetrics());
        pxMarginSection112dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 112, r.getDisplayMetrics());
        pxMarginSection16dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, r.getDisplayMetrics());

        Display display = getWindowManager().getDefaultDisplay();
        // Display size in pixels, passed on to every logo animation.
        widthScreen = display.getWidth();
        heightScreen = display.getHeight();

        // The three flags are primitives passed by value, so later changes to these fields do not
        // reach rtveAnimation.
        rtveAnimation = new RtveAnimation(isAnimating, logoIsRight, logoIsLeft);

    }

    // Indicates when the logo is right or left.
    // Boolean that indicates when the logo is animating.
    boolean isAnimating = false;
    boolean logoIsRight = false;
    boolean logoIsLeft = true;
    /**
     * Pixel sizes for 56, 112 and 16 dp, computed in onCreate and passed to each logo animation.
     */
    int pxMarginSection56dp;
    int pxMarginSection112dp;
    int pxMarginSection16dp;
    int widthScreen;
    int heightScreen;
    RtveAnimation rtveAnimation;


    @Override
    protected void onResume() {
        super.onResume();


        // Checks the response code of the url
        presenter.runToGetCodeResponse(url);

        // Registered here and removed in onPause, so offset changes drive the logo only while the
        // activity is in the foreground.
        mAppbarLayout.addOnOffsetChangedListener(this);

        // Fetched on every resume; the link handler toggles the favourite in this same "RTVE_NEWS"
        // file.
        prefs = getSharedPreferences("RTVE_NEWS", Context.MODE_PRIVATE);
        String idfav = prefs.getString("idFavorita", "");

        HashMap<String, String> myparams = UrlHelper.getParamsInHashMap(url);
        // HashMap.get gives null when the base URL has no idCiudad parameter, which selects the
        // branch that builds the whole query.
        String idCurrentCity = myparams.get("idCiudad");

        // Loads the web with the favorite city
        if (!backpressed) {
            LocalConfiguration config = ConfigurationRepository.getLocalConfig(this);
            // The stats label is built from the language title and the region name; it is sent on
            // each resume that did not follow a back press.
            String label = "TIEMPO_" + config.getLanguage().getTitle() + "_" + APIGlobals.STATE_NAME + "_RTVENEWS";
            StatsManage.sendView(label);
            Log.d("SEND_VIEW", label);
            // If the URL already has idCiudad, it loads as is without a favourite, or with
            // "&idFavorita=" plus the favourite. Otherwise locale, comunidadId and idCiudad are
            // appended after "?", which expects a base URL with no query. For example, with lang L
            // and favourite F this gives base?locale=L&comunidadId=region&idCiudad=F.
            if (idCurrentCity != null) {
                if (idfav.equals("")) {
                    webViewDetail.loadUrl(url);
                    Log.d("WEB", "Cargando sin fav " + url);
                } else {
                    webViewDetail.loadUrl(url + "&idFavorita=" + idfav);
                    Log.d("WEB", "Cargando web con fav: " + url + "&idFavorita=" + idfav);
                }
            } else {
                // With no stored favourite, idCiudad is sent with an empty value.
                webViewDetail.loadUrl(url + "?locale=" + lang + "&comunidadId=" + APIGlobals.STATE_UID_WV + "&idCiudad=" + idfav);
                Log.d("WEB", "Cargando web con idCiudad=favorito b: " + url);
            }
        } else {
            // backpressed is static, so a later instance leaving by back sets it for this one. The
            // page is rebuilt from the URL before the first "?", with the configured language and
            // region, and idCiudad set to the favourite that instance may have changed.
            String murl = url.split("\\?")[0];
            webViewDetail.loadUrl(murl + "?locale=" + lang + "&comunidadId=" + APIGlobals.STATE_UID_WV + "&idCiudad=" + idfav);
        }
        // Cleared here so that only the first resume after a back press takes the rebuilt-URL
        // branch.
        backpressed = false;
        // Updates the ui with the updated settings
        Configuration conf = getResources().getConfiguration();
        // Re-applies the current configuration; the null metrics argument keeps the current
        // display metrics.
        getResources().updateConfiguration(conf, null);
        presenter.subscribeEvents();
        // Marks weather as the selected entry in the left menu and reloads the menu, so the drawer
        // is current after returning from other screens.
        mLeftMenuView.setSelectedSection(getString(R.string.weather_id));
        mLeftMenuView.reload();
    }

    /**
     * Retries to get the webview when the internet is available.
     *
     * @param view
     */
    @OnClick(R.id.btn_retry)
    public void retry(View view) {
        // Starts a fresh weather activity for the same URL and finishes this one, so the new
        // instance runs onCreate and onResume again and rechecks the response code.
        NavigationHelper.getInstance().navigateToWeatherWebViewContent(mContext, url, true);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.unsubscribeEvents();
        mAppbarLayout.removeOnOffsetChangedListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the navigation helper's weather-detail flag when this activity is destroyed.
        NavigationHelper.getInstance().setDetailWheatherClicked(false);
        ButterKnife.unbind(this);
    }

    // region Menu

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Home needs some specific items to be shown/hidden
        getMenuInflater().inflate(R.menu.menu_home, menu);
        // Reuses the home menu with the search item hidden.
        menu.findItem(R.id.action_search).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        // Handle item selection
        switch (item.getItemId()) {

            case android.R.id.home:
                // The toolbar's home button opens the drawer instead of navigating up.
                openDrawer();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }


    private void saveStringOnSharePref(String key_city_fav, String idCity) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key_city_fav, idCity);
        // commit writes synchronously, and when it is called from the link handler that write
        // happens on the UI thread.
        editor.commit();
    }

    private void removeStringOnSharePref(String key_city_fav) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key_city_fav);
        editor.commit();
    }

    private String getIdCityFromUrl(String url) {
        String[] elems = url.split("/");
        // Takes the last path segment up to its first dot; for .../city/1234.shtml?comunidadId=5
        // the segment is "1234.shtml?comunidadId=5" and the id is "1234".
        return elems[elems.length - 1].split("\\.")[0];
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only with the drawer already closed does it set
        // backpressed and finish.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START))
            closeDrawer(null);
        else {
            // Set before finishing, so a weather activity that resumes next takes the rebuilt-URL
            // branch with the current favourite.
            backpressed = true;
            finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == ContentDetailActivity.GO_BACK) {
            // A back result finishes this activity too
            goBack(requestCode);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // endregion


    @Override
    public void showNoResults() {

    }

    @Override
    public void initMultimedia(Object multimedia) {

    }

    @Override
    public void navigateToHome(Section section) {
        NavigationHelper.getInstance().navigateToHome(this, false);
    }

    @Override
    public void navigateToConfig() {
        NavigationHelper.getInstance().navigateToConfig(this, false);

    }

    @Override
    public void navigateToContact() {
        NavigationHelper.getInstance().navigateToContact(this, false);

    }

    @Override
    public void navigateToContentDetail(Item item) {
    }

    @Override
    public void navigateToContentList(Section section) {

    }

    @Override
    public void goBack(int goBackFromSection) {
        // Hands the request code back as this activity's result code, so the activity below
        // receives that same value.
        setResult(goBackFromSection);
        finish();
    }

    @Override
    public void addItems(ArrayList<Item> newsList) {

    }

    @Override
    public void showProgress() {
        pb_weather.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        pb_weather.setVisibility(View.GONE);
    }

    @Override
    public String getIdSection() {
        // This screen has no section id.
        return null;
    }

    @Override
    public void disableLoadMore() {

    }

    @Override
    public void showDialog(DialogFragment dialog, String tag) {
        dialog.show(getSupportFragmentManager(), tag);
    }

    @Override
    public FrameLayout getContentFrame() {
        return null;
    }

    @Override
    public void openDrawer() {
        // Clears any listener left by closeDrawer, so that listener does not receive this
        // opening's events.
        drawerLayout.setDrawerListener(null);
        drawerLayout.openDrawer(Gravity.START);
    }

    @Override
    public void closeDrawer(DrawerLayout.DrawerListener listener) {
        // A null listener keeps whatever listener is already set.
        if (listener != null) {
            drawerLayout.setDrawerListener(listener);
        }
        drawerLayout.closeDrawers();
    }


    @Override
    public void showWebView() {
        // showWebView and showErrorConection set opposite visibilities, so only one of the page
        // and the retry panel is shown.
        webViewDetail.setVisibility(View.VISIBLE);
        ll_noweb.setVisibility(View.GONE);
    }

    @Override
    public void showErrorConection() {
        webViewDetail.setVisibility(View.GONE);
        ll_noweb.setVisibility(View.VISIBLE);
    }

    @Override
    public void setItems(ArrayList<Item> newsList) {

    }

    @Override
    public IPresenter getPresenter() {
        return presenter;
    }

    /**
     * Sets up the ui with the fixes of a collapsing toolbar layout.
     *
     * @param appBarLayout
     * @param verticalOffset
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        int TIME = 500;
        // Each offset change starts the logo animation with a horizontal target of the bar width
        // minus 112dp, no vertical move and TIME 500; for example, 1080 - 224 = 856 px at density
        // 2.0.
        int movex = appBarLayout.getWidth() - pxMarginSection112dp;
        int movey = 0;
        rtveAnimation.startLogoAnimationToolbar(movex, movey, TIME, iv_logo, verticalOffset, pxMarginSection112dp, pxMarginSection56dp, pxMarginSection16dp, widthScreen, heightScreen, false, 0);

    }

}
