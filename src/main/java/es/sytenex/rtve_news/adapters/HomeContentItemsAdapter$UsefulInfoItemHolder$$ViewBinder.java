/*
 * Connects a UsefulInfoItemHolder to the views of the useful-info row: the title, the thumbnail,
 * the weather web view with its container and fallback layout, and three shortcut icons plus a
 * retry button. bind finds each required view by id, casts it and stores it. It also attaches
 * debounced listeners that call the holder's onTrafficClick, onSportDetailsClick and onRetryClick.
 * The adapter's onBindViewHolder later calls setOnClickListener on iv_traffic and
 * iv_sport_results, and that replaces the listeners attached here for those two views. unbind
 * nulls all nine fields.
 */
package es.sytenex.rtve_news.adapters;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import es.sytenex.rtve_news.R;

public class HomeContentItemsAdapter$UsefulInfoItemHolder$$ViewBinder<T extends es.sytenex.rtve_news.adapters.HomeContentItemsAdapter.UsefulInfoItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.section_title, "field 'title'");
    target.title = finder.castView(view, R.id.section_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.thumb, "field 'thumb'");
    target.thumb = finder.castView(view, R.id.thumb, "field 'thumb'");
    view = finder.findRequiredView(source, R.id.webview, "field 'webview'");
    target.webview = finder.castView(view, R.id.webview, "field 'webview'");
    view = finder.findRequiredView(source, R.id.webviewLay, "field 'webviewLay'");
    // webviewLay is typed as View in the holder, so no cast is needed.
    target.webviewLay = view;
    view = finder.findRequiredView(source, R.id.ll_noweb, "field 'll_noweb'");
    target.ll_noweb = finder.castView(view, R.id.ll_noweb, "field 'll_noweb'");
    // The description mentions both the field and the click method, so a failure to find this view
    // reports both bindings.
    view = finder.findRequiredView(source, R.id.iv_show_traffic, "field 'iv_traffic' and method 'onTrafficClick'");
    target.iv_traffic = finder.castView(view, R.id.iv_show_traffic, "field 'iv_traffic'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onTrafficClick();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_sport_results, "field 'iv_sport_results' and method 'onSportDetailsClick'");
    target.iv_sport_results = finder.castView(view, R.id.iv_sport_results, "field 'iv_sport_results'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSportDetailsClick();
        }
      });
    // iv_ocio gets no listener here. Its click handling comes only from onBindViewHolder in the
    // adapter.
    view = finder.findRequiredView(source, R.id.iv_ocio, "field 'iv_ocio'");
    target.iv_ocio = finder.castView(view, R.id.iv_ocio, "field 'iv_ocio'");
    // btn_retry keeps this debounced listener, because the adapter never replaces it.
    view = finder.findRequiredView(source, R.id.btn_retry, "field 'btn_retry' and method 'onRetryClick'");
    target.btn_retry = finder.castView(view, R.id.btn_retry, "field 'btn_retry'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onRetryClick();
        }
      });
  }

  /**
   * Clears every bound field, including the web view reference.
   */
  @Override
  public void unbind(T target) {
    target.title = null;
    target.thumb = null;
    target.webview = null;
    target.webviewLay = null;
    target.ll_noweb = null;
    target.iv_traffic = null;
    target.iv_sport_results = null;
    target.iv_ocio = null;
    target.btn_retry = null;
  }
}
