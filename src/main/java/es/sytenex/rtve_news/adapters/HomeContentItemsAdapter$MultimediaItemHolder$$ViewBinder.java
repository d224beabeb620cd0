/*
 * Connects a MultimediaItemHolder to the views of its inflated row. bind finds nine required views
 * by resource id through the Finder, casts each one to its field's type and stores it on the
 * holder. No click listeners are attached here. The holder's own constructor registers itself on
 * the root view and on the head and foot layouts. unbind nulls the same nine fields. A missing
 * view id makes findRequiredView fail during bind, and the description string passed with each id
 * names the field in that failure.
 */
package es.sytenex.rtve_news.adapters;

import android.view.View;

import butterknife.ButterKnife;

import es.sytenex.rtve_news.R;

public class HomeContentItemsAdapter$MultimediaItemHolder$$ViewBinder<T extends es.sytenex.rtve_news.adapters.HomeContentItemsAdapter.MultimediaItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The date field is read from section_date, while the content holder reads its title from
    // section_title.
    view = finder.findRequiredView(source, R.id.section_date, "field 'date'");
    target.date = finder.castView(view, R.id.section_date, "field 'date'");
    view = finder.findRequiredView(source, R.id.news_summary, "field 'summary'");
    target.summary = finder.castView(view, R.id.news_summary, "field 'summary'");
    view = finder.findRequiredView(source, R.id.thumb, "field 'thumb'");
    target.thumb = finder.castView(view, R.id.thumb, "field 'thumb'");
    view = finder.findRequiredView(source, R.id.ic_multimedia, "field 'ic_multimedia'");
    target.ic_multimedia = finder.castView(view, R.id.ic_multimedia, "field 'ic_multimedia'");
    view = finder.findRequiredView(source, R.id.ic_ALaCarta_all, "field 'ic_ALaCarta_all'");
    target.ic_ALaCarta_all = finder.castView(view, R.id.ic_ALaCarta_all, "field 'ic_ALaCarta_all'");
    view = finder.findRequiredView(source, R.id.card, "field 'card'");
    target.card = finder.castView(view, R.id.card, "field 'card'");
    view = finder.findRequiredView(source, R.id.gradient, "field 'gradient'");
    // gradient is declared as a plain View, so it is assigned without a cast.
    target.gradient = view;
    view = finder.findRequiredView(source, R.id.lyHeadALaCarta, "field 'lyHeadALaCarta'");
    target.lyHeadALaCarta = finder.castView(view, R.id.lyHeadALaCarta, "field 'lyHeadALaCarta'");
    view = finder.findRequiredView(source, R.id.lyFootALaCarta, "field 'lyFootALaCarta'");
    target.lyFootALaCarta = finder.castView(view, R.id.lyFootALaCarta, "field 'lyFootALaCarta'");
  }

  /**
   * Nulls each field bound above so the holder no longer references the row's views.
   */
  @Override
  public void unbind(T target) {
    target.date = null;
    target.summary = null;
    target.thumb = null;
    target.ic_multimedia = null;
    target.ic_ALaCarta_all = null;
    target.card = null;
    target.gradient = null;
    target.lyHeadALaCarta = null;
    target.lyFootALaCarta = null;
  }
}
