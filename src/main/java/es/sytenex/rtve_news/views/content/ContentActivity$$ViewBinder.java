/*
 * Connects an activity's layout views to its fields and disconnects them again. bind looks up each
 * view by resource id in source, casts it to the field's declared type and stores it on target.
 * unbind writes null back to every field that bind filled. The two methods must stay in step, so a
 * field added to one needs the matching line in the other. bind must run after the activity's
 * content view has been set, because every lookup is required.
 */
package es.sytenex.rtve_news.views.content;

import android.view.View;

import butterknife.ButterKnife;

import es.sytenex.rtve_news.R;

public class ContentActivity$$ViewBinder<T extends ContentActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The lookups run in sequence and reuse one view variable. The first id that is absent or has
   * the wrong type throws out of bind, so fields after it stay unassigned while the earlier ones
   * remain set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text only describes the field in the error raised when the id is not found in
    // source.
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    // castView's result type is inferred from the field it is assigned to, so the check here is
    // against DrawerLayout. A view of another class fails with the same description.
    target.mDrawerLayout = finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.navigation_view, "field 'mLeftMenuView'");
    target.mLeftMenuView = finder.castView(view, R.id.navigation_view, "field 'mLeftMenuView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.app_bar_layout, "field 'mAppbarLayout'");
    target.mAppbarLayout = finder.castView(view, R.id.app_bar_layout, "field 'mAppbarLayout'");
    view = finder.findRequiredView(source, R.id.content_frame, "field 'mContentFrame'");
    target.mContentFrame = finder.castView(view, R.id.content_frame, "field 'mContentFrame'");
    view = finder.findRequiredView(source, R.id.section_title_text, "field 'mSectionTitleTextView'");
    target.mSectionTitleTextView = finder.castView(view, R.id.section_title_text, "field 'mSectionTitleTextView'");
    view = finder.findRequiredView(source, R.id.play_icon, "field 'playIcon'");
    target.playIcon = finder.castView(view, R.id.play_icon, "field 'playIcon'");
    view = finder.findRequiredView(source, R.id.pause_icon, "field 'pauseIcon'");
    target.pauseIcon = finder.castView(view, R.id.pause_icon, "field 'pauseIcon'");
    // Ids and field names do not always match: player_cross fills stopIcon, tv_timer and
    // timer_duration fill audio_current and audio_duration, and iv_gif_modulation fills ecualizer.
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
    // basePlayer is declared as a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.base_player, "field 'basePlayer'");
    target.basePlayer = view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'titleExpanded'");
    target.titleExpanded = finder.castView(view, R.id.tv_title, "field 'titleExpanded'");
    view = finder.findRequiredView(source, R.id.title_collapsed, "field 'titleCollapsed'");
    target.titleCollapsed = finder.castView(view, R.id.title_collapsed, "field 'titleCollapsed'");
    view = finder.findRequiredView(source, R.id.circular_play_icon, "field 'collapsedPlayIcon'");
    target.collapsedPlayIcon = finder.castView(view, R.id.circular_play_icon, "field 'collapsedPlayIcon'");
    view = finder.findRequiredView(source, R.id.circular_pause_icon, "field 'collapsedPauseIcon'");
    target.collapsedPauseIcon = finder.castView(view, R.id.circular_pause_icon, "field 'collapsedPauseIcon'");
    // collapsedPlayer and expandedPlayer are the two LinearLayout containers that the activity
    // later hands to setCollapseActions together with basePlayer.
    view = finder.findRequiredView(source, R.id.audio_player_collapsed, "field 'collapsedPlayer'");
    target.collapsedPlayer = finder.castView(view, R.id.audio_player_collapsed, "field 'collapsedPlayer'");
    view = finder.findRequiredView(source, R.id.audio_player_expanded, "field 'expandedPlayer'");
    target.expandedPlayer = finder.castView(view, R.id.audio_player_expanded, "field 'expandedPlayer'");
    view = finder.findRequiredView(source, R.id.iv_collapse, "field 'collapseButton'");
    target.collapseButton = finder.castView(view, R.id.iv_collapse, "field 'collapseButton'");
    view = finder.findRequiredView(source, R.id.iv_expand, "field 'expandButton'");
    target.expandButton = finder.castView(view, R.id.iv_expand, "field 'expandButton'");
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'iv_logo'");
    target.iv_logo = finder.castView(view, R.id.iv_logo, "field 'iv_logo'");
    view = finder.findRequiredView(source, R.id.iv_logo_section, "field 'iv_logo_section'");
    target.iv_logo_section = finder.castView(view, R.id.iv_logo_section, "field 'iv_logo_section'");
    view = finder.findRequiredView(source, R.id.iv_gif_modulation, "field 'ecualizer'");
    target.ecualizer = finder.castView(view, R.id.iv_gif_modulation, "field 'ecualizer'");
  }

  /**
   * Clears each field that bind set, in the same order, so the target stops referencing its views.
   * ContentActivity calls this from onDestroy, and target must be the same object that was passed
   * to bind.
   */
  @Override public void unbind(T target) {
    target.mDrawerLayout = null;
    target.mLeftMenuView = null;
    target.toolbar = null;
    target.mAppbarLayout = null;
    target.mContentFrame = null;
    target.mSectionTitleTextView = null;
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
    target.iv_logo = null;
    target.iv_logo_section = null;
    target.ecualizer = null;
  }
}
