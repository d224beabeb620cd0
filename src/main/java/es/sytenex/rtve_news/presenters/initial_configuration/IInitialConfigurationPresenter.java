/*
 * Declares the contract for the first-run setup presenter. It covers page progression, the choice
 * of language, region, location and notification sections, and access to the stored local and
 * remote configuration. getStates and getSections return nothing and only start loading. The
 * loaded regions are read later through getLoadedStates.
 */
package es.sytenex.rtve_news.presenters.initial_configuration;

import android.content.res.Configuration;

import es.sytenex.rtve_news.models.api.AppConfiguration;
import es.sytenex.rtve_news.models.api.LocalConfiguration;
import es.sytenex.rtve_news.models.api.States;
import es.sytenex.rtve_news.presenters.IPresenter;

import java.util.ArrayList;
import java.util.HashSet;

public interface IInitialConfigurationPresenter extends IPresenter {

    void setNotifications(HashSet<String> set);

    void pageFinished();

    LocalConfiguration getLocalConfiguration();

    AppConfiguration getAppConfiguration();

    void getStates();

    void getSections();

    void finishConfiguration(boolean status);

    States.State getSelectedState();

    void setSelectedState(States.State state);

    States getLoadedStates();

    void setState(States.State state);

    void setLanguage(String title);

    void setLocation(boolean status);

    ArrayList<String> getSelectedSectionsNotifications();

    void setConfiguration(Configuration configuration);


}
