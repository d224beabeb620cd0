/*
 * Binds Config3Fragment's alert switch, notification checkbox group and next button to their
 * layout views. Debounced clicks on the button are sent to nextStep, and unbind clears all three
 * fields.
 */
package es.sytenex.rtve_news.views.initial_configuration;

import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.components.DynamicCheckBoxGroup;

/**
 * ButterKnife - View Binding for Config3Fragment.
 *
 * @param <T>: Config3Fragment class.
 */
public class Config3Fragment$$ViewBinder<T extends Config3Fragment> implements ButterKnife.ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.alert_switch, "field 'alert'");
        target.alert = finder.castView(view, R.id.alert_switch, "field 'alert'");
        view = finder.findRequiredView(source, R.id.notifications, "field 'mNotifications'");
        target.mNotifications = finder.castView(view, R.id.notifications, "field 'mNotifications'");
        view = finder.findRequiredView(source, R.id.next3, "field 'buttonNext' and method 'nextStep'");
        // The view is assigned without castView because the field is declared as a plain View, so
        // any view with id next3 fits.
        target.buttonNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.nextStep();
            }
        });
    }

    /**
     * Nulling the fields drops the references to the destroyed layout; they stay null until bind
     * runs again.
     */
    @Override public void unbind(T target) {
        target.alert = null;
        target.mNotifications = null;
        target.buttonNext = null;
    }
}
