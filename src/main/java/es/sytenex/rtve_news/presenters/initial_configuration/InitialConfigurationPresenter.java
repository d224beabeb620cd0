/*
 * Drives a three-page first-run setup and turns the user's choices into a saved
 * LocalConfiguration. The setters keep the chosen language, region and location in fields; region
 * and location are also written to APIGlobals. Once subscribeEvents has run, the EventBus handlers
 * receive the region list and the menu sections. generateConfigSection builds the full drawer list
 * from the menu sections, so setLanguage must be called before a MenuSections event arrives.
 * pageFinished moves the view forward page by page; on the third page it writes the collected
 * fields through ConfigurationRepository and ends the setup.
 */
package es.sytenex.rtve_news.presenters.initial_configuration;

import android.content.Context;
import android.content.res.Configuration;

import de.greenrobot.event.EventBus;

import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.dialogs.NetworkProblemDialog;
import es.sytenex.rtve_news.models.api.APIGlobals;
import es.sytenex.rtve_news.models.api.AppConfiguration;
import es.sytenex.rtve_news.models.api.ConfigurationRepository;
import es.sytenex.rtve_news.models.api.LocalConfiguration;
import es.sytenex.rtve_news.models.api.States;
import es.sytenex.rtve_news.models.configuration.Language;
import es.sytenex.rtve_news.models.configuration.MenuSections;
import es.sytenex.rtve_news.models.configuration.Notifications;
import es.sytenex.rtve_news.models.configuration.Section;
import es.sytenex.rtve_news.models.configuration.State;
import es.sytenex.rtve_news.models.managers.SectionManager;
import es.sytenex.rtve_news.views.initial_configuration.IInitialConfigurationView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

public class InitialConfigurationPresenter implements IInitialConfigurationPresenter {

    private LocalConfiguration config = null;
    private Context mContext;
    private IInitialConfigurationView mView;
    private Language mLanguage;
    private MenuSections mMenuSections;
    /**
     * Config sections for the full drawer list, rebuilt on each MenuSections event. The
     * notification choices and the saved configuration are both drawn from it.
     */
    private ArrayList<Section> mSections;
    /**
     * Config sections converted from the multimedia matches, also rebuilt on each MenuSections
     * event.
     */
    private ArrayList<Section> mMultimedias;
    private Notifications mNotifications;
    private State mState;
    /**
     * Region list from the last States event. It is null until one arrives, and setSelectedState
     * reorders it in place.
     */
    private States states;
    private States.State selectedstate;
    /**
     * Remote sections and multimedias copied at construction. They are the reference lists that
     * incoming menu sections are matched against.
     */
    ArrayList<AppConfiguration.Section> mConfigSections;
    ArrayList<AppConfiguration.Section> mConfigMultis;


    public InitialConfigurationPresenter(Context context, IInitialConfigurationView view) {
        mSections = new ArrayList<>();
        mMultimedias = new ArrayList<>();
        mNotifications = new Notifications();
        mView = view;
        config = new LocalConfiguration();
        mContext = context;
        // Both lists are copied only when the remote config has sections. Otherwise both start
        // empty, so matching keeps no sections.
        if (ConfigurationRepository.getAppConfig(mContext).getSections() != null){
            mConfigSections = new ArrayList<AppConfiguration.Section>(ConfigurationRepository.getAppConfig(mContext).getSections());
            mConfigMultis = new ArrayList<AppConfiguration.Section>(ConfigurationRepository.getAppConfig(mContext).getMultimedias());
        } else {
            mConfigSections = new ArrayList<AppConfiguration.Section>();
            mConfigMultis = new ArrayList<>();
        }
    }


    @Override
    public void setNotifications(HashSet<String> set) {
        if (set != null) {
            ArrayList<Section> notificationArray = new ArrayList<>();
            for (int i = 0; i < mSections.size(); i++) {
                if (set.contains(mSections.get(i).getTitle())) {
                    notificationArray.add(mSections.get(i));
                }
            }
            mNotifications.setSections(notificationArray);
        }
    }

    @Override
    public void setLocation(boolean status) {
        // Recorded on the unsaved config object and in APIGlobals; saveConfig reads the global
        // value.
        config.setmLocationActived(status);
        APIGlobals.LOCATION_ACTIVATED = status;
    }

    @Override
    public void setState(States.State state) {
        if ( state != null) {
            APIGlobals.STATE_ID = state.getId();
            APIGlobals.STATE_UID = state.getUid();
            // Keeps the last two characters of the uid, so a uid ending in "12" gives "12". A uid
            // shorter than two characters throws.
            APIGlobals.STATE_UID_WV = state.getUid().substring(state.getUid().length() - 2, state.getUid().length());
            APIGlobals.STATE_NAME = state.getTitle();
            // Stores the display name in the chosen language, so setLanguage must come first for a
            // translated name.
            mState = new State(state.getTitle(),
                    getRegionTranslated(state),
                    state.getId(),
                    state.getUid());
        }
    }


    /**
     * Compares the language title with the localized language names and picks the matching
     * translation. With no language set, it returns the Spanish translation without a null check.
     * When no name matches, or the matching translation is null, it falls back to the state's
     * title.
     */
    private String getRegionTranslated(States.State state) {
        String regionTranslated;
        if (mLanguage == null) {
            regionTranslated = state.getTraducciones().getES();
        } else {
            if (mLanguage.getTitle().equals(mContext.getString(R.string.english)) && state.getTraducciones().getEN() != null) {
                regionTranslated = state.getTraducciones().getEN();
            } else if (mLanguage.getTitle().equals(mContext.getString(R.string.spanish)) && state.getTraducciones().getES() != null) {
                regionTranslated = state.getTraducciones().getES();
            } else if (mLanguage.getTitle().equals(mContext.getString(R.string.french)) && state.getTraducciones().getFR() != null) {
                regionTranslated = state.getTraducciones().getFR();
            } else if (mLanguage.getTitle().equals(mContext.getString(R.string.deutch)) && state.getTraducciones().getDE() != null) {
                regionTranslated = state.getTraducciones().getDE();
            } else if (mLanguage.getTitle().equals(mContext.getString(R.string.catalan)) && state.getTraducciones().getCA() != null) {
                regionTranslated = state.getTraducciones().getCA();
            }else {
                regionTranslated = state.getTitle();
            }
        }
        return regionTranslated;
    }


    @Override
    public void setLanguage(String title) {
        // The same string fills both Language arguments. generateConfigSection upper-cases the id
        // to request section titles in that language.
        mLanguage = new Language(title, title);
    }

    @Override
    public void setConfiguration(Configuration configuration) {
        if (configuration == null) {
            configuration = new Configuration();
        }
        configuration.locale = Locale.getDefault();
        mContext.getResources().updateConfiguration(configuration, mContext.getResources().getDisplayMetrics());
    }

    @Override
    public LocalConfiguration getLocalConfiguration() {
        // Local Config
        LocalConfiguration local = null;
        // Returns null when no local configuration has been stored yet.
        if (ConfigurationRepository.isLocalConfigurated(mContext)) {
            local = ConfigurationRepository.getLocalConfig(this.mContext);
        }
        return local;
    }

    @Override
    public AppConfiguration getAppConfiguration() {
        // API Config
        return ConfigurationRepository.getAppConfig(this.mContext);
    }


    @Override
    public void getStates() {
        // Load Regions
        ConfigurationRepository.getStates(this.mContext);
    }

    @Override
    public void getSections() {
        ConfigurationRepository.getSections(this.mContext);
    }


    @Override
    public void finishConfiguration(boolean status) {
        mView.finishConfiguration(status);
    }

    @Override
    public void pageFinished() {
        // Pages are numbered from 1. Pages 1 and 2 move on, page 3 saves and closes with success,
        // and any other number is ignored.
        int currentPage = mView.getCurrentPage();
        switch (currentPage) {
            case 1:
                mView.showSecondPage();
                break;
            case 2:
                mView.showThirdPage();
                break;
            case 3:
                // Saving comes before finishConfiguration so the stored configuration exists when
                // the view finishes.
                saveConfig();
                mView.finishConfiguration(true);
                break;
            default:
                break;
        }
    }

    @Override
    public ArrayList<String> getSelectedSectionsNotifications() {
        ArrayList<String> sectionsTitles = new ArrayList<>();
        // Returns the title of every drawer section, fixed entries included, not only those chosen
        // for notifications.
        for (int i = 0; i < mSections.size(); i++) {
            sectionsTitles.add(mSections.get(i).getTitle());
        }
        return sectionsTitles;

    }


    private void saveConfig() {
        // Snapshots the current fields; a language, region or section list not yet set is stored
        // as null or empty. Location comes from APIGlobals, not from the config field.
        LocalConfiguration localConfiguration = new LocalConfiguration(mLanguage, mState, mSections, mMultimedias, mNotifications, APIGlobals.LOCATION_ACTIVATED);
        ConfigurationRepository.setLocalConfiguration(localConfiguration, mContext);
    }

    @Override
    public void subscribeEvents() {
        // Registration is guarded so a second call does not make EventBus throw for an already
        // registered subscriber.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void unsubscribeEvents() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }


    //---- EVENTS ----//
    public void onEvent(MenuSections menuSections) {
        // Each MenuSections post rebuilds both drawer lists from scratch.
        generateConfigSection(menuSections);
    }

    public void onEvent(Error error) {
    }

    public void onEvent(States states) {
        // Replaces any earlier list, which discards a reorder made by setSelectedState.
        this.states = states;
    }

    public void onEvent(NetworkProblemDialog dialog) {
        // The tag names the dialog for the view.
        mView.showDialog(dialog, "NetworkProblemDialog");
    }

    //---- EVENTS ----//


    private void generateConfigSection(MenuSections menuSections) {
        // Needs mLanguage to be set; otherwise the getId call below throws a NullPointerException.
        mMenuSections = menuSections;
        mSections.clear();
        mMultimedias.clear();

        ArrayList<es.sytenex.rtve_news.models.view.Section> sections = new ArrayList<>();
        ArrayList<es.sytenex.rtve_news.models.view.Section> sectionsMulti = new ArrayList<>();
        // The upper-cased language id tells SectionManager which language to use for the titles.
        String lang = mLanguage.getId().toUpperCase();
        ArrayList<MenuSections.Page.MenuSection> listMenusections = SectionManager.updateTitlesByLang(mContext, menuSections.getSections(), lang);

        // Only menu sections that match the remote config lists are kept. The view is handed this
        // list object before the entries below are added to that same object.
        sections.addAll(SectionManager.matchSections(mConfigSections, listMenusections));
        mView.setSections(sections);
        sectionsMulti.addAll(SectionManager.matchSections(mConfigMultis, listMenusections));

        // Home is inserted at index 0 with order 0, after the view call.
        sections.add(0, new es.sytenex.rtve_news.models.view.Section(mContext.getResources().getString(R.string.home_id), 0, mContext.getResources().getString(R.string.home_drawer),
                "http://news-media.example/m/configs/app/images/ic_drawer_home.png",
                "#EF540E", false, ""));

        //Set the correct order to the other sections
        for (int i = 1; i < sections.size(); i++) {
            // Renumbers the matched sections 1..n behind home. For example, 4 matches get orders 1
            // to 4 and the list size becomes 5.
            sections.get(i).setOrder(i);
        }

        // Continuing that example, the multimedia entry gets order 5, weather 6, traffic 7,
        // leisure 8, sports results 9, settings 10 and opinion 11. Without multimedia matches,
        // each fixed entry moves down by one. The entry's icon and color are taken from the first
        // multimedia match.
        if (!sectionsMulti.isEmpty())
            sections.add(new es.sytenex.rtve_news.models.view.Section(mContext.getResources().getString(R.string.multimedia_id),
                    sections.size(),
                    mContext.getResources().getString(R.string.multimedia_title),
                    sectionsMulti.get(0).getIconUrl(),
                    sectionsMulti.get(0).getHexColor(),
                    true,
                    ""));

        //Fixed drawer entries: weather, traffic, leisure, sports results, settings and opinion
        sections.add(new es.sytenex.rtve_news.models.view.Section(mContext.getResources().getString(R.string.weather_id),
                sections.size(),
                mContext.getResources().getString(R.string.weather),
                null,
                "#EF540E",
                false,
                ""));

        sections.add(new es.sytenex.rtve_news.models.view.Section(mContext.getResources().getString(R.string.traffic_id),
                sections.size(),
                mContext.getResources().getString(R.string.traffic),
                null,
                "#EF540E",
                false,
                ""));

        sections.add(new es.sytenex.rtve_news.models.view.Section(mContext.getResources().getString(R.string.leisure_id),
                sections.size(),
                mContext.getResources().getString(R.string.leisure),
                null,
                "#EF540E",
                false,
                ""));


        sections.add(new es.sytenex.rtve_news.models.view.Section(mContext.getResources().getString(R.string.sports_results_id),
                sections.size(),
                mContext.getResources().getString(R.string.sports_results),
                null,
                "#EF540E",
                false,
                ""));


        sections.add(new es.sytenex.rtve_news.models.view.Section(mContext.getResources().getString(R.string.config_id),
                sections.size(),
                mContext.getResources().getString(R.string.config_drawer),
                "http://news-media.example/m/configs/app/images/ic_drawer_config.png",
                "#EF540E",
                false,
                ""));

        sections.add(new es.sytenex.rtve_news.models.view.Section(mContext.getResources().getString(R.string.opinion_id),
                sections.size(),
                mContext.getResources().getString(R.string.opinion_drawer),
                "http://news-media.example/m/configs/app/images/ic_drawer_opinion.png",
                "#EF540E",
                false,
                ""));


        // The full drawer list, fixed entries included, is what gets saved and offered for
        // notifications. The multimedias hold only the matched multimedia sections.
        mSections.addAll(SectionManager.convertViewSectionToConfigSections(sections));
        mMultimedias.addAll(SectionManager.convertViewSectionToConfigSections(sectionsMulti));

    }

    @Override
    public States getLoadedStates() {
        // Null until a States event has arrived.
        return states;
    }

    @Override
    public States.State getSelectedState() {
        return selectedstate;
    }

    @Override
    public void setSelectedState(States.State selectedState) {
        // Moves the chosen state to the front of the loaded list so it is shown first. states must
        // already be loaded, or the loop throws.
        this.selectedstate = selectedState;
        int position = 0;
        for(int i = 0; i < states.getStates().size(); i++){
            // States are compared by id. If several match, the last one wins; with no match,
            // position stays 0.
            if(states.getStates().get(i).getId().equals(selectedstate.getId())){
                position = i;
            }
        }
        // Removal comes before insertion, so the chosen state sits at index 0.
        states.deleteState(position);
        states.addState(0, selectedstate);
    }
}
