/*
 * Shows a sports results web page in a WebView, inside a screen with a navigation drawer and a
 * toolbar. onCreate reads the "url" extra and fixes the section id from a string resource. It then
 * configures and loads the WebView and passes the same url to a content presenter. Links
 * containing "/webview" are sent to another sports results screen through NavigationHelper.
 * onResume and onPause pair up the presenter's event subscription and the Google API client
 * connection, and onResume also reports an analytics view name. Many IContentView callbacks here
 * are empty or return null; the rest toggle the progress bar, swap the page with the no-web panel,
 * or navigate.
 */
package es.sytenex.rtve_news.views.content.sports_results;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.sytenex.stats.StatsManage;

import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.contributours.NavigationHelper;
import es.sytenex.rtve_news.models.api.APIGlobals;
import es.sytenex.rtve_news.models.api.ConfigurationRepository;
import es.sytenex.rtve_news.models.api.LocalConfiguration;
import es.sytenex.rtve_news.models.events.SectionChangeEvent;
import es.sytenex.rtve_news.models.view.Item;
import es.sytenex.rtve_news.models.view.Section;
import es.sytenex.rtve_news.presenters.IPresenter;
import es.sytenex.rtve_news.presenters.content.ContentPresenter;
import es.sytenex.rtve_news.presenters.content.IContentPresenter;
import es.sytenex.rtve_news.views.RTVENewsActivity;
import es.sytenex.rtve_news.views.content.ContentDetailActivity;
import es.sytenex.rtve_news.views.content.IContentView;
import es.sytenex.rtve_news.views.navigation.LeftMenuView;

import java.util.ArrayList;

/**
 * Implements IContentView so that the ContentPresenter created in onCreate can call back into this
 * screen for progress, errors and navigation.
 */
public class NavigationSportResultActivity extends RTVENewsActivity implements IContentView {
    @Bind(R.id.drawer_layout) protected DrawerLayout drawerLayout;
    @Bind(R.id.navigation_view) protected LeftMenuView mLeftMenuView;
    @Bind(R.id.toolbar) protected Toolbar toolbar;
    @Bind(R.id.app_bar_layout) protected AppBarLayout mAppbarLayout;
    @Bind(R.id.webview_simple) protected WebView mWebView;

    @Bind(R.id.pb_webviewloader) protected ProgressBar progressBar;
    @Bind(R.id.ll_noweb) protected LinearLayout ll_noweb;
    @Bind(R.id.btn_retry) protected Button btn_retry;
    @Bind(R.id.iv_logo) protected ImageView iv_logo;

    private IContentPresenter presenter;
    /**
     * The page loaded on create; retry reopens the screen with this same value.
     */
    String url;
    /**
     * Section id, set from a string resource in onCreate; it is given to the presenter and used by
     * retry, the analytics name and getIdSection.
     */
    public String id;
    /**
     * Holds the activity itself, so the anonymous WebViewClient can pass a Context where this
     * would mean the client.
     */
    private Context mContext;

    /**
     * Built in onCreate, connected in onResume and disconnected in onPause.
     */
    GoogleApiClient mGoogleApiClient;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav_sports_result);
        // Must run after setContentView, because the binder looks the views up in the inflated
        // layout.
        ButterKnife.bind(this);
        mContext = this;

        // Unlocked here, but locked closed again at the end of onCreate when an action bar exists.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        //presenter
        presenter = new ContentPresenter(this, this);

        // The screen must be started with extras; if getExtras() returns null this call throws,
        // and a missing "url" key yields null.
        url = getIntent().getExtras().getString("url");
        id = getString(R.string.sports_results_id);

        presenter.setId(id);

        // With the wide viewport off, the page is laid out at the WebView's own width, and
        // overview mode zooms out to fit the content to that width.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(false);


        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .build();
        }

        // SRC_IN keeps the spinner's shape but replaces its colour with the orange resource
        // colour.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.orange_rtve), PorterDuff.Mode.SRC_IN);

        mWebView.setWebChromeClient(new WebChromeClient() {
            // A page asking to open a new window shows the spinner; the super call supplies the
            // return value that decides whether a window is created.
            public boolean onCreateWindow(WebView view, boolean isDialog,
                                          boolean isUserGesture, Message resultMsg) {
                showProgress();
                return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
            }

            // Only defers to the default; progress values do not drive the progress bar.
            public void onProgressChanged (WebView view, int newProgress){
                super.onProgressChanged(view,newProgress);
            }

        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean shouldLoadUrl = true;
                // Links to "/webview" pages open in a separate sports results screen
                if(url.contains("/webview")) {
                    // Passes the current section id so the new screen opens in the same section.
                    NavigationHelper.getInstance().navigateToSimpleSportResultsWebView(mContext, url, id);
                    shouldLoadUrl = false;
                }

                return shouldLoadUrl;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
            // Each finished page load hides the spinner shown for new-window requests.
            hideProgress();
            }
        });

        mWebView.loadUrl(url);
        presenter.runToGetCodeResponse(url);

        initToolbar(toolbar, getResources().getString(R.string.sports_results), "");

        // Lock mode only blocks the user's swipe; openDrawer from the home item still opens the
        // drawer programmatically. Without an action bar the drawer stays unlocked from above.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

    }

    /**
     * Reuses the home menu with search hidden; returning true makes the menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu (final Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_home, menu);
        MenuItem search = menu.findItem(R.id.action_search);
        search.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                openDrawer();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        // If the navigation drawer is open close it
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeDrawer(null);
        } else {
            // Stopping the load before finishing keeps a pending page request from running on
            // after the screen closes.
            mWebView.stopLoading();
            finish();
        }
    }

    @OnClick(R.id.btn_retry)
    public void retry(View view){
        // Reopens the same url and section in a fresh sports results screen. Finishing here leaves
        // only one copy of the screen on the back stack.
        NavigationHelper.getInstance().navigateToSimpleSportResultsWebView(mContext, url, id);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with unsubscribeEvents in onPause, so presenter events reach this screen only
        // while it is in the foreground.
        presenter.subscribeEvents();

        // Preselect the menu section
        mLeftMenuView.setSelectedSection(getString(R.string.sports_results_id));
        mLeftMenuView.reload();

        mGoogleApiClient.connect();

        // Analytics
        LocalConfiguration config = ConfigurationRepository.getLocalConfig(this);
        // The view name defaults to the language title; traffic and leisure ids add prefixes. For
        // example, with id equal to traffic_id and title T, viewId becomes "TRAFICO_T_" +
        // STATE_NAME + "_RTVENEWS".
        String viewId = config.getLanguage().getTitle();

        if (id != null && getString(R.string.traffic_id).equals(id)) {
            viewId = "TRAFICO_" + viewId + "_" + APIGlobals.STATE_NAME + "_RTVENEWS";
        } else if (id != null && getString(R.string.leisure_id).equals(id)) {
            viewId = "AGENDA_" + viewId + "_" + APIGlobals.STATE_NAME + "_RTVENEWS";
        }

        StatsManage.sendView(viewId);

        Log.d("SEND_VIEW", viewId);
    }

    @Override
    protected void onPause() {
        // Undoes each step of onResume: page loading, presenter events and the API client
        // connection.
        super.onPause();
        mWebView.stopLoading();
        presenter.unsubscribeEvents();
        mGoogleApiClient.disconnect();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unbind, the view fields are null; showProgress, hideProgress and showWebView check
        // for null and then do nothing.
        ButterKnife.unbind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code used by child screens to ask for going back
        if (resultCode == ContentDetailActivity.GO_BACK) {
            // goBack makes requestCode this screen's own result and finishes it; super is still
            // called afterwards.
            goBack(requestCode);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void openDrawer() {
        // Clears any listener left by closeDrawer so it is not fired when the drawer opens.
        drawerLayout.setDrawerListener(null);
        drawerLayout.openDrawer(GravityCompat.START);

    }

    @Override
    public void closeDrawer(DrawerLayout.DrawerListener listener) {
        // Installs the caller's listener (null from the back press) before closing every drawer.
        drawerLayout.setDrawerListener(listener);
        drawerLayout.closeDrawers();
    }

    // IContentView
    @Override
    public FrameLayout getContentFrame() {
        // The page is shown in the WebView, so callers asking for a content frame get null.
        return null;
    }

    @Override
    public void initMultimedia(Object object) {

    }

    @Override
    public void showProgress() {
        if(progressBar != null){
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgress() {
        if(progressBar != null) progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showNoResults() { }

    @Override
    public void setItems(ArrayList<Item> news) {

    }

    @Override
    public void addItems(ArrayList<Item> news) {

    }

    @Override
    public void disableLoadMore() {

    }

    @Override
    public void navigateToContentList(Section section) {
        // A null section is ignored. Otherwise the presenter reloads the toolbar before the new
        // section screen is opened.
        if (section != null) {
            // The event only wraps the section, which is read straight back for the navigation
            // call.
            SectionChangeEvent eventsection = new SectionChangeEvent(section);
            presenter.reloadToolbar();
            NavigationHelper.getInstance().navigateToContentActivityBySection(this, // Context
                    eventsection.getSection()); // Section
        }
    }

    @Override
    public void navigateToContact() {
        NavigationHelper.getInstance().navigateToContact(this, false);
    }

    @Override
    public void navigateToConfig() {

    }

    @Override
    public void navigateToHome(Section section) {
        NavigationHelper.getInstance().navigateToHome(this, false);
    }

    @Override
    public void navigateToContentDetail(Item item) {

    }

    @Override
    public IPresenter getPresenter() {
        return null;
    }

    @Override
    public void showDialog(DialogFragment dialog, String tag) {
        // Shown through the support fragment manager under the caller's tag.
        dialog.show(getSupportFragmentManager(), tag);
    }

    @Override
    public String getIdSection() {
        return id;
    }

    @Override
    public void goBack(int goBackFromSection) {
        // The caller's onActivityResult receives goBackFromSection as the result code.
        setResult(goBackFromSection);
        finish();
    }

    @Override
    public void showWebView() {
        // Shows the page and hides the no-web panel; showErrorConection below does the reverse.
        if(mWebView!=null) mWebView.setVisibility(View.VISIBLE);
        if(ll_noweb!=null) ll_noweb.setVisibility(View.GONE);
    }

    @Override
    public void showErrorConection() {
        // Hides the page and shows the no-web panel, where the retry button reopens the screen.
        mWebView.setVisibility(View.GONE);
        ll_noweb.setVisibility(View.VISIBLE);
    }
}
