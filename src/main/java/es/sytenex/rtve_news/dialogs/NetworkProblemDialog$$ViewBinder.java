/*
 * Connects the network problem dialog's two buttons to its methods: try_again_button calls
 * onTryAgain and close_button calls goClose. findRequiredView fails if either button is absent
 * from the bound layout, and the debouncing listener ignores clicks that arrive in quick
 * succession. unbind does nothing, since no fields hold views.
 */
package es.sytenex.rtve_news.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import es.sytenex.rtve_news.R;

public class NetworkProblemDialog$$ViewBinder<T extends NetworkProblemDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.try_again_button, "method 'onTryAgain'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTryAgain();
      }
    });
    view = finder.findRequiredView(source, R.id.close_button, "method 'goClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goClose();
      }
    });
  }

  @Override
  public void unbind(T target) {
  }
}
