/*
 * Runs the third page of the initial configuration, where the user picks the sections they want
 * notifications for. Creating the view disables next and asks the presenter for sections.
 * setSections then fills the checkbox group with one unchecked box per section title and enables
 * next. Turning the alert switch on enables and selects every box, and turning it off disables
 * them. nextStep sends the group's selected items to the presenter and then finishes the page.
 */
package es.sytenex.rtve_news.views.initial_configuration;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.components.DynamicCheckBoxGroup;
import es.sytenex.rtve_news.models.view.Section;
import es.sytenex.rtve_news.presenters.initial_configuration.IInitialConfigurationPresenter;
import es.sytenex.rtve_news.views.IView;

import java.util.ArrayList;

public class Config3Fragment extends Fragment implements CompoundButton.OnCheckedChangeListener {

    public static final String TAG = "Config3Fragment";
    @Bind(R.id.alert_switch) protected SwitchCompat alert;
    @Bind(R.id.next3) protected View buttonNext;
    @Bind(R.id.notifications) protected DynamicCheckBoxGroup mNotifications;
    private IInitialConfigurationPresenter presenter;

    public static Config3Fragment newInstance() {
        return new Config3Fragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must be an IView whose presenter is an IInitialConfigurationPresenter,
        // or this cast throws.
        presenter = (IInitialConfigurationPresenter) ((IView) activity).getPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_config3, container, false);
        ButterKnife.bind(this, v);
        // The button stays disabled until setSections has filled the checkbox group.
        buttonNext.setEnabled(false);
        presenter.getSections();
        alert.setOnCheckedChangeListener(this);
        return v;
    }

    @OnClick(R.id.next3)
    public void nextStep() {
        // The selection is read whatever the alert switch is set to.
        presenter.setNotifications(mNotifications.getSelectedItems());
        presenter.pageFinished();
    }

    public void setSections(ArrayList<Section> sects) {
        // Clearing first means a second delivery replaces the boxes instead of appending
        // duplicates.
        mNotifications.clear();
        for (int i = 0; i < sects.size(); i++) {
            mNotifications.addCheckBox(sects.get(i).getTitle(), false);
        }
        buttonNext.setEnabled(true);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            mNotifications.enableCheckBoxes();
            mNotifications.selectAllCheckBoxes();
        } else {
            mNotifications.disableCheckBoxes();
        }
    }
}
