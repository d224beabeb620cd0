/*
 * Binds and releases the four view fields of a SectionContentFragment: bind looks up each required
 * id under the source root, failing with the quoted field description when absent, and casts it to
 * the field's type; unbind nulls the same fields. It shares the swipe_container and rv_home ids
 * with the home binder but adds tv_no_results and pb_content.
 */
package es.sytenex.rtve_news.views.content;

import android.view.View;

import butterknife.ButterKnife;

import es.sytenex.rtve_news.R;

public class SectionContentFragment$$ViewBinder<T extends SectionContentFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'mSwipeRefreshContainer'");
    target.mSwipeRefreshContainer = finder.castView(view, R.id.swipe_container, "field 'mSwipeRefreshContainer'");
    view = finder.findRequiredView(source, R.id.rv_home, "field 'mContentItemsList'");
    target.mContentItemsList = finder.castView(view, R.id.rv_home, "field 'mContentItemsList'");
    view = finder.findRequiredView(source, R.id.tv_no_results, "field 'tv_no_results'");
    target.tv_no_results = finder.castView(view, R.id.tv_no_results, "field 'tv_no_results'");
    view = finder.findRequiredView(source, R.id.pb_content, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.pb_content, "field 'mProgressBar'");
  }

  @Override public void unbind(T target) {
    target.mSwipeRefreshContainer = null;
    target.mContentItemsList = null;
    target.tv_no_results = null;
    target.mProgressBar = null;
  }
}
