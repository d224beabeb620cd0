/*
 * Runs the multimedia a-la-carta screen: a drawer with a LeftMenuView, a toolbar whose logo moves
 * as the app bar scrolls, a tab fragment, and an audio player shown expanded or collapsed.
 * onCreate binds the views, builds the ContentPresenter, adds the tab fragment on first creation,
 * and precomputes pixel margins and the screen size for RtveAnimation. onResume and onPause pair
 * the presenter's event subscription with the app bar offset listener. onResume also selects the
 * multimedia section in the menu, hands the player views to the base class and sends a stats view.
 * initMultimedia sends a Video to goToVideo and an Audio to the in-page player.
 */
package es.sytenex.rtve_news.views.content.a_la_carta;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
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

import com.sytenex.apiclient.model.Audio;
import com.sytenex.apiclient.model.Video;
import com.sytenex.stats.StatsManage;

import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.contributours.NavigationHelper;
import es.sytenex.rtve_news.interfaces.MultimediaCallback;
import es.sytenex.rtve_news.models.api.APIGlobals;
import es.sytenex.rtve_news.models.api.ConfigurationRepository;
import es.sytenex.rtve_news.models.api.LocalConfiguration;
import es.sytenex.rtve_news.models.events.SectionChangeEvent;
import es.sytenex.rtve_news.models.view.Item;
import es.sytenex.rtve_news.models.view.Section;
import es.sytenex.rtve_news.presenters.IPresenter;
import es.sytenex.rtve_news.presenters.content.ContentPresenter;
import es.sytenex.rtve_news.presenters.content.IContentPresenter;
import es.sytenex.rtve_news.utils.RtveAnimation;
import es.sytenex.rtve_news.views.RTVENewsActivity;
import es.sytenex.rtve_news.views.content.IContentView;
import es.sytenex.rtve_news.views.navigation.LeftMenuView;

import java.util.ArrayList;

public class AlaCartaActivity extends RTVENewsActivity implements IContentView, AppBarLayout.OnOffsetChangedListener, MultimediaCallback {

    public static final String TAG = "MainActivity";

    @Bind(R.id.navigation_view)
    protected LeftMenuView mLeftMenuView;
    @Bind(R.id.toolbar)
    protected Toolbar toolbar;
    @Bind(R.id.app_bar_layout)
    protected AppBarLayout mAppbarLayout;
    @Bind(R.id.iv_logo)
    protected ImageView iv_logo;
    @Bind(R.id.iv_logo_section)
    protected ImageView iv_logo_section;

    private IContentPresenter presenter;
    /**
     * Set only when onCreate runs without saved state. When the activity is recreated this field
     * stays null, while the fragment manager restores the tab fragment itself.
     */
    private AlaCartaFragmentInterface fragment;

    @Bind(R.id.drawer_layout)
    protected DrawerLayout drawerLayout;

    /**
     * These primitives are copied by value into the RtveAnimation built in onCreate, so changing
     * them later does not affect that object.
     */
    boolean isAnimating = false;
    /**
     * Pixel sizes of 56, 112 and 16 dp, computed once in onCreate; at density 3.0 they are 168,
     * 336 and 48 px.
     */
    int pxMarginSection56dp;
    int pxMarginSection112dp;
    int pxMarginSection16dp;
    int widthScreen;
    int heightScreen;
    boolean logoIsRight = false;
    boolean logoIsLeft = true;
    RtveAnimation rtveAnimation;

    /**
     * Result code that asks this activity to close too. onActivityResult checks for it, and goBack
     * forwards the request code as this activity's own result, so a chain of screens can unwind.
     */
    public static final int GO_BACK = 98465;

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
    @Bind(R.id.progressbar_collapsed_player)
    protected RelativeLayout collapsedProgressBar;
    @Bind(R.id.progressbar_player)
    protected RelativeLayout expandedProgressBar;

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
    @Bind(R.id.iv_gif_modulation)
    protected ImageView ecualizer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a_la_carta);
        ButterKnife.bind(this);

        presenter = new ContentPresenter(this, this);

        // Runs only on first creation. After a recreation the fragment manager restores the tab
        // fragment, so adding it again would give two.
        if (savedInstanceState == null) {
            FragmentTransaction fr = getSupportFragmentManager().beginTransaction();
            fragment = new SlidingTabsBasicFragmentAlaCarta(this);
            fr.replace(R.id.content_fragment_a_la_carta, fragment.getFragment());
            fr.commit();
        }

        initToolbar(toolbar, getResources().getString(R.string.multimedia_title), APIGlobals.STATE_NAME);
        Resources r = getResources();
        // applyDimension multiplies the dp value by the display density and the cast truncates;
        // for example, 56 dp at density 2.625 is 147.0 px.
        pxMarginSection56dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, r.getDisplayMetrics());
        pxMarginSection112dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 112, r.getDisplayMetrics());
        pxMarginSection16dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, r.getDisplayMetrics());

        Display display = getWindowManager().getDefaultDisplay();
        widthScreen = display.getWidth();
        heightScreen = display.getHeight();
        rtveAnimation = new RtveAnimation(isAnimating,logoIsRight,logoIsLeft);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Configuration conf = getResources().getConfiguration();
        getResources().updateConfiguration(conf, null);

        // The listener is added here and removed in onPause, so it is registered once per visible
        // period and never while paused.
        mAppbarLayout.addOnOffsetChangedListener(this);
        presenter.subscribeEvents();
        // Marks the multimedia entry as the drawer's selected section, then reloads the menu to
        // show it.
        mLeftMenuView.setSelectedSection(this.getString(R.string.multimedia_id));
        mLeftMenuView.reload();
        // Re-run on every resume so the base class's audio player is wired to this activity's
        // bound views.
        initAudioPlayer();

        //stats
        LocalConfiguration config = ConfigurationRepository.getLocalConfig(this);
        // Builds a key of the form MULTIMEDIA_<language title>_<state name>_RTVENEWS for the view
        // statistic.
        String statsText = "MULTIMEDIA_" + config.getLanguage().getTitle() + "_" + APIGlobals.STATE_NAME + "_RTVENEWS";
        StatsManage.sendView(statsText);
        Log.d("SEND_VIEW", statsText);
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.unsubscribeEvents();
        mAppbarLayout.removeOnOffsetChangedListener(this);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    protected void onActivityResult (int requestCode,int resultCode, Intent data) {
        // A child that finishes with GO_BACK makes this activity finish too, passing the child's
        // request code on as its result; super still runs for every result.
        if (resultCode == GO_BACK) {
            goBack(requestCode);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_home, menu);
        // The shared home menu is reused with its search action hidden on this screen.
        menu.findItem(R.id.action_search).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                openDrawer();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed(){
        // Back first closes an open drawer. Otherwise it leaves only when getIsInsideNavitation
        // returns false; when that returns true, the press is consumed with no action.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeDrawer(null);
        } else if(!presenter.getIsInsideNavitation())
            super.onBackPressed();
    }

    @Override
    public void openDrawer(){
        // Clears any listener a previous closeDrawer call installed, so that listener does not
        // fire for this opening.
        drawerLayout.setDrawerListener(null);
        drawerLayout.openDrawer(GravityCompat.START);
    }

    @Override
    public void closeDrawer(DrawerLayout.DrawerListener listener){
        drawerLayout.setDrawerListener(listener);
        drawerLayout.closeDrawers();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void setItems(ArrayList<Item> newsList) {

    }

    @Override
    public void addItems(ArrayList<Item> newsList) {

    }

    @Override
    public void navigateToContentList(Section section) {
        // A null section is ignored; otherwise the toolbar is reloaded before navigating to the
        // section's content screen.
        if(section!=null) {
            SectionChangeEvent eventsection = new SectionChangeEvent(section);
            presenter.reloadToolbar();
            NavigationHelper.getInstance().navigateToContentActivityBySection(this,eventsection.getSection());
        }
    }

    @Override
    public void navigateToHome(Section section) {
        NavigationHelper.getInstance().navigateToHome(this,false);
    }

    @Override
    public void navigateToConfig() {
    }

    @Override
    public void navigateToContact() {
        NavigationHelper.getInstance().navigateToContact(this,false);
    }

    @Override
    public void navigateToContentDetail(Item item) {

    }

    @Override
    public void disableLoadMore() {

    }

    @Override
    public void showDialog(DialogFragment dialog, String tag) {
        dialog.show(getSupportFragmentManager(), tag);
    }

    public FrameLayout getContentFrame(){
        return null;
    }

    @Override
    public void showNoResults() {
    }

    public String getIdSection() { return null; }

    public void goBack(int goBackFromSection) {
        // Uses the received code as this activity's result code, then closes the activity.
        setResult(goBackFromSection);
        finish();
    }

    @Override
    public void showWebView() {
    }

    @Override
    public void showErrorConection() {}

    @Override
    public IPresenter getPresenter() {
        return null;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        // movex is the app bar width minus 112 dp; for example, a 1080 px bar at density 3.0 gives
        // 1080 - 336 = 744 px.
        int duration = 500;
        int movex = appBarLayout.getWidth() - pxMarginSection112dp;
        int movey = 0;

        // Called on each scroll step with the new vertical offset, and passes the logo animation
        // all the margins and screen sizes precomputed in onCreate.
        rtveAnimation.startLogoAnimationToolbar(movex, movey, duration, iv_logo, verticalOffset, pxMarginSection112dp, pxMarginSection56dp, pxMarginSection16dp, widthScreen, heightScreen, false, getResources().getColor(R.color.white_opaciy));
    }

    private void initAudioPlayer(){
        // Hands the bound player views to the base class setup methods; setCollapseActions
        // receives the collapsed and expanded layouts along with their buttons.
        setAudioPlayer(basePlayer, titleCollapsed, titleExpanded, collapsedPlayIcon, collapsedPauseIcon,
                playIcon, pauseIcon, stopIcon, audioSeekBar, audio_current, audio_duration, collapsedProgressBar, expandedProgressBar, ecualizer);
        setCollapseActions(basePlayer, collapsedPlayer, expandedPlayer, collapseButton, expandButton);
    }

    /**
     * Play Multimedia Item.
     */
    @Override
    public void initMultimedia(Object item) {
        if (item instanceof Video) {
            // Clicking the player's close control runs its click handler before the screen leaves
            // for the video.
            stopIcon.performClick();
            goToVideo((Video) item);
        } else if (item instanceof Audio) {
            // The expanded state is read before stopAudioPlayer runs, so the new audio opens in
            // the same expanded or collapsed form the user had.
            boolean isUp = false;
            if (expandedPlayer.getVisibility() == View.VISIBLE && basePlayer.getVisibility() == View.VISIBLE) {
                isUp = true;
            }

            stopAudioPlayer();
            // Both collapsed play and pause icons are hidden before playAudio starts the new item.
            collapsedPauseIcon.setVisibility(View.GONE);
            collapsedPlayIcon.setVisibility(View.GONE);

            if (isUp) {
                collapsedPlayer.setVisibility(View.GONE);
                expandedPlayer.setVisibility(View.VISIBLE);
            } else {
                collapsedPlayer.setVisibility(View.VISIBLE);
                expandedPlayer.setVisibility(View.GONE);
            }

            playAudio(basePlayer, (Audio) item);
        }
    }

    @Override
    public void stopMultimedia(Object item) {
    }
}
