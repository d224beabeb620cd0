/*
 * Wires a ContentItemHolder to its row layout. bind looks up each view by id, casts it to the
 * field's type and stores it on the holder, then hooks the share view so that a click calls
 * onShareClick. unbind nulls the same six fields so the holder stops referencing the row's views.
 */
package es.sytenex.rtve_news.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.components.LazyBackgroundLoadingCardView;

public class SectionContentItemsAdapter$ContentItemHolder$$ViewBinder<T extends es.sytenex.rtve_news.adapters.SectionContentItemsAdapter.ContentItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The last argument names the field in the error ButterKnife reports when the id is missing
    // from the inflated layout, so every id bound here must exist in layout_content_item.
    view = finder.findRequiredView(source, R.id.section_title, "field 'title'");
    target.title = finder.castView(view, R.id.section_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.news_summary, "field 'summary'");
    target.summary = finder.castView(view, R.id.news_summary, "field 'summary'");
    view = finder.findRequiredView(source, R.id.thumb, "field 'thumb'");
    target.thumb = finder.castView(view, R.id.thumb, "field 'thumb'");
    view = finder.findRequiredView(source, R.id.card, "field 'card'");
    target.card = finder.castView(view, R.id.card, "field 'card'");
    view = finder.findRequiredView(source, R.id.gradient, "field 'gradient'");
    // gradient and content are plain View fields, so the found view is stored without a cast.
    target.gradient = view;
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = view;
    view = finder.findRequiredView(source, R.id.share, "method 'onShareClick'");
    // DebouncingOnClickListener filters rapid repeat clicks, so a double tap on share normally
    // reaches onShareClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onShareClick();
        }
      });
  }

  /**
   * Only the view fields are cleared; the click listener set in bind stays on the share view.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.summary = null;
    target.thumb = null;
    target.card = null;
    target.gradient = null;
    target.content = null;
  }
}
