/*
 * Drives the contact screen: loadForm builds a form controller with this presenter as its
 * submission callback, submitForm shows progress, and the success and error callbacks hide it and
 * show the outcome on the view. Through EventBus the presenter also receives SectionChangeEvent
 * once subscribeEvents has been called, and routes the chosen drawer section to the matching
 * screen through NavigationHelper. unsubscribeEvents should pair with subscribeEvents so the bus
 * stops delivering events to this presenter.
 */
package es.sytenex.rtve_news.presenters.contact;

import android.content.Context;
import android.util.Log;

import de.greenrobot.event.EventBus;

import es.sytenex.formulariortve.component.FormView;
import es.sytenex.formulariortve.controller.FormController;
import es.sytenex.formulariortve.controller.FormControllerIml;
import es.sytenex.formulariortve.controller.FormSubmissionCallback;
import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.contributours.NavigationHelper;
import es.sytenex.rtve_news.models.api.APIGlobals;
import es.sytenex.rtve_news.models.events.SectionChangeEvent;
import es.sytenex.rtve_news.models.view.Section;
import es.sytenex.rtve_news.views.contact.ContactActivity;
import es.sytenex.rtve_news.views.contact.IContactView;
import es.sytenex.rtve_news.views.content.HomeActivity;
import es.sytenex.rtve_news.views.content.WeatherWebViewActivity;
import es.sytenex.rtve_news.views.content.sports_results.SportsDetailsActivity;

public class ContactPresenter implements IContactPresenter, FormSubmissionCallback {


    private static String TAG = "ContactPresenter";

    Context mContext;
    FormController mFormController;
    IContactView mView;


    public ContactPresenter(Context context, IContactView view) {
        this.mView = view;
        this.mContext = context;
    }

    /**
     * Only shows the progress indicator; the form controller is not called here.
     */
    @Override
    public void submitForm() {
        mView.showProgress();

    }

    @Override
    public void loadForm(FormView formView) {
        String applicationName = mContext.getResources().getString(R.string.app_name);
        // Replaces any earlier controller each time a form view is loaded.
        mFormController = new FormControllerIml(mContext, formView, this, applicationName, "1.1");
    }

    @Override
    public void subscribeEvents() {
        // The isRegistered check stops a second registration, which EventBus would reject, when
        // subscribe is called more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void unsubscribeEvents() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onSubmissionSuccess() {
        mView.hideProgress();
        mView.showSuccessMessage();
    }

    @Override
    public void onSubmissionError() {
        mView.hideProgress();
        mView.showErrorMessage();
    }


    /**
     * EventBus finds this handler by its onEvent name and SectionChangeEvent parameter type.
     */
    public void onEvent(SectionChangeEvent event) {
        onSectionChanged(event.getSection());
    }

    public void onSectionChanged(Section section) {
        // The drawer is closed first for every section, including ones that cause no navigation.
        mView.closeDrawer();

        // Section ids are matched case-insensitively against string resources, top to bottom, so
        // the first matching branch wins.
        if (section.getId().equalsIgnoreCase(mContext.getResources().getString(R.string.home_id))) {

            // Home is skipped when already in HomeActivity, so selecting the current screen does
            // nothing beyond closing the drawer.
            if (!(mContext instanceof HomeActivity)) {
                NavigationHelper.getInstance().navigateToHome(mContext, false);
            }
        } else if (section.getId().equalsIgnoreCase(mContext.getResources().getString(R.string.config_id))) {

            // Config always navigates, with no check on the current activity.
            NavigationHelper.getInstance().navigateToConfig(mContext, true);

        } else if (section.getId().equalsIgnoreCase(mContext.getResources().getString(R.string.opinion_id))) {

            if (!(mContext instanceof ContactActivity)) {
                NavigationHelper.getInstance().navigateToContact(mContext, true);
            }

        } else if (section.getId().equalsIgnoreCase(mContext.getResources().getString(R.string.sports_results_id))) {

            if (!(mContext instanceof SportsDetailsActivity)) {
                NavigationHelper.getInstance().navigateToSportsDetails(mContext, true);
            }
        } else if (section.getId().equalsIgnoreCase(mContext.getResources().getString(R.string.weather_id))) {
            //Web view del Tiempo

            if (!(mContext instanceof WeatherWebViewActivity)) {
                NavigationHelper.getInstance().navigateToWeatherWebViewContent(mContext, APIGlobals.URL_WEATHER_MAIN, true);
            }


        } else if (section.getId().equalsIgnoreCase(mContext.getResources().getString(R.string.traffic_id))) {

            // This repeats the outer test, so traffic always opens its web view, even from the
            // same screen.
            if (section.getId().equalsIgnoreCase(mContext.getResources().getString(R.string.traffic_id))) {

                NavigationHelper.getInstance().navigateToSimpleWebView(mContext, true, APIGlobals.URL_TRAFFIC, section.getId());
            }

        } else if (section.getId().equalsIgnoreCase(mContext.getResources().getString(R.string.leisure_id))) {

            if (section.getId().equalsIgnoreCase(mContext.getResources().getString(R.string.leisure_id))) {

                NavigationHelper.getInstance().navigateToSimpleWebView(mContext, true, APIGlobals.URL_LEISURE, section.getId());
            }


        } else if (section.getId().equalsIgnoreCase(mContext.getResources().getString(R.string.multimedia_id))) {

            Log.d(TAG, "pulsado multimedia");
            //Navigate to aLaCARTA

            if (section.getId().equalsIgnoreCase(mContext.getResources().getString(R.string.multimedia_id))) {

                // Opens the multimedia section with its title taken from a string resource and the
                // section id.
                NavigationHelper.getInstance().navigateToAlaCarta(mContext, true, mContext.getResources().getString(R.string.multimedia_title), section.getId());
            }


        } else {
            // Any id that matches no resource falls through to the generic content screen for that
            // section.
            NavigationHelper.getInstance().navigateToContentActivityBySection(mContext, section);

        }
    }
}
