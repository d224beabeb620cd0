/*
 * Binds the view with id dialog_text to the dialog's text field and clears the field again on
 * unbind.
 */
package es.sytenex.rtve_news.components;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import es.sytenex.rtve_news.R;

public class SimpleMessageLoading$$ViewBinder<T extends SimpleMessageLoading> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails the binding if the inflated layout has no view with this id.
    view = finder.findRequiredView(source, R.id.dialog_text, "field 'text'");
    target.text = finder.castView(view, R.id.dialog_text, "field 'text'");
  }

  @Override public void unbind(T target) {
    target.text = null;
  }
}
