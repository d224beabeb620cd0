/*
 * Binder for the setup activity's ButterKnife injection: bind finds the required back_splash view
 * in the source and casts it into the target's iv_back_splash field, and unbind sets that field
 * back to null.
 */
package es.sytenex.rtve_news.views.initial_configuration;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import es.sytenex.rtve_news.R;

public class InitialConfigurationActivity$$ViewBinder<T extends InitialConfigurationActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back_splash, "field 'iv_back_splash'");
        target.iv_back_splash = finder.castView(view, R.id.back_splash, "field 'iv_back_splash'");
    }

    @Override public void unbind(T target) {
        target.iv_back_splash = null;
    }
}
