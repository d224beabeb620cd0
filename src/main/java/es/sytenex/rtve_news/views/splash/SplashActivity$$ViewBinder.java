/*
 * Binder for the splash screen's ButterKnife injection: bind finds the required back_splash view
 * and casts it into iv_back_splash, and unbind sets that field back to null.
 */
package es.sytenex.rtve_news.views.splash;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import es.sytenex.rtve_news.R;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back_splash, "field 'iv_back_splash'");
        target.iv_back_splash = finder.castView(view, R.id.back_splash, "field 'iv_back_splash'");
    }

    @Override public void unbind(T target) {
        target.iv_back_splash = null;
    }
}
