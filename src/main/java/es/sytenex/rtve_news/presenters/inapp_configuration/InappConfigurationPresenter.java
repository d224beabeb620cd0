/*
 * Presenter for the in-app settings screen: it holds the user's language, region, location flag
 * and notification sections in fields, then on save persists them and sets several APIGlobals
 * values. Loaded data arrives through EventBus rather than as return values: loadStates and
 * getStates call ConfigurationRepository, regions come back to onEvent(States), and
 * loadNotifications leads to onEvent(MenuSections), which rebuilds the drawer list in
 * generateConfigSections. The constructor already registers on the bus, and subscribeEvents and
 * unsubscribeEvents toggle that registration with guards. onSectionChanged also handles drawer
 * taps by navigating to the chosen screen.
 */
package es.sytenex.rtve_news.presenters.inapp_configuration;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import de.greenrobot.event.EventBus;

import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.contributours.NavigationHelper;
import es.sytenex.rtve_news.dialogs.NetworkProblemDialog;
import es.sytenex.rtve_news.models.api.APIGlobals;
import es.sytenex.rtve_news.models.api.AppConfiguration;
import es.sytenex.rtve_news.models.api.ConfigurationRepository;
import es.sytenex.rtve_news.models.api.LocalConfiguration;
import es.sytenex.rtve_news.models.api.StateError;
import es.sytenex.rtve_news.models.api.States;
import es.sytenex.rtve_news.models.configuration.Language;
import es.sytenex.rtve_news.models.configuration.MenuSections;
import es.sytenex.rtve_news.models.configuration.Notifications;
import es.sytenex.rtve_news.models.configuration.Section;
import es.sytenex.rtve_news.models.configuration.State;
import es.sytenex.rtve_news.models.events.SectionChangeEvent;
import es.sytenex.rtve_news.models.managers.SectionManager;
import es.sytenex.rtve_news.views.content.HomeActivity;
import es.sytenex.rtve_news.views.content.WeatherWebViewActivity;
import es.sytenex.rtve_news.views.content.sports_results.SportsDetailsActivity;
import es.sytenex.rtve_news.views.inapp_configuration.IInappConfigurationView;
import es.sytenex.rtve_news.views.inapp_configuration.InappConfigurationActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

public class InappConfigurationPresenter implements IInappConfigurationPresenter
{

    private static final int LOAD_COMPLETE = 2;
    private IInappConfigurationView mView;
    private Context mContext;

    /**
     * Only its location is used here, and saveConfig reads it only as a null check.
     */
    private AppConfiguration config = null;
    /**
     * Working copies of the choices saveConfig writes out; they start as empty models and are
     * replaced by the setters, loaders and generateConfigSections.
     */
    private Language mLanguage = new Language();
    private State mState = new State();
    private ArrayList<Section> mSections = new ArrayList<>();
    private ArrayList<Section> mMultimedias = new ArrayList<>();
    private Notifications mNotifications = new Notifications();
    /**
     * Set only by onEvent(States); while null, setSelectedState fails on states.getStates().
     */
    private States states ;
    /**
     * Region chosen through setSelectedState, kept apart from mState, which is the region that
     * gets saved.
     */
    private States.State selectedstate;
    private int loadState;

    private MenuSections mMenuSections;
    /**
     * Section and multimedia definitions copied from the app configuration on each
     * generateConfigSections run.
     */
    ArrayList<AppConfiguration.Section> mConfigSections = new ArrayList<>();
    ArrayList<AppConfiguration.Section> mConfigMultis = new ArrayList<>();

    public InappConfigurationPresenter(Context context, IInappConfigurationView configurationView)
    {
        mView = configurationView;
        config = new AppConfiguration();
        mContext = context;
        mView.showLoading("Cargando configuracion actual ...");
        // Because registration happens here, bus events can reach the presenter before
        // subscribeEvents is ever called; the loading message shown just before stays until
        // setState or loadSelectedLanguage hides it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void setNotifications(HashSet<String> notifications)
    {
        // Keeps, in mSections order, the sections whose title is in the set. For example, titles
        // [Home, Sports, Culture] and set {Sports, Weather} give [Sports]. A null set leaves
        // mNotifications unchanged, and before generateConfigSections has filled mSections the
        // result is empty.
        if(notifications!=null)
        {
            ArrayList<Section> sections = new ArrayList<>();
            for (int i = 0; i < mSections.size(); i++)
            {
                if (notifications.contains(mSections.get(i).getTitle()))
                {
                    sections.add(mSections.get(i));
                }
            }
            mNotifications.setSections(sections);
        }
    }

    @Override
    public void setLocation(boolean isLocationActivated)
    {
        // saveConfig derives the location flag only from whether this left a list or null on
        // config.
        if (isLocationActivated)
        {
            // Introducimos la ubicacion en caso de que el checkbox este activo.
            ArrayList<Double> loc = new ArrayList<>();
            loc.add(2.000000);
            loc.add(3.456789);
            config.setLocation(loc);
        }
        else
        {
            config.setLocation(null);
        }
    }

    @Override
    public void setState(States.State state)
    {
        // A null state keeps the previous mState but still hides loading; mLanguage should be set
        // first, since it picks the translated name.
        if (state != null)
        {
            mState = new State(state.getTitle(),getRegionTranslated(state), state.getId(), state.getUid());
        }
        mView.hideLoading("");
    }

    /**
     * Compares the language title with each localized language name in turn and takes that
     * translation when it is not null. Otherwise it continues down the chain and finally falls
     * back to the plain title. For example, an English title with a null EN value moves past that
     * branch and, if no later name matches, returns state.getTitle(). A null mLanguage uses the
     * Spanish text without a null check.
     */
    private String getRegionTranslated(States.State state)
    {
        String regionTranslated;
        if(mLanguage==null)
        {
            regionTranslated = state.getTraducciones().getES();
        }
        else if (mLanguage.getTitle().equals(mContext.getString(R.string.english)) && state.getTraducciones().getEN() != null)
        {
            regionTranslated = state.getTraducciones().getEN();
        }
        else if (mLanguage.getTitle().equals(mContext.getString(R.string.spanish)) && state.getTraducciones().getES() != null)
        {
            regionTranslated = state.getTraducciones().getES();
        }
        else if (mLanguage.getTitle().equals(mContext.getString(R.string.french)) && state.getTraducciones().getFR() != null)
        {
            regionTranslated = state.getTraducciones().getFR();
        }
        else if (mLanguage.getTitle().equals(mContext.getString(R.string.deutch)) && state.getTraducciones().getDE() != null)
        {
            regionTranslated = state.getTraducciones().getDE();
        }
        else if (mLanguage.getTitle().equals(mContext.getString(R.string.catalan)) && state.getTraducciones().getCA() != null)
        {
            regionTranslated = state.getTraducciones().getCA();
        }
        else
        {
            regionTranslated = state.getTitle();
        }
        return regionTranslated;
    }

    @Override
    public void setLanguage(String language)
    {
        // The one string is passed as both constructor arguments. It is later compared with
        // localized language names in getRegionTranslated and upper-cased as a code in
        // generateConfigSections.
        mLanguage = new Language(language, language);
    }

    @Override
    public void setConfiguration(Configuration newConfig)
    {
        // A null argument is replaced by a fresh Configuration. Either way its locale is forced to
        // the JVM default before being applied to the context resources, so later string lookups
        // follow that locale.
        if (null == newConfig)
            newConfig = new Configuration();
        newConfig.locale = Locale.getDefault();
        mContext.getResources().updateConfiguration(newConfig, mContext.getResources().getDisplayMetrics());
    }

    @Override
    public void loadLocation()
    {
        // Reflects the global flag as last written by saveConfig, not the unsaved location held in
        // config.
        mView.setLocationActive(APIGlobals.LOCATION_ACTIVATED);
    }

    @Override
    public void loadSelectedLanguage()
    {
        LocalConfiguration localConfig = ConfigurationRepository.getLocalConfig(mContext);
        // The stored language replaces mLanguage and then drives region translation and section
        // title language; this call also ends the loading state.
        mLanguage = localConfig.getLanguage();
        mView.setSelectedLanguage(mLanguage.getId());
        mView.hideLoading("");
    }

    public String getLanguage()
    {
        return mLanguage.getId();
    }

    @Override
    public void loadStates()
    {
        // Nothing is returned; this presenter stores regions only in onEvent(States).
        ConfigurationRepository.getStates(mContext);
    }

    @Override
    public void loadNotifications()
    {
        // Uses the id of mState, so the sections follow the region last passed to setState.
        ConfigurationRepository.getSections(mState.getId(), mContext);
    }

    @Override
    public void saveConfig()
    {
        boolean isActivated = false;
        // Compares with STATE_ID before it is overwritten below, so the stored leisure city is
        // cleared only when the region really changes.
        if(!mState.getId().equals(APIGlobals.STATE_ID))
        {
            SharedPreferences prefs = mContext.getSharedPreferences(APIGlobals.KEY_SHAREPREF_RTVE_NEWS, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(APIGlobals.KEY_LEASURE_CITY, "");
            editor.commit();
        }
        APIGlobals.STATE_ID = mState.getId();
        APIGlobals.STATE_UID = mState.getUid();
        // Takes the last two characters of the uid; for example "abc12" gives "12", so the uid
        // needs at least two characters.
        APIGlobals.STATE_UID_WV = mState.getUid().substring(mState.getUid().length()-2,mState.getUid().length());
        APIGlobals.STATE_NAME = mState.getTitle();
        if (config.getLocation() != null)
        {
            isActivated = true;
        }
        APIGlobals.LOCATION_ACTIVATED = isActivated;
        // mNotifications is replaced by the repository's result for mSections and the current
        // notifications before everything is bundled and stored.
        mNotifications = ConfigurationRepository.setNotificationsToCurrentSelecctedLanguage(mSections, mNotifications);
        LocalConfiguration localConfiguration = new LocalConfiguration(mLanguage, mState, mSections, mMultimedias, mNotifications, isActivated);
        ConfigurationRepository.setLocalConfiguration(localConfiguration, mContext);
        mView.onConfigurationSaved();
    }

    @Override
    public States getLoadedStates()
    {
        return states;
    }

    @Override
    public States.State getSelectedState()
    {
        return selectedstate;
    }

    /**
     * loadNotifications uses mState as last set by setState, not this argument.
     */
    @Override
    public void setSelectedState(States.State state)
    {
        //Buscamos la posicion del estado fijado por el currentState
        int pos = 0;
        selectedstate=state;
        // Keeps the last index whose id matches, then moves that entry to the front; for example
        // ids [A, B, C] with B chosen give [B, A, C]. If no id matches, pos stays 0, so the
        // current first entry is removed before the chosen state is inserted.
        for(int i = 0; i< states.getStates().size();i++)
        {
            if(states.getStates().get(i).getId().equals(selectedstate.getId()))
            {
                pos = i;
            }
        }
        //Eliminamos el State fijado y lo situamos en primera posicion
        states.deleteState(pos);
        states.addState(0, selectedstate);
        loadNotifications();
    }

    @Override
    public void getStates()
    {

        // Makes the same repository request as loadStates.
        ConfigurationRepository.getStates(mContext);
    }

    @Override
    public MenuSections getLoadedMenuSections()
    {
        return mMenuSections;
    }

    @Override
    public void subscribeEvents()
    {
        // The guard matters because the constructor already registered this object, and EventBus
        // rejects registering the same subscriber twice.
        if(!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void unsubscribeEvents()
    {
        if(EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }
    }

    public void onEvent(States states)
    {
        // Caches the list for getLoadedStates and preselects the saved region by title; mState and
        // selectedstate are left unchanged.
        this.states = states;
        mView.setStates(states.getStates());
        LocalConfiguration localConfig = ConfigurationRepository.getLocalConfig(mContext);
        mView.setSelectedState(localConfig.getState().getTitle());
    }

    public void onEvent(StateError error)
    {
        mView.hideLoading("");
        // Replaces the loading indicator with one showing an error text rather than leaving the
        // screen idle.
        mView.showLoading("ERROR");
    }

    public void onEvent(NetworkProblemDialog dialog)
    {
        mView.showDialog(dialog, "NetworkProblemDialog");
    }

    /**
     * Every MenuSections event rebuilds both section lists from scratch.
     */
    public void onEvent(MenuSections menuSections)
    {
        this.mMenuSections = menuSections;
        generateConfigSections(this.mMenuSections);
    }

    /**
     * Builds the ordered drawer list. Configured sections matched against the menu come first,
     * then Home is inserted at 0 and the rest renumbered, then an optional multimedia entry and
     * six fixed entries, each ordered by the list size at insertion. For example, three matched
     * sections and some multimedia give Home 0, sections 1 to 3, multimedia 4, then weather 5,
     * traffic 6, leisure 7, sports 8, configuration 9 and contact 10.
     */
    public void generateConfigSections(MenuSections menuSections)
    {
        mMenuSections=menuSections;

        // Clearing first stops repeated events from duplicating entries; the lists are refilled
        // only at the end.
        mSections.clear();
        mMultimedias.clear();
        ArrayList<es.sytenex.rtve_news.models.view.Section> viewSections = new ArrayList<>();
        ArrayList<es.sytenex.rtve_news.models.view.Section> viewMultimedias = new ArrayList<>();

        mConfigSections = new ArrayList<>(ConfigurationRepository.getAppConfig(mContext).getSections());
        mConfigMultis = new ArrayList<>(ConfigurationRepository.getAppConfig(mContext).getMultimedias());
        // mLanguage must be non-null with an id here, since its upper-cased id is the language
        // code used for the menu titles.
        String lang = mLanguage.getId().toUpperCase();

        SectionManager.updateTitlesByLang(mContext,mMenuSections.getSections(), lang);
        viewSections.addAll(SectionManager.matchSections(mConfigSections,mMenuSections.getSections()));
        viewMultimedias.addAll(SectionManager.matchSections(mConfigMultis,mMenuSections.getSections()));

        LocalConfiguration localConfig = ConfigurationRepository.getLocalConfig(mContext);
        // The notification toggle and checked items come from the saved local configuration, not
        // from mNotifications.
        boolean isNotificationsActive = !localConfig.getNotifications().getSections().isEmpty();
        mView.setNotificationsActive(isNotificationsActive);
        ArrayList<es.sytenex.rtve_news.models.view.Section> notifications = SectionManager.convertLocalConfigSectionsToViewSections(localConfig.getNotifications().getSections());
        // Called before Home and the fixed entries are added, so the view can offer notifications
        // only for the matched sections.
        mView.setNotifications(viewSections,notifications);

        // Add Home
        viewSections.add(0,new es.sytenex.rtve_news.models.view.Section(mContext.getResources().getString(R.string.home_id), 0, mContext.getResources().getString(R.string.home_drawer), "http://media.newsapp.example/m/configs/newsApp/images/ic_drawer_home.png", "#EF540E", false,""));
        // Refresh order
        for(int i = 1; i<viewSections.size();i++)
        {
            // Starts at 1 because Home already holds order 0.
            viewSections.get(i).setOrder(i);
        }

        //Add Multimedias
        if(!viewMultimedias.isEmpty())
        {
            // The multimedia entry borrows the first multimedia item's icon and color.
            viewSections.add(new es.sytenex.rtve_news.models.view.Section(mContext.getResources().getString(R.string.multimedia_id), viewSections.size(), mContext.getResources().getString(R.string.multimedia_title), viewMultimedias.get(0).getIconUrl(), viewMultimedias.get(0).getHexColor(), true, ""));
        }

        // Add Weather
        viewSections.add(new es.sytenex.rtve_news.models.view.Section(mContext.getResources().getString(R.string.weather_id), viewSections.size(),mContext.getResources().getString(R.string.weather),null , "#EF540E", false,""));
        // Add Traffic
        viewSections.add(new es.sytenex.rtve_news.models.view.Section(mContext.getResources().getString(R.string.traffic_id), viewSections.size(), mContext.getResources().getString(R.string.traffic), null, "#EF540E", false,""));
        // Add Leisure
        viewSections.add(new es.sytenex.rtve_news.models.view.Section(mContext.getResources().getString(R.string.leisure_id), viewSections.size(), mContext.getResources().getString(R.string.leisure), null, "#EF540E", false,""));
        // Add Sports
        viewSections.add(new es.sytenex.rtve_news.models.view.Section(mContext.getResources().getString(R.string.sports_results_id), viewSections.size(), mContext.getResources().getString(R.string.sports_results), null, "#EF540E", false,""));
        // Add Configuration
        viewSections.add(new es.sytenex.rtve_news.models.view.Section(mContext.getResources().getString(R.string.config_id), viewSections.size(), mContext.getResources().getString(R.string.config_drawer), "http://media.newsapp.example/m/configs/newsApp/images/ic_drawer_config.png", "#EF540E", false,""));
        // Add Contact
        viewSections.add(new es.sytenex.rtve_news.models.view.Section(mContext.getResources().getString(R.string.opinion_id), viewSections.size(), mContext.getResources().getString(R.string.opinion_drawer), "http://media.newsapp.example/m/configs/newsApp/images/ic_drawer_opinion.png", "#EF540E", false,""));

        // mSections receives the whole drawer list, fixed entries included, and that list is what
        // setNotifications matches titles against.
        mSections.addAll(SectionManager.convertViewSectionToConfigSections(viewSections));
        mMultimedias.addAll(SectionManager.convertViewSectionToConfigSections(viewMultimedias));

    }

    public void onEvent(SectionChangeEvent event)
    {
        onSectionChanged(event.getSection());
    }

    /**
     * Closes the drawer, then routes by id, compared case-insensitively with the string resources.
     * Home, configuration, sports and weather skip navigation when the context already is that
     * screen. Contact, traffic, leisure and multimedia always navigate. Any other id opens the
     * content screen for that section.
     */
    public void onSectionChanged(es.sytenex.rtve_news.models.view.Section section)
    {
        mView.closeDrawer();
        if(section.getId().equalsIgnoreCase(mContext.getResources().getString(R.string.home_id)))
        {
            if (!(mContext instanceof HomeActivity))
            {
                NavigationHelper.getInstance().navigateToHome(mContext, false);
            }
        }
        else if(section.getId().equalsIgnoreCase(mContext.getResources().getString(R.string.config_id)))
        {
                if(!(mContext instanceof InappConfigurationActivity))
            {
                NavigationHelper.getInstance().navigateToConfig(mContext, true);
            }
        }
        else if(section.getId().equalsIgnoreCase(mContext.getResources().getString(R.string.opinion_id)))
        {
            NavigationHelper.getInstance().navigateToContact(mContext, true);
        }
        else if(section.getId().equalsIgnoreCase(mContext.getResources().getString(R.string.sports_results_id)))
        {
            if(!(mContext instanceof  SportsDetailsActivity))
            {
                NavigationHelper.getInstance().navigateToSportsDetails(mContext, true);
            }
        }
        else if(section.getId().equalsIgnoreCase(mContext.getResources().getString(R.string.weather_id)))
        {
            if(!(mContext instanceof WeatherWebViewActivity))
            {
                NavigationHelper.getInstance().navigateToWeatherWebViewContent(mContext, APIGlobals.URL_WEATHER_MAIN, true);
            }
        }
        else if(section.getId().equalsIgnoreCase(mContext.getResources().getString(R.string.traffic_id)))
        {
            if(section.getId().equalsIgnoreCase(mContext.getResources().getString(R.string.traffic_id)))
            {
                NavigationHelper.getInstance().navigateToSimpleWebView(mContext, true, APIGlobals.URL_TRAFFIC, section.getId());
            }
        }
        else if(section.getId().equalsIgnoreCase(mContext.getResources().getString(R.string.leisure_id)))
        {
            if(section.getId().equalsIgnoreCase(mContext.getResources().getString(R.string.leisure_id)))
            {
                NavigationHelper.getInstance().navigateToSimpleWebView(mContext, true, APIGlobals.URL_LEISURE, section.getId());
            }
        }
        else if(section.getId().equalsIgnoreCase(mContext.getResources().getString(R.string.multimedia_id)))
        {
            if(section.getId().equalsIgnoreCase(mContext.getResources().getString(R.string.multimedia_id)))
            {
                NavigationHelper.getInstance().navigateToAlaCarta(mContext, true, mContext.getResources().getString(R.string.multimedia_title),section.getId());
            }       
        }
        else
        {
            NavigationHelper.getInstance().navigateToContentActivityBySection(mContext, section);
        }
    }

}
