/*
 * Declares what the in-app settings screen asks of its presenter. The screen can load and pick a
 * language, region, location flag and notification sections, read back the loaded data, and save
 * the result.
 */
package es.sytenex.rtve_news.presenters.inapp_configuration;

import android.content.res.Configuration;

import es.sytenex.rtve_news.models.api.States;
import es.sytenex.rtve_news.models.configuration.MenuSections;
import es.sytenex.rtve_news.presenters.IPresenter;

import java.util.HashSet;

public interface IInappConfigurationPresenter extends IPresenter
{
    void saveConfig();

    void setConfiguration(Configuration newConfig);

    void setLanguage(String language);

    void setState(States.State state);

    void setLocation(boolean locationActivated);

    void loadLocation();

    void setNotifications(HashSet<String> notifications);

    /**
     * In the shown implementation, the loaded region list must already be present, because the
     * chosen region is moved to its front.
     */
    void setSelectedState(States.State state);

    void loadSelectedLanguage();

    void loadStates();

    void loadNotifications();

    /**
     * Returns null until a region list has been received.
     */
    States getLoadedStates();

    States.State getSelectedState();

    MenuSections getLoadedMenuSections();

    void getStates();
}
