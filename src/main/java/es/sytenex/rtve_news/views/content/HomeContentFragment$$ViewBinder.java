/*
 * Binds and releases the four view fields of a HomeContentFragment: bind looks up each required id
 * under the source root, failing with the quoted field description when the view is absent, then
 * casts it to the field's type; unbind sets the same fields back to null.
 */
package es.sytenex.rtve_news.views.content;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import es.sytenex.rtve_news.R;

public class HomeContentFragment$$ViewBinder<T extends HomeContentFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'mSwipeRefreshContainer'");
    target.mSwipeRefreshContainer = finder.castView(view, R.id.swipe_container, "field 'mSwipeRefreshContainer'");
    view = finder.findRequiredView(source, R.id.rv_home, "field 'mContentItemsList'");
    target.mContentItemsList = finder.castView(view, R.id.rv_home, "field 'mContentItemsList'");
    view = finder.findRequiredView(source, R.id.rl_home_prograsbar, "field 'progressBarView'");
    // No cast is needed here because progressBarView is declared as a plain View.
    target.progressBarView = view;
    view = finder.findRequiredView(source, R.id.pb_home, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.pb_home, "field 'progressBar'");
  }

  @Override public void unbind(T target) {
    target.mSwipeRefreshContainer = null;
    target.mContentItemsList = null;
    target.progressBarView = null;
    target.progressBar = null;
  }
}
