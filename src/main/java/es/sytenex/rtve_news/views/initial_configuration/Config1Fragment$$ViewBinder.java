/*
 * Binds Config1Fragment's logo image and next button to their layout views, looked up by id. A
 * click on the button runs nextStep, and unbind clears both fields again. Each lookup carries a
 * description of the field it fills, so a view that cannot be found is reported by that field
 * name. The click goes through ButterKnife's debouncing listener, which ignores a click that
 * arrives right after one it has just handled.
 */
package es.sytenex.rtve_news.views.initial_configuration;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import es.sytenex.rtve_news.R;

/**
 * ButterKnife - View Binding for Config1Fragment.
 *
 * @param <T>: Config1Fragment class.
 */
public class Config1Fragment$$ViewBinder<T extends Config1Fragment> implements ButterKnife.ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.news_rtve_moving, "field 'iv_news_rtve_moving'");
        target.iv_news_rtve_moving = finder.castView(view, R.id.news_rtve_moving,
            "field 'iv_news_rtve_moving'");
        view = finder.findRequiredView(source, R.id.next1, "field 'btn_next1' and method 'nextStep'");
        target.btn_next1 = finder.castView(view, R.id.next1, "field 'btn_next1'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.nextStep();
            }
        });
    }

    /**
     * Nulling the fields drops the references to views of a destroyed layout. The fields stay null
     * until bind runs again.
     */
    @Override public void unbind(T target) {
        target.iv_news_rtve_moving = null;
        target.btn_next1 = null;
    }
}
