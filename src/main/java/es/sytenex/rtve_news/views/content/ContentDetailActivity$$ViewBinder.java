/*
 * Connects a ContentDetailActivity to the views of its inflated layout, and later disconnects it.
 * bind looks up each view by resource id in the given source through the Finder, casts it to the
 * type of the matching field and stores it on the target. It then attaches a debounced click
 * listener to the share button that calls onShareClick. unbind sets the same fields back to null.
 * The activity calls ButterKnife.bind after setContentView, because the lookups need the layout in
 * place, and calls ButterKnife.unbind in onDestroy.
 */
package es.sytenex.rtve_news.views.content;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.components.LazyBackgroundLoadingCardView;
import es.sytenex.rtve_news.views.navigation.LeftMenuView;

/**
 * The type parameter lets the same binder fill the fields of ContentDetailActivity or of any
 * subclass, since it only touches fields declared on ContentDetailActivity.
 */
public class ContentDetailActivity$$ViewBinder<T extends ContentDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout lacking any of these ids makes binding fail
   * instead of leaving a field null; the quoted text names the field in that error. Each castView
   * checks the found view against the field's type, so a layout whose drawer_layout is not a
   * DrawerLayout fails here rather than at first use.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local variable is reused for every lookup; it only carries the found view from
    // findRequiredView into castView.
    View view;
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = (DrawerLayout) finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.header, "field 'header'");
    target.header = (LazyBackgroundLoadingCardView) finder.castView(view, R.id.header, "field 'header'");
    view = finder.findRequiredView(source, R.id.collapsing_toolbar, "field 'collapsingLayout'");
    target.collapsingLayout = (CollapsingToolbarLayout) finder.castView(view, R.id.collapsing_toolbar, "field 'collapsingLayout'");
    view = finder.findRequiredView(source, R.id.header_image, "field 'headerImage'");
    target.headerImage = (ImageView) finder.castView(view, R.id.header_image, "field 'headerImage'");
    view = finder.findRequiredView(source, R.id.navigation_view, "field 'mLeftMenuView'");
    target.mLeftMenuView = (LeftMenuView) finder.castView(view, R.id.navigation_view, "field 'mLeftMenuView'");
    view = finder.findRequiredView(source, R.id.toolbarSearcher, "field 'toolbarSearcher'");
    target.toolbarSearcher = (Toolbar) finder.castView(view, R.id.toolbarSearcher, "field 'toolbarSearcher'");
    view = finder.findRequiredView(source, R.id.content_frame, "field 'contentFrame'");
    target.contentFrame = (FrameLayout) finder.castView(view, R.id.content_frame, "field 'contentFrame'");
    view = finder.findRequiredView(source, R.id.content_frame_search, "field 'contentFrameSearch'");
    target.contentFrameSearch = (FrameLayout) finder.castView(view, R.id.content_frame_search, "field 'contentFrameSearch'");
    view = finder.findRequiredView(source, R.id.content, "field 'coordinatorLayout'");
    target.coordinatorLayout = (CoordinatorLayout) finder.castView(view, R.id.content, "field 'coordinatorLayout'");
    view = finder.findRequiredView(source, R.id.play_icon, "field 'playIcon'");
    target.playIcon = (ImageView) finder.castView(view, R.id.play_icon, "field 'playIcon'");
    view = finder.findRequiredView(source, R.id.pause_icon, "field 'pauseIcon'");
    target.pauseIcon = (ImageView) finder.castView(view, R.id.pause_icon, "field 'pauseIcon'");
    view = finder.findRequiredView(source, R.id.player_cross, "field 'stopIcon'");
    target.stopIcon = (ImageView) finder.castView(view, R.id.player_cross, "field 'stopIcon'");
    view = finder.findRequiredView(source, R.id.audio_seekBar, "field 'audioSeekBar'");
    target.audioSeekBar = (SeekBar) finder.castView(view, R.id.audio_seekBar, "field 'audioSeekBar'");
    view = finder.findRequiredView(source, R.id.tv_timer, "field 'audio_current'");
    target.audio_current = (TextView) finder.castView(view, R.id.tv_timer, "field 'audio_current'");
    view = finder.findRequiredView(source, R.id.timer_duration, "field 'audio_duration'");
    target.audio_duration = (TextView) finder.castView(view, R.id.timer_duration, "field 'audio_duration'");
    view = finder.findRequiredView(source, R.id.progressbar_player, "field 'expandedProgressBar'");
    target.expandedProgressBar = (RelativeLayout) finder.castView(view, R.id.progressbar_player, "field 'expandedProgressBar'");
    view = finder.findRequiredView(source, R.id.progressbar_collapsed_player, "field 'collapsedProgressBar'");
    target.collapsedProgressBar = (RelativeLayout) finder.castView(view, R.id.progressbar_collapsed_player, "field 'collapsedProgressBar'");
    // basePlayer is declared as a plain View, so the found view is stored directly, with no
    // castView type check.
    view = finder.findRequiredView(source, R.id.base_player, "field 'basePlayer'");
    target.basePlayer = view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'titleExpanded'");
    target.titleExpanded = (TextView) finder.castView(view, R.id.tv_title, "field 'titleExpanded'");
    view = finder.findRequiredView(source, R.id.title_collapsed, "field 'titleCollapsed'");
    target.titleCollapsed = (TextView) finder.castView(view, R.id.title_collapsed, "field 'titleCollapsed'");
    view = finder.findRequiredView(source, R.id.circular_play_icon, "field 'collapsedPlayIcon'");
    target.collapsedPlayIcon = (ImageView) finder.castView(view, R.id.circular_play_icon, "field 'collapsedPlayIcon'");
    view = finder.findRequiredView(source, R.id.circular_pause_icon, "field 'collapsedPauseIcon'");
    target.collapsedPauseIcon = (ImageView) finder.castView(view, R.id.circular_pause_icon, "field 'collapsedPauseIcon'");
    view = finder.findRequiredView(source, R.id.audio_player_collapsed, "field 'collapsedPlayer'");
    target.collapsedPlayer = (LinearLayout) finder.castView(view, R.id.audio_player_collapsed, "field 'collapsedPlayer'");
    view = finder.findRequiredView(source, R.id.audio_player_expanded, "field 'expandedPlayer'");
    target.expandedPlayer = (LinearLayout) finder.castView(view, R.id.audio_player_expanded, "field 'expandedPlayer'");
    view = finder.findRequiredView(source, R.id.iv_collapse, "field 'collapseButton'");
    target.collapseButton = (ImageView) finder.castView(view, R.id.iv_collapse, "field 'collapseButton'");
    view = finder.findRequiredView(source, R.id.iv_expand, "field 'expandButton'");
    target.expandButton = (ImageView) finder.castView(view, R.id.iv_expand, "field 'expandButton'");
    view = finder.findRequiredView(source, R.id.iv_gif_modulation, "field 'ecualizer'");
    target.ecualizer = (ImageView) finder.castView(view, R.id.iv_gif_modulation, "field 'ecualizer'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = (NestedScrollView) finder.castView(view, R.id.scroll_view, "field 'scrollView'");
    // The description names both the field and the click method because this one view serves both.
    // The listener below is set on the uncast view, which is the same object stored in
    // shareButton.
    view = finder.findRequiredView(source, R.id.share, "field 'shareButton' and method 'onShareClick'");
    target.shareButton = (FloatingActionButton) finder.castView(view, R.id.share, "field 'shareButton'");
    // DebouncingOnClickListener drops a click that arrives right after another, so a fast double
    // tap on share reaches onShareClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          // target is final in the signature so this anonymous listener can capture it; the share
          // view therefore holds a reference to the activity through its listener.
          target.onShareClick();
        }
      });
  }

  /**
   * Clears the same thirty fields that bind sets, in a different order, which does not matter
   * because nothing is read here. Activity methods that may run after this, such as stopMultimedia
   * and collapseHeader, check their view for null before use.
   */
  @Override public void unbind(T target) {
    target.drawerLayout = null;
    target.toolbar = null;
    target.header = null;
    target.collapsingLayout = null;
    target.headerImage = null;
    target.mLeftMenuView = null;
    target.toolbarSearcher = null;
    target.contentFrame = null;
    target.contentFrameSearch = null;
    target.coordinatorLayout = null;
    target.playIcon = null;
    target.pauseIcon = null;
    target.stopIcon = null;
    target.audioSeekBar = null;
    target.audio_current = null;
    target.audio_duration = null;
    target.expandedProgressBar = null;
    target.collapsedProgressBar = null;
    target.basePlayer = null;
    target.titleExpanded = null;
    target.titleCollapsed = null;
    target.collapsedPlayIcon = null;
    target.collapsedPauseIcon = null;
    target.collapsedPlayer = null;
    target.expandedPlayer = null;
    target.collapseButton = null;
    target.expandButton = null;
    target.ecualizer = null;
    target.scrollView = null;
    target.shareButton = null;
  }
}
