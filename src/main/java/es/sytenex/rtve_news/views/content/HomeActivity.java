/*
 * Runs the home screen: a navigation drawer, a main toolbar plus a search toolbar, a content frame
 * whose current fragment receives item lists, and an audio player with collapsed and expanded
 * forms. onCreate sets the layout, binds the views and creates a ContentPresenter, whose event
 * subscription follows the pause/resume cycle. Section navigation goes through the
 * NavigationHelper singleton and is skipped while the search toolbar is active. Item and progress
 * updates are forwarded to whichever content fragment last reported itself through
 * onFragmentChanged.
 */
package es.sytenex.rtve_news.views.content;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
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
import es.sytenex.rtve_news.dialogs.OptionsDialog;
import es.sytenex.rtve_news.dialogs.OptionsDialogCallback;
import es.sytenex.rtve_news.interfaces.SearchCallback;
import es.sytenex.rtve_news.models.view.Item;
import es.sytenex.rtve_news.models.view.Section;
import es.sytenex.rtve_news.presenters.IPresenter;
import es.sytenex.rtve_news.presenters.content.ContentPresenter;
import es.sytenex.rtve_news.presenters.content.IContentPresenter;
import es.sytenex.rtve_news.views.RTVENewsActivity;
import es.sytenex.rtve_news.views.navigation.LeftMenuView;

import java.util.ArrayList;

/**
 * Home Activity of the app
 * controls the connection of the app with the drawer and the section of home and all the fragments
 */
public class HomeActivity extends RTVENewsActivity implements IContentView, ContentViewFragmentInteraction {
    private static final String TAG = HomeActivity.class.getSimpleName();
    /**
     * Fragment manager tag for the exit confirmation dialog shown from onBackPressed.
     */
    private static final String EXIT_DIALOG_TAG = HomeActivity.class.getSimpleName();

    // Bindings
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

    @Bind(R.id.toolbarSearcher)
    protected Toolbar toolbarSearch;

    @Bind(R.id.content_frame_search)
    protected FrameLayout contentFrameSearch;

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

    @Bind(R.id.iv_gif_modulation)
    protected ImageView ecualizer;

    // Instance
    private IContentPresenter presenter;
    /**
     * Section last navigated to; navigateToContentList keeps it when given null, and
     * navigateToHome checks whether it is still null to decide whether to navigate.
     */
    private Section mSection;
    /**
     * Assigned only in onFragmentChanged; setItems, addItems, showProgress, hideProgress,
     * disableLoadMore and showNoResults all forward to it, so they depend on a fragment having
     * reported itself first.
     */
    protected IContentFragment mContentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Init layout
        initLayout();
        // Binding must follow initLayout, since each bound view is looked up in the layout set by
        // setContentView and a missing view makes binding fail.
        ButterKnife.bind(this);

        // Init presenter and append view
        presenter = new ContentPresenter(this, this);

        initActivityTransitions();
        // Init toolbars
        initToolbar(toolbar, "", "");

        // While the search toolbar is in use the drawer is locked closed so it cannot be opened
        // over the search, and onFinish unlocks it; the keyword is not handled here.
        initToolbarSearch(toolbarSearch, contentFrameSearch, new SearchCallback() {
            @Override
            public void onInit() {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onSearch(String keyword) {


            }

            @Override
            public void onFinish() {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
        });

    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    @Override
    protected void onPause() {
        // Presenter events stop before the activity pauses, paired with the subscription made
        // again in onResume.
        presenter.unsubscribeEvents();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-applies the resources' current configuration to them, with no new display metrics.
        Configuration conf = getResources().getConfiguration();
        getResources().updateConfiguration(conf, null);

        presenter.subscribeEvents();
        // On each resume the home section is marked selected in the drawer menu, the menu is
        // rebuilt, the helper's detail-weather-clicked flag is cleared and the player views are
        // reattached.
        mLeftMenuView.setSelectedSection(getString(R.string.home_id));
        mLeftMenuView.reload();
        NavigationHelper.getInstance().setDetailWheatherClicked(false);
        initAudioPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }


    /**
     * With the start drawer open, back only closes it. Otherwise the menu icons are cleared and,
     * unless the inherited toolBarIsSearcher flag shows the search toolbar is active, an exit
     * confirmation is shown; while searching, the default back handling runs.
     */
    @Override
    public void onBackPressed() {

        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.START)) {
            closeDrawer(null);
        } else {
            mLeftMenuView.clearIcons();
            if (!toolBarIsSearcher) {
                final OptionsDialog dialog = new OptionsDialog();

                // Option 1 is labelled no and only dismisses. Option 2 is yes: it stops audio,
                // records the app close and calls HomeActivity.super.onBackPressed, which skips
                // this override so the dialog is not shown again.
                OptionsDialogCallback optionsDialogCallback = new OptionsDialogCallback() {
                    @Override
                    public void onOption1Clicked() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onOption2Clicked() {
                        stopAudioPlayer();
                        StatsManage.appClose();
                        HomeActivity.super.onBackPressed();
                    }
                };
                dialog.setUp(getString(R.string.exit_message),
                        getString(R.string.no),
                        getString(R.string.yes),
                        R.mipmap.ic_alert,
                        optionsDialogCallback);
                showDialog(dialog, EXIT_DIALOG_TAG);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * The toolbar's home button opens the drawer; any other item goes to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                openDrawer();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void initLayout() {
        setContentView(R.layout.activity_home);
    }


    /**
     * This method sets the drawer listener to null and opens the drawer
     */
    public void openDrawer() {
        // Clearing the listener first means a listener left by an earlier closeDrawer call is not
        // told about this opening.
        mDrawerLayout.setDrawerListener(null);
        mDrawerLayout.openDrawer(Gravity.START);
    }

    /**
     * This method sets the drawer listener and closes the drawer
     *
     * @param listener to set on the drawer, may be null
     */
    public void closeDrawer(DrawerLayout.DrawerListener listener) {
        // The given listener replaces the previous one; null removes it.
        mDrawerLayout.setDrawerListener(listener);
        mDrawerLayout.closeDrawers();
    }

    public void setItems(ArrayList<Item> news) {
        mContentFragment.setItems(news);
    }
    public void addItems(ArrayList<Item> news) {
        mContentFragment.addItems(news);
    }
    public void navigateToContentList(Section section) {


        // Ignored while the search toolbar is active; a null section re-navigates to the stored
        // one. The drawer menu is reloaded in both cases.
        if (!isToolBarIsSearcher()) {
            if (section != null) {
                mSection = section;
            }
            presenter.reloadToolbar();
            NavigationHelper.getInstance().navigateToSection(this, mSection, false);
        }
        mLeftMenuView.reload();
    }

    public void navigateToHome(Section section) {
        if (!isToolBarIsSearcher()) {
            // Navigates only when no section is stored yet or the given one is not home; for
            // example, with mSection set and a section id equal to home_id, nothing happens.
            // section is dereferenced only when mSection is non-null, so a null section can pass
            // the first time and is stored.
            if (mSection == null || !section.getId().equals(getResources().getString(R.string.home_id))) {

                mSection = section;
                presenter.reloadToolbar();
                NavigationHelper.getInstance().navigateToHome(this, false);
            }
        }
    }

    public void navigateToConfig() {
        NavigationHelper.getInstance().navigateToConfig(this, false);
    }

    public void navigateToContact() {
        NavigationHelper.getInstance().navigateToContact(this, false);

    }

    public void navigateToContentDetail(Item item) {
        item.setSection(item.getSection());
        NavigationHelper.getInstance().navigateToContentDetail(this, item, false);
    }


    public void showProgress() {
        // The fragment shows progress only while the app bar is on screen; hideProgress has no
        // such check and also reloads the drawer menu.
        if (mAppbarLayout.isShown()) {
            mContentFragment.showProgress();
        }
    }

    public void hideProgress() {
        mContentFragment.hideProgress();
        mLeftMenuView.reload();
    }

    public void disableLoadMore() {
        mContentFragment.hideLoadMoreProgress();
    }

    public IPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onFragmentChanged(IContentFragment currentContentFragment) {
        mContentFragment = currentContentFragment;
        // Each fragment change starts with the app bar fully expanded, whatever state the previous
        // fragment left it in.
        mAppbarLayout.setExpanded(true);
    }

    @Override
    public FrameLayout getContentFrame() {
        return mContentFrame;
    }

    public void showNoResults() {
        mContentFragment.showNoResults();
    }

    @Override
    public String getIdSection() {
        return null;
    }

    @Override
    public void goBack(int goBackFromSection) {

    }

    @Override
    public void showWebView() {

    }

    @Override
    public void showErrorConection() {

    }

    /**
     * Method to init the multimedia player
     */
    @Override
    public void initMultimedia(Object multimedia) {
        // A video first triggers the stop icon's click handling, then opens the video. For audio,
        // wasExpanded is read before stopAudioPlayer so the new audio keeps the same form:
        // expanded when both the expanded panel and the base player were visible, collapsed
        // otherwise. The circular play and pause icons are hidden before playback starts.
        if (multimedia instanceof Video) {
            stopIcon.performClick();
            goToVideo((Video) multimedia);
        } else if (multimedia instanceof Audio) {
            boolean wasExpanded = expandedPlayer.getVisibility() == View.VISIBLE && basePlayer.getVisibility() == View.VISIBLE;
            stopAudioPlayer();
            collapsedPauseIcon.setVisibility(View.GONE);
            collapsedPlayIcon.setVisibility(View.GONE);
            if (wasExpanded){
                collapsedPlayer.setVisibility(View.GONE);
                expandedPlayer.setVisibility(View.VISIBLE);
            }else {
                collapsedPlayer.setVisibility(View.VISIBLE);
                expandedPlayer.setVisibility(View.GONE);
            }
            playAudio(basePlayer, (Audio) multimedia);
            toolbar.setBackgroundResource(R.color.primary);
            // When lyHeadHome is in the layout, its margins are reset to zero; the cast to
            // DrawerLayout.LayoutParams requires its parent to be a DrawerLayout.
            RelativeLayout lyHeadHome = (RelativeLayout) findViewById(R.id.lyHeadHome);
            if (lyHeadHome != null) {
                DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) lyHeadHome.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                lyHeadHome.setLayoutParams(params);
            }

        }
    }


    /**
     * Method to ask the activity to use the dialog fragment inside
     *
     * @param dialog to show
     */
    @Override
    public void showDialog(DialogFragment dialog, String tag) {
        dialog.show(getSupportFragmentManager(), tag);
    }

    /**
     * This method loads the information for the native audio player
     */
    private void initAudioPlayer() {
        // Hands every bound player view to the inherited player setup; this runs on each onResume,
        // so the player reconnects to this activity's views.
        setAudioPlayer(basePlayer, titleCollapsed, titleExpanded, collapsedPlayIcon, collapsedPauseIcon, playIcon, pauseIcon, stopIcon, audioSeekBar, audio_current, audio_duration, collapsedProgressBar, expandedProgressBar, ecualizer);
        setCollapseActions(basePlayer, collapsedPlayer, expandedPlayer, collapseButton, expandButton);
    }


}
