/*
 * Connects each view field of SimpleWebViewActivity to its view in the inflated layout and clears
 * those fields again. bind looks up every view by resource id and casts it to the field's declared
 * type. It also attaches a click handler to the retry button that calls the activity's retry
 * method. unbind sets every field back to null. The activity calls bind through
 * ButterKnife.bind(this) right after setContentView in onCreate, and calls unbind from onDestroy,
 * so the fields are usable only between those two points.
 */
package es.sytenex.rtve_news.views.content;

import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.views.navigation.LeftMenuView;

/**
 * The type bound T lets one generated binder serve SimpleWebViewActivity and any subclass, because
 * every field it writes is protected in that class.
 */
public class SimpleWebViewActivity$$ViewBinder<T extends es.sytenex.rtve_news.views.content.SimpleWebViewActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.webview_simple, "field 'mWebView'");
    target.mWebView = (WebView) finder.castView(view, R.id.webview_simple, "field 'mWebView'");
    view = (View) finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = (DrawerLayout) finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
    view = (View) finder.findRequiredView(source, R.id.navigation_view, "field 'mLeftMenuView'");
    target.mLeftMenuView = (LeftMenuView) finder.castView(view, R.id.navigation_view, "field 'mLeftMenuView'");
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = (View) finder.findRequiredView(source, R.id.app_bar_layout, "field 'mAppbarLayout'");
    target.mAppbarLayout = (AppBarLayout) finder.castView(view, R.id.app_bar_layout, "field 'mAppbarLayout'");
    view = (View) finder.findRequiredView(source, R.id.pb_webviewloader, "field 'progressBar'");
    target.progressBar = (ProgressBar) finder.castView(view, R.id.pb_webviewloader, "field 'progressBar'");
    // ll_noweb is declared as a plain View, so no cast is needed and any view type in the layout
    // satisfies it.
    view = (View) finder.findRequiredView(source, R.id.ll_noweb, "field 'll_noweb'");
    target.ll_noweb = view;
    // The description names both the field and the method because this one lookup feeds the
    // btn_retry field and the retry click handler below.
    view = (View) finder.findRequiredView(source, R.id.btn_retry, "field 'btn_retry' and method 'retry'");
    target.btn_retry = (Button) finder.castView(view, R.id.btn_retry, "field 'btn_retry'");
    // DebouncingOnClickListener ignores rapid repeat taps, so a double tap does not call retry
    // twice and open two new activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.retry(view);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_logo, "field 'iv_logo'");
    target.iv_logo = (ImageView) finder.castView(view, R.id.iv_logo, "field 'iv_logo'");
    view = (View) finder.findRequiredView(source, R.id.iv_logo_section, "field 'iv_logo_section'");
    target.iv_logo_section = (ImageView) finder.castView(view, R.id.iv_logo_section, "field 'iv_logo_section'");
    view = (View) finder.findRequiredView(source, R.id.tv_provided, "field 'tv_provided'");
    target.tv_provided = (TextView) finder.castView(view, R.id.tv_provided, "field 'tv_provided'");
    view = (View) finder.findRequiredView(source, R.id.iv_logo_provided, "field 'iv_logo_provided'");
    target.iv_logo_provided = (ImageView) finder.castView(view, R.id.iv_logo_provided, "field 'iv_logo_provided'");
    view = (View) finder.findRequiredView(source, R.id.text_subtitle, "field 'subtitleText'");
    target.subtitleText = (TextView) finder.castView(view, R.id.text_subtitle, "field 'subtitleText'");
    view = (View) finder.findRequiredView(source, R.id.provincesSelector, "field 'selectorProvinces'");
    // Like ll_noweb, selectorProvinces is a plain View, so any container type in the layout is
    // accepted.
    target.selectorProvinces = view;
    view = (View) finder.findRequiredView(source, R.id.stateName, "field 'stateName'");
    target.stateName = (TextView) finder.castView(view, R.id.stateName, "field 'stateName'");
    view = (View) finder.findRequiredView(source, R.id.spinner, "field 'rSpinner'");
    target.rSpinner = (Spinner) finder.castView(view, R.id.spinner, "field 'rSpinner'");
    view = (View) finder.findRequiredView(source, R.id.listProvinces, "field 'listProvinces'");
    target.listProvinces = (ListView) finder.castView(view, R.id.listProvinces, "field 'listProvinces'");
  }

  @Override
  public void unbind(T target) {
    target.mWebView = null;
    target.drawerLayout = null;
    target.mLeftMenuView = null;
    target.toolbar = null;
    target.mAppbarLayout = null;
    target.progressBar = null;
    target.ll_noweb = null;
    target.btn_retry = null;
    target.iv_logo = null;
    target.iv_logo_section = null;
    target.tv_provided = null;
    target.iv_logo_provided = null;
    target.subtitleText = null;
    target.selectorProvinces = null;
    target.stateName = null;
    target.rSpinner = null;
    target.listProvinces = null;
  }
}
