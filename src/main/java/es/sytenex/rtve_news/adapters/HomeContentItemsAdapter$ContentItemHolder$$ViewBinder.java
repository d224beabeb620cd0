/*
 * Connects a ContentItemHolder to the views of its inflated row. bind finds each required view by
 * resource id through the Finder, casts it to the holder field's type and stores it, then sends
 * debounced clicks on the share button to the holder's onShareClick. unbind sets the same six
 * fields back to null so the holder stops holding the views.
 */
package es.sytenex.rtve_news.adapters;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import es.sytenex.rtve_news.R;

public class HomeContentItemsAdapter$ContentItemHolder$$ViewBinder<T extends es.sytenex.rtve_news.adapters.HomeContentItemsAdapter.ContentItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.section_title, "field 'title'");
    target.title = finder.castView(view, R.id.section_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.news_summary, "field 'summary'");
    target.summary = finder.castView(view, R.id.news_summary, "field 'summary'");
    view = finder.findRequiredView(source, R.id.thumb, "field 'thumb'");
    target.thumb = finder.castView(view, R.id.thumb, "field 'thumb'");
    view = finder.findRequiredView(source, R.id.card, "field 'card'");
    target.card = finder.castView(view, R.id.card, "field 'card'");
    view = finder.findRequiredView(source, R.id.gradient, "field 'gradient'");
    // The holder field is a plain View, so the found view is stored without a cast.
    target.gradient = view;
    view = finder.findRequiredView(source, R.id.share, "field 'share' and method 'onShareClick'");
    target.share = finder.castView(view, R.id.share, "field 'share'");
    // The listener goes on the found view, which is the same object just stored in target.share.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onShareClick();
        }
      });
  }

  /**
   * Clears every field that bind set, in the same order.
   */
  @Override
  public void unbind(T target) {
    target.title = null;
    target.summary = null;
    target.thumb = null;
    target.card = null;
    target.gradient = null;
    target.share = null;
  }
}
