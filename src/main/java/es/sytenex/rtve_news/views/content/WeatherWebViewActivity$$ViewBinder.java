/*
 * Binds the views of a WeatherWebViewActivity to its fields, wires the retry button to the
 * activity's retry method, and clears those fields again. bind looks up each view by id in the
 * source through the Finder, casts it to the field's type and stores it on the target. unbind sets
 * the same eleven fields back to null. bind needs a source whose layout already holds every id,
 * which is why the activity sets its content view first.
 */
package es.sytenex.rtve_news.views.content;

import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.views.navigation.LeftMenuView;

public class WeatherWebViewActivity$$ViewBinder<T extends WeatherWebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView treats a missing id as an error, and the quoted text names the field in
    // that error, so every id below must exist in the layout.
    view = finder.findRequiredView(source, R.id.webview_detail, "field 'webViewDetail'");
    target.webViewDetail = finder.castView(view, R.id.webview_detail, "field 'webViewDetail'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.navigation_view, "field 'mLeftMenuView'");
    target.mLeftMenuView = finder.castView(view, R.id.navigation_view, "field 'mLeftMenuView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.ll_noweb, "field 'll_noweb'");
    target.ll_noweb = finder.castView(view, R.id.ll_noweb, "field 'll_noweb'");
    // The description names both the field and the click method, because this one view serves as
    // both.
    view = finder.findRequiredView(source, R.id.btn_retry, "field 'btn_retry' and method 'retry'");
    target.btn_retry = finder.castView(view, R.id.btn_retry, "field 'btn_retry'");
    // The listener goes on the found view, so taps reach target.retry, and the debouncing base
    // class suppresses rapid repeat clicks.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.retry(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'iv_logo'");
    target.iv_logo = finder.castView(view, R.id.iv_logo, "field 'iv_logo'");
    view = finder.findRequiredView(source, R.id.iv_logo_section, "field 'iv_logo_section'");
    target.iv_logo_section = finder.castView(view, R.id.iv_logo_section, "field 'iv_logo_section'");
    view = finder.findRequiredView(source, R.id.app_bar_layout, "field 'mAppbarLayout'");
    target.mAppbarLayout = finder.castView(view, R.id.app_bar_layout, "field 'mAppbarLayout'");
    // The id and the field name are spelled differently; the id has to match the layout's id, not
    // the field.
    view = finder.findRequiredView(source, R.id.pb_wheater, "field 'pb_weather'");
    target.pb_weather = finder.castView(view, R.id.pb_wheater, "field 'pb_weather'");
    view = finder.findRequiredView(source, R.id.text_subtitle, "field 'subtitleText'");
    target.subtitleText = finder.castView(view, R.id.text_subtitle, "field 'subtitleText'");
  }

  @Override
  public void unbind(T target) {
    // Nulls every field that bind set, but leaves the click listener attached to the button view
    // itself.
    target.webViewDetail = null;
    target.drawerLayout = null;
    target.mLeftMenuView = null;
    target.toolbar = null;
    target.ll_noweb = null;
    target.btn_retry = null;
    target.iv_logo = null;
    target.iv_logo_section = null;
    target.mAppbarLayout = null;
    target.pb_weather = null;
    target.subtitleText = null;
  }
}
