/*
 * Connects the options dialog's two option views to its methods: dialog_option1_tv calls onOption1
 * and dialog_option2_bt calls onOption2. findRequiredView fails if either view is absent from the
 * bound layout, and the debouncing listener ignores clicks that arrive in quick succession. unbind
 * does nothing, since no fields hold views.
 */
package es.sytenex.rtve_news.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import es.sytenex.rtve_news.R;

public class OptionsDialog$$ViewBinder<T extends OptionsDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_option1_tv, "method 'onOption1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOption1();
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_option2_bt, "method 'onOption2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOption2();
      }
    });
  }

  @Override
  public void unbind(T target) {
  }
}
