/*
 * Fills the five @Bind view fields of a ContactActivity from a view hierarchy: bind looks up each
 * id in source through the Finder and casts the view to the field's type, and unbind sets the same
 * fields back to null. ContactActivity triggers bind from onCreate through ButterKnife.bind and
 * unbind from onDestroy through ButterKnife.unbind.
 */
package es.sytenex.rtve_news.views.contact;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.views.navigation.LeftMenuView;

public class ContactActivity$$ViewBinder<T extends es.sytenex.rtve_news.views.contact.ContactActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the layout has no view with this id, and the quoted field name
    // is only text for that error, so a layout missing any of these five ids makes bind fail.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbarSearcher, "field 'toolbarSearcher'");
    target.toolbarSearcher = finder.castView(view, R.id.toolbarSearcher, "field 'toolbarSearcher'");
    view = finder.findRequiredView(source, R.id.content_frame_search, "field 'contentFrameSearch'");
    target.contentFrameSearch = finder.castView(view, R.id.content_frame_search, "field 'contentFrameSearch'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.navigation_view, "field 'mLeftMenuView'");
    target.mLeftMenuView = finder.castView(view, R.id.navigation_view, "field 'mLeftMenuView'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.toolbarSearcher = null;
    target.contentFrameSearch = null;
    target.drawerLayout = null;
    target.mLeftMenuView = null;
  }
}
