/*
 * Connects the configuration screen's widgets to its fields and its save click handler. bind looks
 * up each view by id in the given source, casts it to the field's type and stores it on the
 * target, then wires the save button to onSaveClicked. unbind clears the same fields again, so
 * bind must run before any field is read and unbind only after the screen is done with its views.
 */
package es.sytenex.rtve_news.views.inapp_configuration;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import es.sytenex.rtve_news.R;

public class InappConfigurationActivity$$ViewBinder<T extends InappConfigurationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from the
    // layout, and castView does the same when the view's type does not fit the field; every find
    // and cast pair below follows this pattern.
    view = finder.findRequiredView(source, R.id.location_switch, "field 'location'");
    target.location = finder.castView(view, R.id.location_switch, "field 'location'");
    view = finder.findRequiredView(source, R.id.spinner, "field 'stateSpinner'");
    target.stateSpinner = finder.castView(view, R.id.spinner, "field 'stateSpinner'");
    view = finder.findRequiredView(source, R.id.language, "field 'language'");
    target.language = finder.castView(view, R.id.language, "field 'language'");
    view = finder.findRequiredView(source, R.id.english_lang, "field 'english'");
    target.english = finder.castView(view, R.id.english_lang, "field 'english'");
    view = finder.findRequiredView(source, R.id.deutch_lang, "field 'deutch'");
    target.deutch = finder.castView(view, R.id.deutch_lang, "field 'deutch'");
    view = finder.findRequiredView(source, R.id.french_lang, "field 'french'");
    target.french = finder.castView(view, R.id.french_lang, "field 'french'");
    view = finder.findRequiredView(source, R.id.spanish_lang, "field 'spanish'");
    target.spanish = finder.castView(view, R.id.spanish_lang, "field 'spanish'");
    view = finder.findRequiredView(source, R.id.catalan_lang, "field 'catalan'");
    target.catalan = finder.castView(view, R.id.catalan_lang, "field 'catalan'");
    view = finder.findRequiredView(source, R.id.alert_switch, "field 'alert'");
    target.alert = finder.castView(view, R.id.alert_switch, "field 'alert'");
    view = finder.findRequiredView(source, R.id.notifications, "field 'mNotifications'");
    target.mNotifications = finder.castView(view, R.id.notifications, "field 'mNotifications'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.navigation_view, "field 'mLeftMenuView'");
    target.mLeftMenuView = finder.castView(view, R.id.navigation_view, "field 'mLeftMenuView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.versionText, "field 'versionText'");
    target.versionText = finder.castView(view, R.id.versionText, "field 'versionText'");
    // The save button has no field; it is looked up only to attach the click listener.
    view = finder.findRequiredView(source, R.id.save, "method 'onSaveClicked'");
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a burst of rapid taps reaches onSaveClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSaveClicked();
      }
    });
  }

  /**
   * Nulls the same fourteen fields that bind set, dropping the activity's references to its views;
   * the save button's listener stays on the view.
   */
  @Override public void unbind(T target) {
    target.location = null;
    target.stateSpinner = null;
    target.language = null;
    target.english = null;
    target.deutch = null;
    target.french = null;
    target.spanish = null;
    target.catalan = null;
    target.alert = null;
    target.mNotifications = null;
    target.drawerLayout = null;
    target.mLeftMenuView = null;
    target.toolbar = null;
    target.versionText = null;
  }
}
