/*
 * Shows the detail screen of one news Item, with a header image and title, a content fragment, a
 * left drawer, a search toolbar and an audio player. onCreate reads the Item from the launching
 * intent, inflates and binds the layout, builds a ContentDetailPresenter and sets up both
 * toolbars. The presenter then drives the screen through the IContentDetailView methods here:
 * header, progress, audio and video playback, and related lists forwarded to the fragment last
 * registered by onFragmentChange. Presenter events are subscribed in onResume and dropped in
 * onPause, and the audio player is wired again on each resume.
 */
package es.sytenex.rtve_news.views.content;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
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
import butterknife.OnClick;

import com.sytenex.apiclient.model.Audio;
import com.sytenex.apiclient.model.Video;

import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.RTVENewsApplication;
import es.sytenex.rtve_news.components.LazyBackgroundLoadingCardView;
import es.sytenex.rtve_news.contributours.NavigationHelper;
import es.sytenex.rtve_news.dialogs.ProgressBarDialog;
import es.sytenex.rtve_news.interfaces.SearchCallback;
import es.sytenex.rtve_news.interfaces.StopCallback;
import es.sytenex.rtve_news.models.view.Item;
import es.sytenex.rtve_news.models.view.Section;
import es.sytenex.rtve_news.presenters.IPresenter;
import es.sytenex.rtve_news.presenters.content.ContentDetailPresenter;
import es.sytenex.rtve_news.presenters.content.IContentDetailPresenter;
import es.sytenex.rtve_news.utils.ImageUtils;
import es.sytenex.rtve_news.utils.Utils;
import es.sytenex.rtve_news.views.RTVENewsActivity;
import es.sytenex.rtve_news.views.navigation.LeftMenuView;

import java.util.ArrayList;

public class ContentDetailActivity extends RTVENewsActivity implements IContentDetailView {

    public static final String TAG = "ContentDetailActivity";
    public static final int REQUEST_CODE = 5681;
    /**
     * Key used both for the Item extra in the launching intent and for the Item in the saved
     * instance state bundle.
     */
    public final static String ITEM_KEY = "ITEM";
    /**
     * Result code that closes a chain of detail screens: onActivityResult compares resultCode, not
     * requestCode, with it and then finishes this screen with the same code.
     */
    public final static int GO_BACK = 98465;

    /**
     * Contains references to all views
     */
    @Bind(R.id.toolbar)
    protected Toolbar toolbar;
    @Bind(R.id.drawer_layout)
    protected DrawerLayout drawerLayout;
    @Bind(R.id.content)
    protected CoordinatorLayout coordinatorLayout;
    @Bind(R.id.header)
    protected LazyBackgroundLoadingCardView header;
    @Bind(R.id.header_image)
    protected ImageView headerImage;
    @Bind(R.id.collapsing_toolbar)
    protected CollapsingToolbarLayout collapsingLayout;
    @Bind(R.id.toolbarSearcher)
    protected Toolbar toolbarSearcher;
    @Bind(R.id.content_frame)
    protected FrameLayout contentFrame;
    @Bind(R.id.content_frame_search)
    protected FrameLayout contentFrameSearch;
    @Bind(R.id.navigation_view)
    protected LeftMenuView mLeftMenuView;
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
    @Bind(R.id.scroll_view)
    NestedScrollView scrollView;
    @Bind(R.id.share)
    FloatingActionButton shareButton;

    /**
     * Internal variables
     */
    protected IContentDetailFragment mContentDetailFragment;
    /**
     * Created once in initLayout and reused. showProgress and hideProgress check isShowing, so
     * repeated calls neither show it twice nor dismiss it while it is hidden.
     */
    private ProgressBarDialog mProgressDialog;
    private boolean toolBarIsSearcher = false;
    private boolean isPlaying = false;
    private IContentDetailPresenter presenter;
    /**
     * The Item on screen. onCreate and onRestoreInstanceState both replace a missing value with an
     * empty Item, so getIdSection, onShareClick and getCurrentItem never receive null.
     */
    private Item mItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hacemos el injection del audio que se va a utilizar en el reproductor de audio
        ((RTVENewsApplication) getApplication()).getComponentAudio().inject(this);

        //check if item is null and get it from the intent
        if (mItem == null) {
            // Falls back to an empty Item when the intent carries none under ITEM_KEY.
            // onRestoreInstanceState runs after onCreate, so on recreation mItem may later be
            // replaced by the saved copy, while the presenter below was built with this one.
            mItem = getIntent().getExtras().getParcelable(ITEM_KEY);
            if (mItem == null) {
                mItem = new Item();
            }
        }
        // Views must be bound before the presenter is created and before initToolbar, which
        // receives the bound toolbar fields.
        initLayout(mItem);
        presenter = new ContentDetailPresenter(this, this, mItem);

        initActivityTransitions();


        initToolbar(toolbar, "", "");
        //init search toolbar and related stuff
        initToolbarSearch(toolbarSearcher, contentFrameSearch, new SearchCallback() {
            @Override
            public void onInit() {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onSearch(String toSearch) {

            }

            @Override
            public void onFinish() {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with subscribeEvents in onResume, so the presenter's events reach this screen
        // only between resume and pause.
        presenter.unsubscribeEvents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initAudioPlayer();
        Configuration conf = getResources().getConfiguration();
        getResources().updateConfiguration(conf, null);
        presenter.subscribeEvents();
        mLeftMenuView.reload();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this call the bound view fields are null, which is why collapseHeader and
        // stopMultimedia check their view before use.
        ButterKnife.unbind(this);
    }

    @Override
    public void onBackPressed() {
        if (toolBarIsSearcher) {
            header.setVisibility(View.VISIBLE);
        }
        // Back first closes an open drawer; only when the drawer is already closed does the
        // default back handling run.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
            // Passing null also removes any drawer listener left by an earlier closeDrawer call.
            closeDrawer(null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // The home button opens the left drawer instead of navigating up.
                openDrawer();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    private void initLayout(Item item) {

        setContentView(R.layout.activity_content_detail);
        ButterKnife.bind(this);
        // The drawer starts unlocked; the search callback locks and unlocks it later.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        // Fills the content area for the first item with false as the last argument, whereas
        // loadItem uses navigateToRelatedContentDetail with true for items chosen later.
        NavigationHelper.getInstance().navigateToContentDetail(this, item, false);
        mProgressDialog = ProgressBarDialog.newInstance(getResources().getColor(R.color.orange_rtve), getString(R.string.loading));
        shareButton.setBackgroundTintList(getResources().getColorStateList(R.color.orange_rtve));

        // Fill viewport stretches short content to the full height of the scroll view.
        scrollView.setFillViewport(true);

    }

    @Override
    public void openDrawer() {
        drawerLayout.openDrawer(Gravity.START);
    }

    @Override
    public void closeDrawer(DrawerLayout.DrawerListener listener) {
        // setDrawerListener keeps a single listener, so the one given here replaces any earlier
        // one and hears the close started on the next line.
        drawerLayout.setDrawerListener(listener);
        drawerLayout.closeDrawers();

    }


    @Override
    public boolean isDrawerOpen() {
        return drawerLayout.isDrawerOpen(Gravity.START);
    }

    @Override
    public void showProgress() {
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show(getSupportFragmentManager(), TAG);
        }

    }

    @Override
    public void hideProgress() {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void showRelatedItems() {
        // These list methods forward to the fragment stored by onFragmentChange, so that call must
        // have happened first or mContentDetailFragment is still null.
        mContentDetailFragment.showRelatedItems();
    }

    @Override
    public void hideRelatedItems() {
        mContentDetailFragment.hideRelatedItems();
    }

    @Override
    public void setRelatedItems(ArrayList<Item> relatedItems) {
        mContentDetailFragment.setRelatedItems(relatedItems);
    }

    @Override
    public void addRelatedItems(ArrayList<Item> relatedNews) {
        mContentDetailFragment.addRelatedItems(relatedNews);
    }

    @Override
    public void setOtherNewsItems(ArrayList<Item> relatedItems) {
        mContentDetailFragment.setOtherNewsItems(relatedItems);
    }

    @Override
    public void addOtherNewsItems(ArrayList<Item> relatedNews) {
        mContentDetailFragment.addOtherNewsItems(relatedNews);
    }

    @Override
    public void onFragmentChange(ContentDetailFragment contentFragment) {
        // Remembers the current content fragment so that later list updates reach it rather than
        // an earlier one.
        this.mContentDetailFragment = contentFragment;
    }


    @Override
    public void loadItem(Item item) {
        NavigationHelper.getInstance().navigateToRelatedContentDetail(this, item, true);
    }

    @Override
    public void setHeader(String urlImage, SpannableString title, Integer iconResource) {
        ImageUtils.setImageWithCache(this, urlImage, headerImage);
        ((TextView) header.findViewById(R.id.news_summary)).setText(title, TextView.BufferType.SPANNABLE);
        // The header is three quarters of the screen width in height, a 4:3 box; on a 1080 pixel
        // wide screen both the image and the card get 810 pixels.
        headerImage.getLayoutParams().height = Utils.getScreenWidth(this) * 3 / 4;
        header.getLayoutParams().height = Utils.getScreenWidth(this) * 3 / 4;
        // The multimedia badge is shown only when the presenter passes an icon resource.
        if (iconResource != null) {
            presenter.showMultimedia(header.findViewById(R.id.multimedia_icon), iconResource);
        }

    }


    @Override
    public void collapseHeader() {
        if (toolbar != null) {
            toolbar.collapseActionView();
        }
    }

    @Override
    public void stopMultimedia(Object multimedia) {
        // Stopping is done by clicking the player's stop icon so that the player's own stop
        // handling runs. Only Audio is handled, and the null check covers calls made after unbind.
        if (stopIcon != null) {
            if (multimedia instanceof Audio) {
                stopIcon.performClick();
            }
        }

    }

    @Override
    public void initMultimedia(Object multimedia) {
        if (multimedia instanceof Video) {
            // Before a video opens, any playing audio is stopped through the same stop icon click.
            stopIcon.performClick();
            goToVideo(((Video) multimedia));
        } else if (multimedia instanceof Audio) {
            boolean wasToExpand;
            // Records whether the expanded player is on screen, which needs both it and the base
            // player visible, so the new audio opens in the same mode. Expanded and base both
            // visible keeps it expanded; anything else, including a hidden base player, shows the
            // collapsed bar.
            wasToExpand = expandedPlayer.getVisibility() == View.VISIBLE && basePlayer.getVisibility() == View.VISIBLE;
            // The current audio is stopped before the new one starts, and both collapsed play and
            // pause icons are hidden before playAudio runs.
            stopAudioPlayer();
            collapsedPauseIcon.setVisibility(View.GONE);
            collapsedPlayIcon.setVisibility(View.GONE);
            if (wasToExpand) {
                collapsedPlayer.setVisibility(View.GONE);
                expandedPlayer.setVisibility(View.VISIBLE);
            } else {
                collapsedPlayer.setVisibility(View.VISIBLE);
                expandedPlayer.setVisibility(View.GONE);
            }
            playAudio(basePlayer, (Audio) multimedia);
        }
    }

    @Override
    public IPresenter getPresenter() {
        return presenter;
    }

    @OnClick(R.id.share)
    public void onShareClick() {
        // Shares the item held by this screen, which may be the empty fallback Item.
        presenter.share(mItem);
    }

    @Override
    public void navigateToContentList(Section section) {
        NavigationHelper.getInstance().navigateToSection(this, section, false);
    }

    @Override
    public void navigateToHome(Section section) {
        // The section argument is not passed on, so home opens the same way for any section.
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
    public void goBack(int resultCode) {
        // The code reaches the onActivityResult of the screen that started this one; a
        // ContentDetailActivity receiving GO_BACK then finishes too.
        setResult(resultCode);
        finish();
    }

    @Override
    public void showDialog(DialogFragment dialog, String tag) {
        dialog.show(getSupportFragmentManager(), tag);
    }

    @Override
    public String getIdSection() {
        // The section id is the category reference of mItem.
        return mItem.getCategoryRef();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A child that returns GO_BACK makes this screen finish with GO_BACK as well, so stacked
        // detail screens close one after another.
        if (resultCode == GO_BACK) {
            goBack(resultCode);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initAudioPlayer() {
        setAudioPlayer(basePlayer, titleCollapsed, titleExpanded, collapsedPlayIcon,
                collapsedPauseIcon, playIcon, pauseIcon, stopIcon, audioSeekBar, audio_current, audio_duration, collapsedProgressBar,
                expandedProgressBar, ecualizer, new StopCallback() {
                    @Override
                    public void onStop() {
                        // Lets the presenter react when playback is stopped from the player.
                        presenter.stopCurrentMultimediaView();
                    }
                });
        // The collapsed and expanded layouts passed here are the same ones whose visibility
        // initMultimedia reads and sets when new audio starts.
        setCollapseActions(basePlayer, collapsedPlayer, expandedPlayer, collapseButton, expandButton);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // Stores the Item under ITEM_KEY so onRestoreInstanceState can read it back after
        // recreation.
        outState.putParcelable(ITEM_KEY, mItem);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads back the Item saved in onSaveInstanceState, with the same empty Item fallback as
        // onCreate.
        mItem = savedInstanceState.getParcelable(ITEM_KEY);
        if (mItem == null) {
            mItem = new Item();
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public Item getCurrentItem() {
        return mItem;
    }
}
