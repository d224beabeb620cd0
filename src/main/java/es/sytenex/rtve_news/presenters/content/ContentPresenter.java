/*
 * Loads news lists for a single section or for a home page built from many sections, and sends
 * menu picks to other screens. Requests go out through ContentRepository, and the replies are
 * handled by the onEvent methods as EventBus events. The flags isHome, isMore and isLoading are
 * set before each request and decide whether a reply replaces the list, is appended to it, or adds
 * one headline to the home page. The home page is built one request at a time: each section, and
 * each configured multimedia channel, asks for a single item, and the handler for each reply sends
 * the next request until the chain ends.
 */
package es.sytenex.rtve_news.presenters.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;

import com.sytenex.apiclient.model.Audio;
import com.sytenex.apiclient.model.Multimedias;
import com.sytenex.apiclient.model.Video;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import es.sytenex.headinfolib.impl.HeadInfoHttpClient;
import es.sytenex.headinfolib.interceptors.UserAgentInterceptor;
import es.sytenex.headinfolib.interfaces.RtveHttpClient;
import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.components.MultimediaAudioView;
import es.sytenex.rtve_news.contributours.NavigationHelper;
import es.sytenex.rtve_news.dialogs.NetworkProblemDialog;
import es.sytenex.rtve_news.models.api.APIGlobals;
import es.sytenex.rtve_news.models.api.ConfigurationRepository;
import es.sytenex.rtve_news.models.api.LocalConfiguration;
import es.sytenex.rtve_news.models.content.ContentItem;
import es.sytenex.rtve_news.models.content.ContentRepository;
import es.sytenex.rtve_news.models.events.SectionChangeEvent;
import es.sytenex.rtve_news.models.events.SectionsLoadedEvent;
import es.sytenex.rtve_news.models.managers.APIItemManager;
import es.sytenex.rtve_news.models.managers.SectionManager;
import es.sytenex.rtve_news.models.view.Item;
import es.sytenex.rtve_news.models.view.Section;
import es.sytenex.rtve_news.views.contact.ContactActivity;
import es.sytenex.rtve_news.views.content.ContentDetailActivity;
import es.sytenex.rtve_news.views.content.HomeActivity;
import es.sytenex.rtve_news.views.content.IContentView;
import es.sytenex.rtve_news.views.content.SimpleWebViewActivity;
import es.sytenex.rtve_news.views.content.WeatherWebViewActivity;
import es.sytenex.rtve_news.views.content.a_la_carta.AlaCartaActivity;
import es.sytenex.rtve_news.views.content.sports_results.SportsDetailsActivity;
import es.sytenex.rtve_news.views.inapp_configuration.InappConfigurationActivity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class ContentPresenter implements IContentPresenter {

    public static final String TAG = "ContentPresenter";
    /**
     * Page size for section lists and their load-more pages; home requests use HOME_REQUEST_SIZE
     * instead.
     */
    private static final int ELEMENTS_PER_PAGE = 20;
    public static String currentSectionId = "";

    private Context mContext;
    /**
     * One-based number of the last page requested for the current section; loadContent resets it
     * to 1 and loadMore increments it before asking for the next page.
     */
    private int mCurrentPage = 1;
    /**
     * Page count from the latest section reply. It stays 0 until a reply arrives, so loadMore does
     * nothing before then because 1 < 0 is false.
     */
    private int mTotalPages;
    private IContentView mView;
    /**
     * When true, the next ContentItem page for a section is appended instead of replacing the
     * list; loadMore sets it and the handler clears it after use.
     */
    private boolean isMore = false;
    /**
     * Set while a full load runs so that repeated loadContent calls are dropped; cleared when a
     * list is delivered, on an Error event, on a section reply without a page, and on a menu
     * section change.
     */
    private boolean isLoading = false;
    /**
     * Chooses where a ContentItem reply goes: to the one-item-per-section home chain or to the
     * paged section list.
     */
    private boolean isHome;
    private String lang;
    /**
     * Sections whose first item makes up the home page, in menu order and without the fixed menu
     * entries; filled by setSections.
     */
    private ArrayList<Section> mHomeSections = new ArrayList<>();
    /**
     * Multimedia channels from the local configuration, rebuilt each time the home chain reaches
     * the multimedia section.
     */
    private ArrayList<Section> mMultimedias = new ArrayList<>();
    private ArrayList<Item> mHomeItems = new ArrayList<>();
    /**
     * Package-private; written by setId and also overwritten by setConfigOrder.
     */
    String id = "";
    /**
     * Cursors of the home chain: sectionPos indexes mHomeSections for the reply being awaited, and
     * multimediaPos indexes mMultimedias while the multimedia section is being filled.
     */
    private int sectionPos = 0;
    private int multimediaPos = 0;
    /**
     * Each home section asks for page 1 with one element, and only the first element of the reply
     * is used.
     */
    private static final int HOME_REQUEST_SIZE = 1;
    private static final int HOME_REQUEST_PAGE = 1;
    /**
     * Static, so every presenter instance shares one remembered audio view; initMultimedia stores
     * it and stopCurrentMultimediaView stops and forgets it.
     */
    private static View mOldMultumedia;
    /**
     * Replaced on each getCodeResponse call by a client chosen from the URL.
     */
    OkHttpClient mOkHttpClient;

    /**
     * Registers on the default EventBus at once, so replies reach the onEvent handlers without a
     * call to subscribeEvents; that method checks isRegistered so that it never registers a second
     * time.
     */
    public ContentPresenter(Context context, IContentView view) {
        mView = view;
        mContext = context;
        EventBus.getDefault().register(this);
    }

    // EVENTS BUS Eventos ContentItem
    public void onEvent(ContentItem contentItem) {
        // A reply with a page is turned into view items; on the home page it feeds the chain,
        // otherwise isMore decides between replacing the list and appending to it.
        if (contentItem.getPage() != null) {
            ArrayList<Item> newsList = APIItemManager.convertToItem(contentItem.getPage().getItems());
            if (isHome) {
                addHomeItems(newsList);
            } else {
                if (!isMore) {
                    setItems(newsList, contentItem.getPage().getTotalPages());
                } else {
                    isMore = false;
                    addMoreItems(newsList, contentItem.getPage().getTotalPages());
                }
            }
        } else {
            // With no page, the home chain still advances with an empty list, so the next section
            // is requested instead of waiting.
            ArrayList<Item> newsList = new ArrayList<>();
            if (isHome) {
                addHomeItems(newsList);
            } else {
                // A failed section load ends here as well, so the spinner stops and a refresh is
                // taken again.
                isLoading = false;
                mView.hideProgress();
            }
        }
    }

    public void onEvent(Multimedias multimedias) {
        if (multimedias.getPage() != null) {
            ArrayList<Item> multimediasList = APIItemManager.convertMultimediaToItem(multimedias.getPage().getItems(), mContext);
            if (isHome) {
                addHomeItemsMultimedia(multimediasList);
            }
        } else {
            ArrayList<Item> multimediasList = new ArrayList<>();
            if (isHome) {
                addHomeItemsMultimedia(multimediasList);
            }
        }
    }

    public void onEvent(SectionChangeEvent event) {
        onSectionChanged(event.getSection());
    }

    /**
     * Any Error event ends the current load: the spinner hides and loadContent accepts a new
     * request.
     */
    public void onEvent(Error error) {
        isLoading = false;
        mView.hideProgress();
    }

    public void onEvent(NetworkProblemDialog dialog) {
        mView.showDialog(dialog, "NetworkProblemDialog");
    }

    public void onEvent(SectionsLoadedEvent event) {
        // Sections are first put into the configured order and then filtered into mHomeSections,
        // before any navigation.
        List<Section> sects = setConfigOrder(event.getSections());
        setSections(sects);
        // A HomeActivity view goes to the first section whose id equals the home_id resource, and
        // with no match nothing navigates; other views get navigateToContentList with null.
        if (mView instanceof HomeActivity) {
            String homeId = mContext.getResources().getString(R.string.home_id);
            for (int i = 0; i < sects.size(); i++) {
                Section sect = sects.get(i);
                if (sect.getId().equals(homeId)) {
                    mView.navigateToHome(sect);
                    break;
                }
            }
        } else {
            mView.navigateToContentList(null);
        }
    }

    public void onEvent(ContentItem.Page page) {
        // Only logs the page; nothing else is done with it.
        Log.d(TAG, "He llegado al evento con page: " + page);
    }

    /**
     * Builds the menu order: leading non-API sections keep their place, then API sections in the
     * configured order, then the remaining API sections, then the remaining non-API ones. Example:
     * [A, B, C, D], with B and C from the API and order [c, b], gives [A, C, B, D]. An id repeated
     * in the order adds its section twice. The last two loops start again after the leading
     * non-API sections and skip the API sections already placed. The first and last loops
     * overwrite the field id; the local id in the middle loop shadows it.
     */
    private List<Section> setConfigOrder(List<Section> sections) {
        List<Section> result = new ArrayList<>();
        int j;
        // Order ids are matched against getIdConfig, not getId; an order id with no matching API
        // section adds nothing.
        List<String> order = ConfigurationRepository.getAppConfig(mContext).getHomeSectionsOrder();
        // Collects the leading non-API sections and stops at the first API section, so ini then
        // marks where that section sits.
        for (j = 0; j < sections.size(); j++) {
            id = sections.get(j).getId();
            if (!sections.get(j).getApi()) {
                result.add(sections.get(j));
            } else {
                break;
            }
        }
        int ini = result.size();
        for (int i = 0; i < order.size(); i++) {
            String idOrder = order.get(i);
            for (j = ini; j < sections.size(); j++) {
                String id = sections.get(j).getIdConfig();
                if (idOrder.equals(id)) {
                    if (sections.get(j).getApi()) {
                        result.add(sections.get(j));
                        break;
                    }
                }
            }
        }
        // The contains check relies on Section.equals, and this loop ends at the first non-API
        // section after ini.
        for (j = ini; j < sections.size(); j++) {
            if (sections.get(j).getApi()) {
                if (!result.contains(sections.get(j))) {
                    result.add(sections.get(j));
                }
            } else {
                break;
            }
        }
        for (j = ini; j < sections.size(); j++) {
            id = sections.get(j).getId();
            if (!sections.get(j).getApi()) {
                result.add(sections.get(j));
            }
        }
        return result;
    }


    @Override
    public void onSectionChanged(final Section section) {
        // Clearing isLoading lets the section picked next load even if an earlier request is still
        // pending; navigation then waits until the drawer has closed.
        isLoading = false;
        Log.d("onSectionChanged", "pulsado: " + section.getId());
        mView.closeDrawer(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                goToSelectedMenuOption(section);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    /**
     * Ids are compared case-insensitively against string resources. Each fixed entry opens its
     * screen only when the current context is not already that screen, so picking the current one
     * again does nothing; traffic, leisure and multimedia always navigate.
     */
    private void goToSelectedMenuOption(Section section) {
        if (section.getId().equalsIgnoreCase(mContext.getResources().getString(R.string.home_id))) {
            Log.d(TAG, "pulsado HOME");
            // si estamos en simplewebviwActivity hay que salir
            if (mContext instanceof SimpleWebViewActivity
                    || mContext instanceof WeatherWebViewActivity
                    || mContext instanceof SportsDetailsActivity
                    || mContext instanceof AlaCartaActivity) {
                // These screens are left by navigating home; other screens return through goBack
                // with the GO_BACK code.
                NavigationHelper.getInstance().navigateToHome(mContext, false);
            } else {
                mView.goBack(ContentDetailActivity.GO_BACK);
            }
        } else if (section.getId().equalsIgnoreCase(mContext.getResources().getString(R.string.config_id))) {
            Log.d(TAG, "pulsado CONFIG");
            // solo lo actualizamos si no estamos en otro activity que no sea configuracion
            if (!(mContext instanceof InappConfigurationActivity)) {
                NavigationHelper.getInstance().navigateToConfig(mContext, true);
            }
        } else if (section.getId().equalsIgnoreCase(mContext.getResources().getString(R.string.opinion_id))) {
            Log.d(TAG, "pulsado OPINION");
            if (!(mContext instanceof ContactActivity)) {
                NavigationHelper.getInstance().navigateToContact(mContext, true);
            }
        } else if (section.getId().equalsIgnoreCase(mContext.getResources().getString(R.string.sports_results_id))) {
            Log.d(TAG, "pulsado sports");
            if (!(mContext instanceof SportsDetailsActivity)) {
                NavigationHelper.getInstance().navigateToSportsDetails(mContext, true);
            }
        } else if (section.getId().equalsIgnoreCase(mContext.getResources().getString(R.string.weather_id))) {
            Log.d(TAG, "pulsado weather");
            if (!(mContext instanceof WeatherWebViewActivity)) {
                NavigationHelper.getInstance().navigateToWeatherWebViewContent(mContext, APIGlobals.URL_WEATHER_MAIN, true);
            }
        } else if (section.getId().equalsIgnoreCase(mContext.getResources().getString(R.string.traffic_id))) {
            Log.d(TAG, "pulsado traffic");
            if (section.getId().equalsIgnoreCase(mContext.getResources().getString(R.string.traffic_id))) {
                NavigationHelper.getInstance().navigateToSimpleWebView(mContext, true, APIGlobals.URL_TRAFFIC, section.getId());
            }
        } else if (section.getId().equalsIgnoreCase(mContext.getResources().getString(R.string.leisure_id))) {
            Log.d(TAG, "pulsado leisure_id");
            if (section.getId().equalsIgnoreCase(mContext.getResources().getString(R.string.leisure_id))) {
                NavigationHelper.getInstance().navigateToSimpleWebView(mContext, true, APIGlobals.URL_LEISURE, section.getId());
            }
        } else if (section.getId().equalsIgnoreCase(mContext.getResources().getString(R.string.multimedia_id))) {
            Log.d(TAG, "pulsado multimedia_id");
            if (section.getId().equalsIgnoreCase(mContext.getResources().getString(R.string.multimedia_id))) {
                NavigationHelper.getInstance().navigateToAlaCarta(mContext, true, mContext.getResources().getString(R.string.multimedia_title), section.getId());
            }
        } else {
            Log.d(TAG, "pulsado una seccion: " + section.getId());
            // se ha pulsado en una seccion del menu, la seccion actual es diferente de la pulsada
            if (mView.getIdSection() == null || !mView.getIdSection().equals(section.getId())) {
                NavigationHelper.getInstance().navigateToContentActivityBySection(mContext, section);
            }
        }
    }

    @Override
    public void loadContent(String sectionId) {
        // iniciar conexion con el controlador para obtener la lista de items de la seccion sectionId
        LocalConfiguration localConfig = ConfigurationRepository.getLocalConfig(mContext);
        // The language id is read on every call and kept in lang, which loadMore and the home
        // requests reuse.
        lang = localConfig.getLanguage().getId();
        // A call made while a full load is running is ignored entirely, including the page reset.
        if (!isLoading) {
            resetItemCounter();
            isLoading = true;
            // A full load replaces the list, even after a load-more that failed.
            isMore = false;
            // The home id switches to the one-item-per-section chain; any other id asks for the
            // first page of ELEMENTS_PER_PAGE items.
            if (sectionId.equals(mContext.getResources().getString(R.string.home_id))) {
                isHome = true;
                loadHome();
            } else {
                isHome = false;
                ContentRepository.getNews(mContext, sectionId, mCurrentPage, ELEMENTS_PER_PAGE, lang);
            }
        }
    }

    @Override
    public void loadMore(String sectionId) {
        // Only the page count guards this, not isLoading. Example: with 3 pages and page 1 shown,
        // two calls request pages 2 and 3, after which 3 < 3 fails; the reply for page 3 also
        // disables load-more.
        if (mCurrentPage < mTotalPages) {
            isMore = true;
            ContentRepository.getNews(mContext, sectionId, ++mCurrentPage, ELEMENTS_PER_PAGE, lang);
        }
    }

    @Override
    public void resetItemCounter() {
        mCurrentPage = 1;
    }

    @Override
    public void setSections(List<Section> sections) {
        // Ids are compared exactly here, unlike the case-insensitive checks in
        // goToSelectedMenuOption. The multimedia section is kept, so the home chain reaches it.
        mHomeSections.clear();
        String homeId = mContext.getResources().getString(R.string.home_id);
        String weatherId = mContext.getResources().getString(R.string.weather_id);
        String leisureId = mContext.getResources().getString(R.string.leisure_id);
        String trafficId = mContext.getResources().getString(R.string.traffic_id);
        String sportsDetailsId = mContext.getResources().getString(R.string.sports_results_id);
        String configId = mContext.getResources().getString(R.string.config_id);
        String opinionId = mContext.getResources().getString(R.string.opinion_id);
        for (int i = 0; i < sections.size(); i++) {
            if (!sections.get(i).getId().equals(homeId)
                    && !sections.get(i).getId().equals(configId)
                    && !sections.get(i).getId().equals(opinionId)
                    && !sections.get(i).getId().equals(weatherId)
                    && !sections.get(i).getId().equals(leisureId)
                    && !sections.get(i).getId().equals(trafficId)
                    && !sections.get(i).getId().equals(sportsDetailsId)) {
                // las secciones fijas del menu no forman parte de la portada
                mHomeSections.add(sections.get(i));
            }
        }
    }

    @Override
    public void share(Item item) {
        NavigationHelper.getInstance().showShareDialog(mContext, item);
    }

    @Override
    public void itemSelected(Item item) {
        // Multimedia items are rebuilt as a Video or Audio model and passed to initMultimedia with
        // no view, so no audio view is remembered; other content types in that category do
        // nothing, and every other item opens its detail.
        if (item.getCategoryRef().equals(mContext.getString(R.string.multimedia_id))) {
            if (item.getContentType().equals("video")) {
                Video video = new Video();
                video.setId(item.getId());
                video.setShortTitle(item.getShortTitle());
                video.setLongTitle(item.getLongTitle());
                video.setThumbnail(item.getImageSEO());
                initMultimedia(video, null);
            } else if (item.getContentType().equals("audio")) {
                Audio audio = new Audio();
                audio.setId(item.getId());
                audio.setShortTitle(item.getShortTitle());
                audio.setLongTitle(item.getLongTitle());
                initMultimedia(audio, null);
            }
        } else
            mView.navigateToContentDetail(item);
    }

    @Override
    public void infoUtilSelected(Item item) {

    }

    @Override
    public void subscribeEvents() {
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
    public void reloadToolbar() {

    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    private void loadHome() {
        // Restarts the chain from the first home section with both cursors at 0; the first section
        // is requested whatever its getApi value.
        mHomeItems.clear();
        if (mHomeSections.size() > 0) {
            sectionPos = 0;
            multimediaPos = 0;
            loadHomeItem(mHomeSections.get(sectionPos).getId());
        }
    }

    private void loadHomeItem(String sectionId) {
        // The multimedia section is filled from its configured channels, one request each,
        // starting at multimediaPos; every other section asks for a single item.
        if (sectionId.equals(mContext.getString(R.string.multimedia_id))) {
            LocalConfiguration localConfiguration = ConfigurationRepository.getLocalConfig(mContext);
            ArrayList<es.sytenex.rtve_news.models.configuration.Section> multimediasConfig = localConfiguration.getMultimedias();
            mMultimedias = SectionManager.convertLocalConfigSectionsToViewSections(multimediasConfig);
            loadHomeItemMultimedias(mMultimedias.get(multimediaPos).getId());
        } else {
            ContentRepository.getNews(mContext, sectionId, HOME_REQUEST_PAGE, HOME_REQUEST_SIZE, lang);
        }
    }

    private void loadHomeItemMultimedias(String sectionId) {
        ContentRepository.getMultimedias(mContext, sectionId, HOME_REQUEST_PAGE, HOME_REQUEST_SIZE, lang);
    }

    private void addMoreItems(ArrayList<Item> newsList, int totalPages) {
        // Unlike setItems, this leaves the progress view alone; load-more ends once the current
        // page equals the total.
        mTotalPages = totalPages;
        mView.addItems(newsList);
        if (mTotalPages == mCurrentPage) {
            mView.disableLoadMore();
        }
        isLoading = false;
    }

    private void setItems(ArrayList<Item> newsList, int totalPages) {
        // Replaces the list and hides the spinner; with a total of 1 on page 1, load-more is
        // disabled straight away.
        mTotalPages = totalPages;
        mView.hideProgress();
        mView.setItems(newsList);
        if (mTotalPages == mCurrentPage) {
            mView.disableLoadMore();
        }
        isLoading = false;
    }

    private ArrayList<Item> addInfoUtilItem(ArrayList<Item> newsList) {
        // The loop runs over the whole list, so infoUtilIndex ends at the last item with the info
        // id.
        int infoUtilIndex = -1;
        int index = -1;
        if (newsList != null) {
            for (Item item : newsList) {
                ++index;
                if (item.getId().equals(mContext.getString(R.string.info_util_id))) {
                    infoUtilIndex = index;
                }
            }
        }

        Item info = new Item();
        info.setId(mContext.getString(R.string.info_util_id));
        SharedPreferences preferencias = mContext.getSharedPreferences(APIGlobals.KEY_SHAREPREF_RTVE_NEWS, Context.MODE_PRIVATE);
        // The favourite city id defaults to an empty string when none is stored, and is formatted
        // into the weather widget URL together with the state uid and the language.
        String idfav = preferencias.getString(APIGlobals.KEY_CITY_FAV, "");
        LocalConfiguration config = ConfigurationRepository.getLocalConfig(mContext);
        String tiempo = String.format(APIGlobals.URL_WEATHER_WIDGET, APIGlobals.STATE_UID_WV, config.getLanguage(), idfav);
        info.setSummary(tiempo);
        LocalConfiguration localConfig = ConfigurationRepository.getLocalConfig(mContext);
        String provincia = localConfig.getState().getTitle();
        info.setSection(provincia);
        // An existing info item is replaced in place; otherwise the new one goes last.
        if (infoUtilIndex == -1) {
            newsList.add(info);
        } else {
            newsList.set(infoUtilIndex, info);
        }
        return newsList;
    }

    private void addHomeItems(ArrayList<Item> newsList) {
        // Only the first item of the reply is kept, labelled with the title of the section at
        // sectionPos.
        if (!newsList.isEmpty()) {
            String title = mHomeSections.get(sectionPos).getTitle();
            Item item = newsList.get(0);
            item.setSection(title);
            mHomeItems.add(item);
        }
        sectionPos++;
        // The chain continues while a next section exists and comes from the API, and ends at the
        // first non-API section or at the end of the list. Example: with [S1, S2, S3] and only S3
        // not from the API, S1 and S2 are requested and the list shows their two items plus the
        // info item.
        if (sectionPos < mHomeSections.size() && mHomeSections.get(sectionPos).getApi()) {
            loadHomeItem(mHomeSections.get(sectionPos).getId());
        } else {
            // On completion the info item is appended, the list is handed to the view, loadContent
            // is freed and sectionPos is rewound.
            mHomeItems = addInfoUtilItem(mHomeItems);
            mView.setItems(mHomeItems);
            isLoading = false;
            sectionPos = 0;
        }
    }


    private void addHomeItemsMultimedia(ArrayList<Item> multimediasList) {
        // One item per channel is kept; sectionPos still points at the multimedia section while
        // the channels load.
        if (!multimediasList.isEmpty()) {
            mHomeSections.get(sectionPos).getTitle();
            Item item = multimediasList.get(0);
            mHomeItems.add(item);
        }
        multimediaPos++;
        // The first channel's item is flagged as first only when that channel returned something.
        if (multimediaPos == 1 && !multimediasList.isEmpty()) {
            mHomeItems.get(mHomeItems.size() - 1).setFirstMedia(true);
        }
        if (multimediaPos < mMultimedias.size()) {
            loadHomeItemMultimedias(mMultimedias.get(multimediaPos).getId());
        } else {
            // After the last channel, its item, if there is one, is flagged as last, and an empty
            // list is passed to addHomeItems so the chain moves past the multimedia section.
            multimediaPos = 0;
            if (!multimediasList.isEmpty()) {
                mHomeItems.get(mHomeItems.size() - 1).setLastMedia(true);
            }
            addHomeItems(new ArrayList<Item>());
        }
    }


    @Override
    public boolean getIsInsideNavitation() {
        return false;
    }

    @Override
    public void setIsInsideNavitation(boolean isInsideNavitation) {

    }

    @Override
    public void runToGetCodeResponse(String url) {
        try {
            getCodeResponse(url);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void goToALaCarta() {
        Log.d("Contentpresenter","pulsado A la carta");
        // NEW_TASK allows starting from a non-Activity context; CLEAR_TOP reuses an existing à la
        // carta screen in the task and closes the screens above it.
        Intent intent = new Intent(mContext, AlaCartaActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(intent);
    }

    @Override
    public void initMultimedia(Object multimedia, View view) {
        // Any remembered audio view is stopped first; only an Audio request stores the new view,
        // which may be null, as it is when called from itemSelected.
        stopCurrentMultimediaView();
        if (multimedia instanceof Audio) {
            mOldMultumedia = view;
        } else {
            stopCurrentMultimediaView();
        }
        mView.initMultimedia(multimedia);
    }

    @Override
    public void stopCurrentMultimediaView() {
        // Only MultimediaAudioView instances are stopped and cleared; any other view stays
        // remembered.
        if (mOldMultumedia != null) {
            if (mOldMultumedia instanceof MultimediaAudioView) {
                ((MultimediaAudioView) mOldMultumedia).setViewStopped();
                mOldMultumedia = null;
            }
        }
    }

    void getCodeResponse(final String url) throws IOException {

        try {
            // A HEAD request checks that the URL answers without fetching the body.
            Request request = new Request.Builder()
                    .url(url)
                    .head()
                    .build();

            // Any URL containing this text, in any letter case, uses the client with the
            // user-agent interceptor; other URLs get a plain OkHttpClient.
            if (url.toLowerCase().contains("sytenex.es")) {
                RtveHttpClient rtveHttpClient = new HeadInfoHttpClient(mContext, new UserAgentInterceptor());
                mOkHttpClient = rtveHttpClient.getHttpClient();
            } else {
                mOkHttpClient = new OkHttpClient();
            }

            // enqueue runs the call asynchronously and calls back off the main thread, so view
            // updates are posted with runOnUiThread, which needs mContext to be an Activity.
            mOkHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    if (mContext != null) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mView.showErrorConection();
                            }
                        });
                    }
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    Log.d(TAG, "code: " + response.code());
                    if (mContext != null) {
                        // 200, 301 and 302 count as reachable and show the web view; any other
                        // code, or a failure, shows the connection error.
                        if (response.code() == HttpURLConnection.HTTP_OK || response.code() == HttpURLConnection.HTTP_MOVED_PERM || response.code() == HttpURLConnection.HTTP_MOVED_TEMP) {
                            Log.d(TAG, "code: " + response.code());
                            ((Activity) mContext).runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    mView.showWebView();
                                }
                            });
                        } else {
                            ((Activity) mContext).runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    mView.showErrorConection();
                                }
                            });
                        }
                    }
                }
            });
        } catch (IllegalArgumentException e) {
            // A URL that the request builder rejects ends here, on the calling thread, and shows
            // the connection error directly.
            Log.e(TAG, e.toString());
            mView.showErrorConection();
        }
    }
}
