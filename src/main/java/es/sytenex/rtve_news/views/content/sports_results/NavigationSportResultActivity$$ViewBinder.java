/*
 * Binds the sports results activity's views with ButterKnife. bind looks up each of nine views by
 * resource id in the given source, casts it to its field's type and stores it on the target. The
 * retry button's clicks are routed to the activity's retry method. unbind sets the same nine
 * fields back to null, so the activity keeps no view references after it is torn down.
 * findRequiredView raises an error naming the field in its description string if an id is not
 * found in the source.
 */
package es.sytenex.rtve_news.views.content.sports_results;

import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.views.navigation.LeftMenuView;

public class NavigationSportResultActivity$$ViewBinder<T extends NavigationSportResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup reuses the local view variable, so every cast must come right after its own
    // lookup, before the next assignment overwrites it.
    view = finder.findRequiredView(source, R.id.webview_simple, "field 'mWebView'");
    target.mWebView = (WebView) finder.castView(view, R.id.webview_simple, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = (DrawerLayout) finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.navigation_view, "field 'mLeftMenuView'");
    target.mLeftMenuView = (LeftMenuView) finder.castView(view, R.id.navigation_view, "field 'mLeftMenuView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.app_bar_layout, "field 'mAppbarLayout'");
    target.mAppbarLayout = (AppBarLayout) finder.castView(view, R.id.app_bar_layout, "field 'mAppbarLayout'");
    view = finder.findRequiredView(source, R.id.pb_webviewloader, "field 'progressBar'");
    target.progressBar = (ProgressBar) finder.castView(view, R.id.pb_webviewloader, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.ll_noweb, "field 'll_noweb'");
    target.ll_noweb = (LinearLayout) finder.castView(view, R.id.ll_noweb, "field 'll_noweb'");
    // This view backs both a field and a click handler, so the listener is attached below, while
    // view still points at the button.
    view = finder.findRequiredView(source, R.id.btn_retry, "field 'btn_retry' and method 'retry'");
    target.btn_retry = (Button) finder.castView(view, R.id.btn_retry, "field 'btn_retry'");
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap does not call retry twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retry(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'iv_logo'");
    target.iv_logo = (ImageView) finder.castView(view, R.id.iv_logo, "field 'iv_logo'");
  }

  @Override public void unbind(T target) {
    target.mWebView = null;
    target.drawerLayout = null;
    target.mLeftMenuView = null;
    target.toolbar = null;
    target.mAppbarLayout = null;
    target.progressBar = null;
    target.ll_noweb = null;
    target.btn_retry = null;
    target.iv_logo = null;
  }
}
