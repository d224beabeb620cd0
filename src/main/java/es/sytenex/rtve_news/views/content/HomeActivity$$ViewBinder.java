/*
 * Connects HomeActivity's view fields to the widgets of its inflated layout and later releases
 * them. bind finds each widget by resource id inside source through the ButterKnife finder, casts
 * it to the field's declared type and stores it on the target. unbind sets the same twenty-five
 * fields back to null. bind must run after the layout is in place, because every lookup is
 * required.
 */
package es.sytenex.rtve_news.views.content;

import android.view.View;

import butterknife.ButterKnife;

import es.sytenex.rtve_news.R;

public class HomeActivity$$ViewBinder<T extends es.sytenex.rtve_news.views.content.HomeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines fetches one view and assigns it, and the quoted text names the target field
   * so a missing or wrongly typed view is reported against it. The one view variable is reused for
   * every lookup, and the assignments run in order, so a failure part-way leaves the earlier
   * fields set and the later ones untouched.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when source holds no view with this id, so
    // every field assigned here is non-null once bind completes.
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    // castView converts the found View to the field's type, which is inferred from the assignment
    // target; a view of another class makes it fail with the field description.
    target.mDrawerLayout = finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.navigation_view, "field 'mLeftMenuView'");
    target.mLeftMenuView = finder.castView(view, R.id.navigation_view, "field 'mLeftMenuView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.app_bar_layout, "field 'mAppbarLayout'");
    target.mAppbarLayout = finder.castView(view, R.id.app_bar_layout, "field 'mAppbarLayout'");
    view = finder.findRequiredView(source, R.id.content_frame, "field 'mContentFrame'");
    target.mContentFrame = finder.castView(view, R.id.content_frame, "field 'mContentFrame'");
    view = finder.findRequiredView(source, R.id.toolbarSearcher, "field 'toolbarSearch'");
    target.toolbarSearch = finder.castView(view, R.id.toolbarSearcher, "field 'toolbarSearch'");
    view = finder.findRequiredView(source, R.id.content_frame_search, "field 'contentFrameSearch'");
    target.contentFrameSearch = finder.castView(view, R.id.content_frame_search, "field 'contentFrameSearch'");
    view = finder.findRequiredView(source, R.id.play_icon, "field 'playIcon'");
    target.playIcon = finder.castView(view, R.id.play_icon, "field 'playIcon'");
    view = finder.findRequiredView(source, R.id.pause_icon, "field 'pauseIcon'");
    target.pauseIcon = finder.castView(view, R.id.pause_icon, "field 'pauseIcon'");
    view = finder.findRequiredView(source, R.id.player_cross, "field 'stopIcon'");
    target.stopIcon = finder.castView(view, R.id.player_cross, "field 'stopIcon'");
    view = finder.findRequiredView(source, R.id.audio_seekBar, "field 'audioSeekBar'");
    target.audioSeekBar = finder.castView(view, R.id.audio_seekBar, "field 'audioSeekBar'");
    view = finder.findRequiredView(source, R.id.tv_timer, "field 'audio_current'");
    target.audio_current = finder.castView(view, R.id.tv_timer, "field 'audio_current'");
    view = finder.findRequiredView(source, R.id.timer_duration, "field 'audio_duration'");
    target.audio_duration = finder.castView(view, R.id.timer_duration, "field 'audio_duration'");
    view = finder.findRequiredView(source, R.id.progressbar_player, "field 'expandedProgressBar'");
    target.expandedProgressBar = finder.castView(view, R.id.progressbar_player, "field 'expandedProgressBar'");
    view = finder.findRequiredView(source, R.id.progressbar_collapsed_player, "field 'collapsedProgressBar'");
    target.collapsedProgressBar = finder.castView(view, R.id.progressbar_collapsed_player, "field 'collapsedProgressBar'");
    view = finder.findRequiredView(source, R.id.base_player, "field 'basePlayer'");
    // basePlayer is declared as a plain View, so the found view is stored directly with no
    // castView step.
    target.basePlayer = view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'titleExpanded'");
    target.titleExpanded = finder.castView(view, R.id.tv_title, "field 'titleExpanded'");
    view = finder.findRequiredView(source, R.id.title_collapsed, "field 'titleCollapsed'");
    target.titleCollapsed = finder.castView(view, R.id.title_collapsed, "field 'titleCollapsed'");
    view = finder.findRequiredView(source, R.id.circular_play_icon, "field 'collapsedPlayIcon'");
    target.collapsedPlayIcon = finder.castView(view, R.id.circular_play_icon, "field 'collapsedPlayIcon'");
    view = finder.findRequiredView(source, R.id.circular_pause_icon, "field 'collapsedPauseIcon'");
    target.collapsedPauseIcon = finder.castView(view, R.id.circular_pause_icon, "field 'collapsedPauseIcon'");
    view = finder.findRequiredView(source, R.id.audio_player_collapsed, "field 'collapsedPlayer'");
    target.collapsedPlayer = finder.castView(view, R.id.audio_player_collapsed, "field 'collapsedPlayer'");
    view = finder.findRequiredView(source, R.id.audio_player_expanded, "field 'expandedPlayer'");
    target.expandedPlayer = finder.castView(view, R.id.audio_player_expanded, "field 'expandedPlayer'");
    view = finder.findRequiredView(source, R.id.iv_collapse, "field 'collapseButton'");
    target.collapseButton = finder.castView(view, R.id.iv_collapse, "field 'collapseButton'");
    view = finder.findRequiredView(source, R.id.iv_expand, "field 'expandButton'");
    target.expandButton = finder.castView(view, R.id.iv_expand, "field 'expandButton'");
    // This is the last lookup; a new bound field in HomeActivity needs a lookup here and a
    // matching null assignment in unbind.
    view = finder.findRequiredView(source, R.id.iv_gif_modulation, "field 'ecualizer'");
    target.ecualizer = finder.castView(view, R.id.iv_gif_modulation, "field 'ecualizer'");
  }

  /**
   * Clears every field that bind assigned, so the target drops its references to the layout's
   * views; after this, any target code that reads these fields sees null.
   */
  @Override public void unbind(T target) {
    target.mDrawerLayout = null;
    target.mLeftMenuView = null;
    target.toolbar = null;
    target.mAppbarLayout = null;
    target.mContentFrame = null;
    target.toolbarSearch = null;
    target.contentFrameSearch = null;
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
  }
}
