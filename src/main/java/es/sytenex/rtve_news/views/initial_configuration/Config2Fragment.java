/*
 * Runs the second page of the initial configuration. There the user picks a state from a spinner,
 * a language from radio buttons and whether location is on, and the choices are handed to the
 * shared presenter. initLayout asks the presenter for states, and the answer arrives through
 * EventBus as onEvent(States) or onEvent(StateError). That is why the fragment registers in
 * onCreate and unregisters in onDestroy. Picking a language re-sorts the states and stores the
 * language in shared preferences. Picking a state hides the languages that state has no
 * translation for and may force a different language, which re-sorts the list again.
 */
package es.sytenex.rtve_news.views.initial_configuration;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.adapters.StatesAdapter;
import es.sytenex.rtve_news.components.StateComparator;
import es.sytenex.rtve_news.models.api.StateError;
import es.sytenex.rtve_news.models.api.States;
import es.sytenex.rtve_news.presenters.initial_configuration.IInitialConfigurationPresenter;
import es.sytenex.rtve_news.views.IView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class Config2Fragment extends Fragment {

    public static final String TAG = "Config2Fragment";
    @Bind(R.id.language) protected RadioGroup language;
    @Bind(R.id.spanish_lang) protected RadioButton spanish;
    @Bind(R.id.english_lang) protected RadioButton english;
    @Bind(R.id.deutch_lang) protected RadioButton deutch;
    @Bind(R.id.french_lang) protected RadioButton french;
    @Bind(R.id.catalan_lang) protected RadioButton catalan;

    @Bind(R.id.location_switch) protected SwitchCompat location;
    @Bind(R.id.spinner) protected Spinner stateSpinner;

    @Bind(R.id.next2) protected Button next;
    @Bind(R.id.progress) protected ProgressBar progress;
    private IInitialConfigurationPresenter presenter;
    private String state;
    /**
     * Holds the language string last resolved from the radio group. It serves as the sort key, the
     * adapter language, the stored preference and the Locale language.
     */
    private String lang;
    /**
     * The adapter behind the spinner. It is rebuilt on a language change or on the first states
     * event, and it is read by position in the selection and next handlers.
     */
    private StatesAdapter mStatesAdapter;

    public static Config2Fragment newInstance() {
        return new Config2Fragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        presenter = (IInitialConfigurationPresenter) ((IView) activity).getPresenter();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_config2, container, false);
        ButterKnife.bind(this, v);
        // initLayout calls the presenter straight away, so it is skipped when onAttach left no
        // presenter.
        if (presenter != null) {
            initLayout();
        }
        return v;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        presenter.setConfiguration(newConfig);
    }

    private void initLayout() {
        // Sets lang from whichever button the layout starts with checked. On the first run this
        // also seeds the stored language.
        checkSelectedLanguage(language.getCheckedRadioButtonId());
        // The button stays disabled until onEvent(States) delivers the list.
        next.setEnabled(false);
        presenter.getStates();

        language.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        checkSelectedLanguage(checkedId);
                        // Collections.sort below reorders this returned list in place rather than
                        // a copy.
                        ArrayList<States.State> states = presenter.getLoadedStates().getStates();
                        presenter.setLanguage(lang);
                        Collections.sort(states, new StateComparator(getActivity(), lang));
                        mStatesAdapter = new StatesAdapter(getActivity(), states, lang);

                        stateSpinner.setAdapter(mStatesAdapter);
                        // Looks up the previously chosen state in the re-sorted list, so it stays
                        // selected after a language change.
                        int selectedPosition = getSelectedStatePosition(states);
                        if (selectedPosition != -1) {
                            stateSpinner.setSelection(selectedPosition, true);
                        }
                    }
                }
        );

        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                States.State selectedState = (States.State) mStatesAdapter.getItem(position);
                presenter.setState(selectedState);
                presenter.setSelectedState(selectedState);
                // The presenter moved the state to the front of the adapter's list.
                if (position != 0) {
                    // Selecting 0 keeps the chosen state shown after the reorder. The spinner then
                    // reports position 0 to this listener, which skips this branch, so only one
                    // extra pass happens.
                    mStatesAdapter.notifyDataSetChanged();
                    stateSpinner.setSelection(0);
                }
                // Hides the languages this state lacks and may switch the checked language.
                checkLanguages(selectedState);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
    }

    /**
     * Returns the index of the presenter's selected state, matched by id, or -1 when there is
     * none. If no id matches, the loop ends on the list size, for example 3 for three states.
     */
    private int getSelectedStatePosition(ArrayList<States.State> states) {
        States.State selectedState = presenter.getSelectedState();
        if (selectedState != null) {
            int position = 0;
            for (States.State st : states) {
                if (st.getId().equals(selectedState.getId())) {
                    return position;
                } else {
                    position++;
                }
            }
            return position;
        }
        return -1;
    }

    private void checkSelectedLanguage(int id) {
        // Any unlisted id, including -1 when no button is checked, maps to Spanish.
        switch (id) {
            case R.id.spanish_lang:
                lang = getString(R.string.spanish);
                Log.d("Config2", "clicked: " + lang);
                break;
            case R.id.english_lang:
                lang = getString(R.string.english);
                Log.d("Config2", "clicked: " + lang);
                break;
            case R.id.deutch_lang:
                lang = getString(R.string.deutch);
                Log.d("Config2", "clicked: " + lang);
                break;
            case R.id.french_lang:
                lang = getString(R.string.french);
                Log.d("Config2", "clicked: " + lang);
                break;
            case R.id.catalan_lang:
                lang = getString(R.string.catalan);
                Log.d("Config2", "clicked: " + lang);
                break;
            default:
                lang = getString(R.string.spanish);
                Log.d("Config2", "clicked: " + lang);
                break;
        }

        // Whether "langApp" is already stored decides the branch below; a missing value means the
        // first run.
        SharedPreferences appSharedPrefs = getContext().getSharedPreferences(
                "RTVE_NEWS", Context.MODE_PRIVATE);
        String language = appSharedPrefs.getString("langApp", null);
        // On the first run this stores the device's display-language name and maps it to a radio
        // id through checkDefaultLocale, which calls back into this method. The value is now
        // stored, so that second pass takes the else branch and the recursion stops after one
        // level. If the commit fails, lang keeps the value chosen by the switch and no locale is
        // applied.
        if (language == null) {
            String loc = Locale.getDefault().getDisplayLanguage();
            SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
            prefsEditor.putString("langApp", loc);
            boolean commit = prefsEditor.commit();
            if (commit) {
                checkDefaultLocale(loc);
            }
        } else {
            SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
            prefsEditor.putString("langApp", lang);
            boolean commit = prefsEditor.commit();
            if (commit) {
                // The text of the chosen language string resource is used directly as the Locale
                // language.
                Locale locale = new Locale(lang);
                setLocale(locale);
            }

        }

    }

    private void checkDefaultLocale(String loc) {
        // Display names that match none of the five strings fall back to English, unlike the
        // Spanish fallback in checkSelectedLanguage.
        int checkId = R.id.english_lang;
        if (loc.equals(getString(R.string.spanish))) {
            checkId = R.id.spanish_lang;
        } else if (loc.equals(getString(R.string.english))) {
            checkId = R.id.english_lang;
        } else if (loc.equals(getString(R.string.deutch))) {
            checkId = R.id.deutch_lang;
        } else if (loc.equals(getString(R.string.french))) {
            checkId = R.id.french_lang;
        } else if (loc.equals(getString(R.string.catalan))) {
            checkId = R.id.catalan_lang;
        }
        // Only lang, the stored preference and the locale change here; no radio button gets
        // checked by this call.
        checkSelectedLanguage(checkId);

    }

    private void setLocale(Locale locale) {
        // This changes the process default locale as well as this fragment's Resources, so later
        // getString lookups through those Resources use the new language.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        Resources resources = getResources();
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }


    /**
     * Does nothing for a null state or for one without translations, as when onEvent(States)
     * arrives before any state is selected.
     */
    private void checkLanguages(States.State selectedState) {
        if (selectedState != null && selectedState.getTraducciones() != null) {
            boolean checked = true;
            // checked turns false when nothing is checked or when the checked button is about to
            // be hidden. For example, a state with only EN and CA while Spanish is checked hides
            // Spanish, clears checked, and English is then picked.
            if (language.getCheckedRadioButtonId() == -1) {
                checked = false;
            }
            if (selectedState.getTraducciones().getEN() != null) {
                english.setVisibility(View.VISIBLE);
            } else {
                english.setVisibility(View.GONE);
                if (english.isChecked()) {
                    checked = false;
                }
            }
            if (selectedState.getTraducciones().getDE() != null) {
                deutch.setVisibility(View.VISIBLE);
            } else {
                deutch.setVisibility(View.GONE);
                if (deutch.isChecked()) {
                    checked = false;
                }
            }
            if (selectedState.getTraducciones().getFR() != null) {
                french.setVisibility(View.VISIBLE);
            } else {
                french.setVisibility(View.GONE);
                if (french.isChecked()) {
                    checked = false;
                }
            }
            if (selectedState.getTraducciones().getCA() != null) {
                catalan.setVisibility(View.VISIBLE);
            } else {
                catalan.setVisibility(View.GONE);
                if (catalan.isChecked()) {
                    checked = false;
                }
            }
            if (selectedState.getTraducciones().getES() != null) {
                spanish.setVisibility(View.VISIBLE);
            } else {
                spanish.setVisibility(View.GONE);
                if (spanish.isChecked()) {
                    checked = false;
                }
            }

            if (!checked) {
                checktheFirstIfNotCheck(selectedState);
            }

        }

    }

    /**
     * Picks the first language the state offers, in the order ES, EN, DE, FR, CA. Once initLayout
     * has set its listener, setChecked also fires the group's change listener, which re-sorts the
     * spinner list.
     */
    private void checktheFirstIfNotCheck(States.State selectedState) {
        if (selectedState.getTraducciones() != null) {
            if (selectedState.getTraducciones().getES() != null) {
                spanish.setChecked(true);
            } else if (selectedState.getTraducciones().getEN() != null) {
                english.setChecked(true);
            } else if (selectedState.getTraducciones().getDE() != null) {
                deutch.setChecked(true);
            } else if (selectedState.getTraducciones().getFR() != null) {
                french.setChecked(true);
            } else if (selectedState.getTraducciones().getCA() != null) {
                catalan.setChecked(true);
            }

            // Re-reads the group so that lang and the stored preference follow the new check. If
            // the state has no translation at all, nothing was checked above and the current id is
            // used.
            checkSelectedLanguage(language.getCheckedRadioButtonId());
        }
    }


    @OnClick(R.id.next2)
    public void nextStep() {

        // Any exception from the spinner leaves INVALID_POSITION, so no choices are sent and only
        // pageFinished runs.
        int selectedPosition = AdapterView.INVALID_POSITION;
        try {
            selectedPosition = stateSpinner.getSelectedItemPosition();
        } catch (Exception e) {

        }

        if (selectedPosition != AdapterView.INVALID_POSITION) {
            States.State selectedState = (States.State) mStatesAdapter.getItem(selectedPosition);
            presenter.setState(selectedState);
            presenter.setLanguage(lang);
            presenter.setLocation(location.isChecked());
        }
        // pageFinished is called even without a valid selection, so the presenter is told the page
        // is done either way.
        presenter.pageFinished();
    }


    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progress.setVisibility(View.GONE);
    }

    public void showButtonNext() {
        next.setVisibility(View.VISIBLE);
    }

    public void hideButtonNext() {
        next.setVisibility(View.GONE);
    }

    /**
     * EventBus delivers the loaded states here. The adapter is built only when no state is
     * selected yet, so an existing selection keeps the current adapter. The button is enabled in
     * both cases.
     */
    public void onEvent(States states) {
        if (presenter.getSelectedState() == null) {
            mStatesAdapter = new StatesAdapter(getActivity(), states.getStates(), lang);
            stateSpinner.setAdapter(mStatesAdapter);
        }
        checkLanguages(presenter.getSelectedState());
        next.setEnabled(true);
    }

    /**
     * On failure only state is cleared. next stays disabled, because only onEvent(States) enables
     * it.
     */
    public void onEvent(StateError error) {
        state = "";
    }
}
