/*
 * Shows the news list of one Section inside a drawer layout with a collapsing app bar and an audio
 * player. onCreate takes the Section from the launching intent or from saved state, binds the
 * views, fills in the title and section icon, creates a ContentPresenter and marks the section in
 * the left menu. The presenter drives the screen through the IContentView methods, most of which
 * forward to mContentFragment, the fragment last reported through onFragmentChanged. Presenter
 * events and the app-bar offset listener are subscribed in onResume and dropped in onPause. Offset
 * changes move the logo and turn swipe-to-refresh on only while the bar is fully expanded.
 */
package es.sytenex.rtve_news.views.content;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.adapters.MenuItemsAdapter;
import es.sytenex.rtve_news.contributours.NavigationHelper;
import es.sytenex.rtve_news.models.view.Item;
import es.sytenex.rtve_news.models.view.Section;
import es.sytenex.rtve_news.presenters.IPresenter;
import es.sytenex.rtve_news.presenters.content.ContentPresenter;
import es.sytenex.rtve_news.presenters.content.IContentPresenter;
import es.sytenex.rtve_news.utils.RtveAnimation;
import es.sytenex.rtve_news.views.RTVENewsActivity;
import es.sytenex.rtve_news.views.navigation.LeftMenuView;

import java.util.ArrayList;

public class ContentActivity extends RTVENewsActivity implements IContentView, ContentViewFragmentInteraction, AppBarLayout.OnOffsetChangedListener {

    /**
     * Key used for the Section both in the launching intent's extras and in the saved-state
     * bundle.
     */
    public static final String SECTION_KEY = "SECTION";
    public static final int REQUEST_CODE_FROM_SECTTION = 5682;
    public static final int GO_BACK_FROM_SECTION = 98466;
    private static final String TAG =ContentActivity.class.getSimpleName() ;
    /**
     * Null until onFragmentChanged runs, so every method that forwards to it, including
     * onOffsetChanged, needs a fragment to have reported first.
     */
    protected IContentFragment mContentFragment;
    /**
     * Static, so one value is shared by every instance of this activity. Whichever of onCreate,
     * navigateToContentList or navigateToHome ran last decides it.
     */
    private static Section mSection;
    private IContentPresenter presenter;


    //views
    @Bind(R.id.drawer_layout)
    protected DrawerLayout mDrawerLayout;

    @Bind(R.id.navigation_view)
    protected LeftMenuView mLeftMenuView;

    @Bind(R.id.toolbar)
    protected Toolbar toolbar;

    @Bind(R.id.app_bar_layout)
    protected AppBarLayout mAppbarLayout;

    @Bind(R.id.content_frame)
    protected FrameLayout mContentFrame;

    @Bind(R.id.section_title_text)
    protected TextView mSectionTitleTextView;

    @Bind(R.id.play_icon)
    protected ImageView playIcon;

    @Bind(R.id.pause_icon)
    protected ImageView pauseIcon;

    @Bind(R.id.player_cross)
    protected ImageView stopIcon;

    @Bind(R.id.audio_seekBar)
    protected SeekBar audioSeekBar;

    @Bind(R.id.tv_timer)
    protected TextView audio_current;

    @Bind(R.id.timer_duration)
    protected TextView audio_duration;

    @Bind(R.id.progressbar_player)
    protected RelativeLayout expandedProgressBar;

    @Bind(R.id.progressbar_collapsed_player)
    protected RelativeLayout collapsedProgressBar;

    @Bind(R.id.base_player)
    protected View basePlayer;

    @Bind(R.id.tv_title)
    protected TextView titleExpanded;

    @Bind(R.id.title_collapsed)
    protected TextView titleCollapsed;

    @Bind(R.id.circular_play_icon)
    protected ImageView collapsedPlayIcon;

    @Bind(R.id.circular_pause_icon)
    protected ImageView collapsedPauseIcon;

    @Bind(R.id.audio_player_collapsed)
    protected LinearLayout collapsedPlayer;

    @Bind(R.id.audio_player_expanded)
    protected LinearLayout expandedPlayer;

    @Bind(R.id.iv_collapse)
    protected ImageView collapseButton;

    @Bind(R.id.iv_expand)
    protected ImageView expandButton;

    @Bind(R.id.iv_logo)
    protected ImageView iv_logo;

    @Bind(R.id.iv_logo_section)
    protected ImageView iv_logo_section;

    @Bind(R.id.iv_gif_modulation)
    protected ImageView ecualizer;



    /**
     * Initial animation state handed to RtveAnimation in onCreate. Booleans are copied when
     * passed, so later changes to these fields do not reach that object.
     */
    boolean isAnimating = false;
    boolean logoIsRight=false;
    boolean logoIsLeft =true;
    int heightScreen;
    int widthScreen;
    /**
     * Pixel values of 56, 112 and 16 dp, computed once in onCreate and used by the logo animation.
     */
    int pxMarginSection56dp;
    int pxMarginSection112dp;
    int pxMarginSection16dp;
    RtveAnimation rtveAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Intent extras take priority over the saved bundle. If neither exists, mSection keeps
        // whatever the static field already held, and the lines below dereference it.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mSection = getIntent().getExtras().getParcelable(SECTION_KEY);
        } else if (savedInstanceState != null) {
            mSection = savedInstanceState.getParcelable(SECTION_KEY);
        }
        // The layout must be set before ButterKnife.bind, because every bound view is required and
        // would not otherwise be found.
        initLayout();
        ButterKnife.bind(this);

        mSectionTitleTextView.setText(mSection.getTitle());

        // The section icon is looked up by the section id in the adapter's static menuIconsApi
        // collection.
        iv_logo_section.setImageBitmap(MenuItemsAdapter.menuIconsApi.get(mSection.getId()));

        presenter = new ContentPresenter(this, this);
        initActivityTransitions();
        initToolbar(toolbar, this.mSection.getTitle(), "");

        Configuration conf = this.getResources().getConfiguration();
        getResources().updateConfiguration(conf, null);

        mLeftMenuView.setSelectedSection(mSection.getId());
        mLeftMenuView.reload();

        Resources r = getResources();
        // applyDimension scales dp by screen density and the int cast truncates. At density 2.0
        // the three values become 112, 224 and 32 px.
        pxMarginSection56dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, r.getDisplayMetrics());
        pxMarginSection112dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 112, r.getDisplayMetrics());
        pxMarginSection16dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, r.getDisplayMetrics());
        rtveAnimation = new RtveAnimation(isAnimating,logoIsRight,logoIsLeft);

    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume, so the listener and presenter subscriptions are active only while
        // the activity is in the foreground and are never added twice.
        mAppbarLayout.removeOnOffsetChangedListener(this);
        presenter.unsubscribeEvents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAppbarLayout.addOnOffsetChangedListener(this);
        presenter.subscribeEvents();
        // Called on every resume, so the player views are set up again each time the activity
        // returns to the foreground.
        initAudioPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls every bound view field, so nothing may touch those fields after this point.
        ButterKnife.unbind(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press for itself. closeDrawer(null) also clears any drawer
        // listener left over from an earlier close.
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.START)) {
            closeDrawer(null);
        } else {
            super.onBackPressed();
        }
    }


     @Override
    public boolean onCreateOptionsMenu(Menu menu) {
         getMenuInflater().inflate(R.menu.menu_home, menu);
         MenuItem menuItem = menu.findItem(R.id.action_search);
         // The home menu is reused here, but its search action is hidden on this screen.
         menuItem.setVisible(false);
         return true;
     }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean itemSelected = true;

        switch (item.getItemId()) {
            // The toolbar's home button opens the navigation drawer and the event counts as
            // handled. Any other item is passed to the parent class.
            case android.R.id.home:
                openDrawer();
                break;
            default:
                itemSelected = super.onOptionsItemSelected(item);
                break;
        }

        return itemSelected;
    }

    private void initLayout() {
        setContentView(R.layout.activity_section);
        Display display = getWindowManager().getDefaultDisplay();
        // Raw pixel size of the default display, passed to the logo animation on each offset
        // change.
        widthScreen = display.getWidth();
        heightScreen = display.getHeight();
    }


    /*************************
     * INTERACTION WITH VIEW
     *********************************/
    @Override
    public void openDrawer() {
        // Clears any listener set by closeDrawer so that it does not receive events from this
        // opening.
        mDrawerLayout.setDrawerListener(null);
        mDrawerLayout.openDrawer(Gravity.START);
    }

    @Override
    public void closeDrawer(DrawerLayout.DrawerListener listener) {
        // The listener is installed before closing so that it sees this close. Passing null
        // removes the previous listener.
        mDrawerLayout.setDrawerListener(listener);
        mDrawerLayout.closeDrawers();
    }

    @Override
    public void setItems(ArrayList<Item> news) {
        mContentFragment.setItems( news);
    }

    @Override
    public void addItems(ArrayList<Item> news) {
        mContentFragment.addItems(news);
    }

    @Override
    public void navigateToContentList(Section section) {
        // Ignored while isToolBarIsSearcher() is true. A null section keeps the current one, so
        // the same section is reloaded.
        if(!isToolBarIsSearcher()) {
            if (section != null) {
                mSection = section;
                mSectionTitleTextView.setText(mSection.getTitle());
            }
            presenter.reloadToolbar();
            NavigationHelper.getInstance().navigateToSection(this, mSection, false);
        }

    }

    @Override
    public void navigateToHome(Section section) {
        if(!isToolBarIsSearcher()) {
            // Stores the given section, even when it is null, before navigating home.
            mSection = section;
            NavigationHelper.getInstance().navigateToHome(this, false);
        }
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
    public void navigateToContentDetail(Item selectedItem) {
        selectedItem.setSection(selectedItem.getSection());
        NavigationHelper.getInstance().navigateToContentDetail(this, selectedItem, true);
    }

    @Override
    public void showProgress() {
        // Progress is only shown while the app bar is visible on screen.
        if(mAppbarLayout.isShown()) mContentFragment.showProgress();
    }

    @Override
    public void hideProgress() {
        mContentFragment.hideProgress();
    }

    @Override
    public void disableLoadMore() {
        mContentFragment.hideLoadMoreProgress();
    }

    @Override
    public IPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onFragmentChanged(IContentFragment currentContentFragment) {

        // Expands the app bar so that each newly reported fragment starts with the full header
        // showing.
        mContentFragment = currentContentFragment;
        mAppbarLayout.setExpanded(true);

    }

    @Override
    public FrameLayout getContentFrame() {
        return mContentFrame;
    }

    @Override
    public void showNoResults() {
        mContentFragment.showNoResults();
    }

    @Override
    public void showWebView() {
    }

    @Override
    public String getIdSection() {
        return mSection.getId();
    }

    @Override
    public void goBack(int goBackFromSection) {
        // The given code becomes this activity's result, and then the activity closes.
        setResult(goBackFromSection);
        finish();
    }

    @Override
    public void showDialog(DialogFragment dialogFragment,String tag) {
       dialogFragment.show(getSupportFragmentManager(),tag);
    }

    @Override
    public void showErrorConection() {
    }

    @Override
    public void initMultimedia(Object multimedia) {
    }

    private void initAudioPlayer() {
        setAudioPlayer(basePlayer, titleCollapsed, titleExpanded, collapsedPlayIcon, collapsedPauseIcon, playIcon, pauseIcon, stopIcon, audioSeekBar, audio_current, audio_duration, collapsedProgressBar, expandedProgressBar, ecualizer);
        setCollapseActions(basePlayer, collapsedPlayer, expandedPlayer, collapseButton, expandButton);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A child that returns result code GO_BACK also closes this activity, passing its own
        // request code on as this activity's result code.
        if (resultCode == ContentDetailActivity.GO_BACK) goBack(requestCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The logo's target x is the app bar width minus 112 dp; a 1080 px wide bar at density 2.0
        // gives 1080 - 224 = 856. y is 0 and the animation lasts 500 ms.
        int x = appBarLayout.getWidth()-pxMarginSection112dp;
        int y = 0;
        int millis = 500;

        rtveAnimation.startLogoAnimationToolbar(x,y,millis,iv_logo, verticalOffset, pxMarginSection112dp, pxMarginSection56dp, pxMarginSection16dp, widthScreen, heightScreen,false,0);
        // AppBarLayout reports 0 when fully expanded and negative values as it collapses, so
        // pull-to-refresh works only while the header is fully open.
        mContentFragment.setSwipeRefreshEnabled(verticalOffset == 0);
    }
}
