/*
 * Wires the ten view fields of Config2Fragment to views of its layout, found by id. These are the
 * location switch, the state spinner, the language radio group with its five radio buttons, the
 * next button and the progress bar. Only the next button gets a listener here: a debouncing click
 * handler that calls nextStep. The language and spinner listeners are attached by the fragment
 * itself in initLayout. Each findRequiredView call carries a field description that names the
 * field when its view is absent. unbind sets the same ten fields back to null.
 */
package es.sytenex.rtve_news.views.initial_configuration;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import es.sytenex.rtve_news.R;

public class Config2Fragment$$ViewBinder<T extends Config2Fragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
    view = finder.findRequiredView(source, R.id.next2, "field 'next' and method 'nextStep'");
    target.next = finder.castView(view, R.id.next2, "field 'next'");
    // The listener is set on the view just looked up for next2, before the variable is reused for
    // the progress bar, so it belongs to the button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.nextStep();
      }
    });
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
  }

  /**
   * This nulls exactly the fields that bind set, so the fragment holds no references to the views
   * of a destroyed layout.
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
    target.next = null;
    target.progress = null;
  }
}
