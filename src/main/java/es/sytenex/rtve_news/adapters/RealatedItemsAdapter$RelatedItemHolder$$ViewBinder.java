/*
 * Looks up the three views of a related-item row by resource id and stores them in the holder's
 * summary, section and cardImage fields, then clears those fields again on unbind.
 */
package es.sytenex.rtve_news.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import es.sytenex.rtve_news.R;

public class RealatedItemsAdapter$RelatedItemHolder$$ViewBinder<T extends RealatedItemsAdapter.RelatedItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when no view with that id exists in the row, and the quoted text
    // names the field in that failure.
    view = finder.findRequiredView(source, R.id.news_summary, "field 'summary'");
    target.summary = finder.castView(view, R.id.news_summary, "field 'summary'");
    view = finder.findRequiredView(source, R.id.section_title, "field 'section'");
    target.section = finder.castView(view, R.id.section_title, "field 'section'");
    view = finder.findRequiredView(source, R.id.card, "field 'cardImage'");
    target.cardImage = finder.castView(view, R.id.card, "field 'cardImage'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the three references means the holder no longer points at the row's views after
    // unbinding.
    target.summary = null;
    target.section = null;
    target.cardImage = null;
  }
}
