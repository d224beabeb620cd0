/*
 * Declares the callbacks that the in-app configuration screen must offer. They cover tagged
 * loading indicators, drawer and navigation moves, and showing dialogs. They also fill the state
 * list and the notification sections, reflect the saved state, language, notification and location
 * choices, and signal once the configuration has been saved.
 */
package es.sytenex.rtve_news.views.inapp_configuration;

import android.support.v4.app.DialogFragment;

import es.sytenex.rtve_news.models.api.States;
import es.sytenex.rtve_news.models.view.Section;

import java.util.ArrayList;

public interface IInappConfigurationView {
    void showLoading(String tag);
    void hideLoading(String tag);
    void openDrawer();
    void closeDrawer();
    void navigateToHome(Section item);
    void navigateToContentList(Section item);
    void navigateToContact();
    void navigateToConfig();
    void showDialog(DialogFragment dialog, String tag);
    void setStates(ArrayList<States.State> states);
    void setNotifications(ArrayList<Section> selectedNotifications, ArrayList<Section> availableNotifications);
    void setNotificationsActive(boolean active);
    void setSelectedState(String id);
    void setSelectedLanguage(String lang);
    void setLocationActive(boolean active);
    void onConfigurationSaved();
}
