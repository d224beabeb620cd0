/*
 * Presenter for the news detail screen that turns user actions and EventBus events into calls on
 * an IContentDetailView. Requests for related news, other news, a single news item and header
 * multimedia go out through the repositories, and their results come back as onEvent calls once
 * subscribeEvents has registered the instance. Paging counters and "more" flags decide whether
 * each incoming page replaces or extends a list, and the header is built either from the item's
 * featured multimedia or from a resizer image. Menu selections are routed to NavigationHelper, and
 * a static field tracks the audio view that is playing across all presenter instances.
 */
package es.sytenex.rtve_news.presenters.content;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.sytenex.apiclient.data.RtveRepository;
import com.sytenex.apiclient.interfaces.MultimediaListener;
import com.sytenex.apiclient.model.Audio;
import com.sytenex.apiclient.model.MultimediaDto;
import com.sytenex.apiclient.model.Video;

import de.greenrobot.event.EventBus;

import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.components.MultimediaAudioView;
import es.sytenex.rtve_news.contributours.NavigationHelper;
import es.sytenex.rtve_news.dialogs.NetworkProblemDialog;
import es.sytenex.rtve_news.models.api.APIGlobals;
import es.sytenex.rtve_news.models.api.ConfigurationRepository;
import es.sytenex.rtve_news.models.content.ContentRepository;
import es.sytenex.rtve_news.models.content.RelatedItem;
import es.sytenex.rtve_news.models.events.SectionChangeEvent;
import es.sytenex.rtve_news.models.managers.APIItemManager;
import es.sytenex.rtve_news.models.view.Item;
import es.sytenex.rtve_news.models.view.Section;
import es.sytenex.rtve_news.utils.ImageUtils;
import es.sytenex.rtve_news.utils.Utils;
import es.sytenex.rtve_news.views.content.ContentDetailActivity;
import es.sytenex.rtve_news.views.content.IContentDetailView;
import es.sytenex.rtve_news.views.content.WeatherWebViewActivity;
import es.sytenex.rtve_news.views.content.sports_results.SportsDetailsActivity;

import java.util.ArrayList;

import retrofit.RetrofitError;

public class ContentDetailPresenter implements IContentDetailPresenter{

    public static final String TAG = "ContentDetailPresenter";

    public static final int HEADER_IMAGE_HEIGHT = 300;
    /**
     * Page sizes sent with each request: six per page for the other-news list and twenty for
     * related news.
     */
    private static final int OTHER_NEWS_SIZE = 6;
    private static final int RELATED_NEWS_SIZE = 20;

    /**
     * Static, so the playing audio view is shared by every presenter instance and a new screen can
     * stop audio started on a previous one.
     */
    private static View mOldMultumedia;

    private IContentDetailView mView;
    private Context mContext;
    private Item mCurrentItem;
    private String lang;

    /**
     * Pages start at 1. The totals stay 0 until the first response arrives, so a load-more call
     * before then requests nothing.
     */
    private int mCurrentPageRelated = 1;
    private int mTotalPagesRelated;

    private int mCurrentPageOtherNews = 1;
    private int mTotalPagesOtherNews;

    /**
     * The "more" flags are set by the load-more methods and cleared when the matching page
     * arrives, which tells onEvent whether to append or replace. isWaitingRelatedItem gates the
     * Item and Error events so that only the request made by loadRelatedItem is handled.
     */
    private boolean isMoreOtherNews = false;
    private boolean isMoreRelated = false;
    private boolean isLoadingRelated = false;
    private boolean isLoadingOtherNews = false;
    private boolean isWaitingRelatedItem = false;

    private MultimediaDto mMultimediaDestacado = null;
    private View hiddenView = null;
    private String id = "";


    /**
     * The language id is read once here from the local configuration and sent with every
     * other-news request.
     */
    public ContentDetailPresenter(Context context, IContentDetailView view, Item selectedItem){
        mView = view;
        mContext = context;
        mCurrentItem = selectedItem;

        lang = ConfigurationRepository.getLocalConfig(context).getLanguage().getId();
    }

    /**
     * EventBus delivers a posted SectionChangeEvent here because the method is named onEvent. This
     * only happens while the instance is registered.
     */
    public void onEvent(SectionChangeEvent event) {
        onSectionChanged(event.getSection());
    }

    /**
     * A "related" page either replaces or appends depending on isMoreRelated, and the flag is
     * reset before appending so the next page starts clean. An empty first "related" page hides
     * the section, and an empty further one only resets the flag, while an empty "others" result
     * leaves the view untouched. A null event is ignored.
     */
    public void onEvent(RelatedItem related) {
        ArrayList<Item> items;
        if (related != null && related.getTypeRelated().equals(RelatedItem.RELATED_NEWS)) {
            // Both branches first convert the API items and drop the item currently shown. As a
            // result, the detail screen never lists itself among its own suggestions.
            items = APIItemManager.convertToItem(related.getContentItem().getPage().getItems());
            items = removeCurrentItemById(mCurrentItem.getId(),items);
            if (!items.isEmpty()) {
                if (!isMoreRelated){
                    setRelatedItems(items, related.getContentItem().getPage().getTotalPages());
                } else{
                    isMoreRelated = false;
                    addMoreRelatedItems(items);
                }
            } else if (!isMoreRelated) {
                mView.hideRelatedItems();
            } else {
                isMoreRelated = false;
            }
        } else if (related != null && related.getTypeRelated().equals(RelatedItem.OTHER_NEWS)) {
            items = APIItemManager.convertToItem(related.getContentItem().getPage().getItems());
            items = removeCurrentItemById(mCurrentItem.getId(), items);
            if (!items.isEmpty()) {
                if (!isMoreOtherNews){
                    setOtherNewsItems(items,related.getContentItem().getPage().getTotalPages());
                } else{
                    isMoreOtherNews = false;
                    addOtherNewsItems(items);
                }
            }
        }
    }

    /**
     * The list is scanned to the end, so if the id appears more than once only the last match is
     * removed. When there is no match and the list holds more than five items, the final item is
     * dropped instead. For example, a page of 6 without the current item becomes 5, and a page of
     * 6 with it also becomes 5. The list passed in is modified and returned.
     */
    private ArrayList<Item> removeCurrentItemById(String idToRemove, ArrayList<Item> list){
        Item itemToRemove = null;
        for (int i = 0; i<list.size(); i++){
            if (list.get(i).getId().equals(idToRemove)){
                itemToRemove = list.get(i);
            }
        }

        if (itemToRemove != null){
            list.remove(itemToRemove);
        }else{
            if (list.size()>5) {
                list.remove(list.size() - 1);
            }
        }

        return list;
    }


    /**
     * Ends the progress shown by loadRelatedItem and replaces the item this presenter works on.
     * Items that other screens asked for (a search result) are left to them.
     */
    public void onEvent(Item item) {
        // Item events can also be posted for other screens, so the event is ignored unless
        // loadRelatedItem is still waiting.
        if (!isWaitingRelatedItem) return;
        isWaitingRelatedItem = false;
        mView.hideProgress();
        mCurrentItem = item;
        mView.loadItem(mCurrentItem);
    }

    /**
     * A news item that could not be loaded (an Error comes instead of the Item) ends the progress
     * shown by loadRelatedItem as well, and the current item stays.
     */
    public void onEvent(Error error) {
        if (!isWaitingRelatedItem) return;
        isWaitingRelatedItem = false;
        mView.hideProgress();
    }

    /**
     * Recibimos el evento {@link NetworkProblemDialog}
     */
    public void onEvent(NetworkProblemDialog dialog){
        mView.showDialog(dialog, "NetworkProblemDialog");
    }

    /**
     * Stores the total page count from the first page; later load-more calls compare against it.
     * The items replace whatever the view was showing.
     */
    private void setRelatedItems(ArrayList<Item> related, int numPages){
        mTotalPagesRelated = numPages;
        mView.setRelatedItems(related);
        isLoadingRelated = false;
    }


    /**
     * Same as setRelatedItems for the other-news list, whose page total bounds loadMoreOtherNews.
     */
    private void setOtherNewsItems(ArrayList<Item> related, int numPages){
        mTotalPagesOtherNews = numPages;
        mView.setOtherNewsItems(related);
        isLoadingOtherNews = false;
    }

    private void addMoreRelatedItems(ArrayList<Item> related) {
        if (!related.isEmpty()) {
            mView.addRelatedItems(related);
        }
    }

    private void addOtherNewsItems(ArrayList<Item> related) {
        if (!related.isEmpty()) {
            mView.addOtherNewsItems(related);
        }
    }


    /**
     * Método que se invoca cuando el usuario selecciona una sección del menú
     */
    @Override
    public void onSectionChanged(final Section section) {
        Log.d("onSectionChanged", "pulsado: " + section.getId());
        // While the drawer is open, navigation is deferred to onDrawerClosed so that it starts
        // only after the closing animation ends. The other three listener callbacks do nothing.
        if (mView.isDrawerOpen()){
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
        }else {
            goToSelectedMenuOption(section);
        }
    }

    /**
     * Section ids are compared case-insensitively against string resources in a fixed order. The
     * first match picks the destination, and any id that matches none of them is treated as a
     * content section.
     */
    private void goToSelectedMenuOption(Section section){
        if (section.getId().equalsIgnoreCase(mContext.getResources().getString(R.string.home_id))) {
            // Editorial
            Log.d(TAG, "pulsado HOME");
            // Home returns to the previous screen with the GO_BACK result instead of opening a new
            // one.
            mView.goBack(ContentDetailActivity.GO_BACK);
        } else if (section.getId().equalsIgnoreCase(mContext.getResources().getString(R.string.config_id))) {
            // Configuración
            Log.d(TAG, "pulsado CONFIG");
            NavigationHelper.getInstance().navigateToConfig(mContext, true);
        } else if (section.getId().equalsIgnoreCase(mContext.getResources().getString(R.string.opinion_id))) {
            // Opinión
            Log.d(TAG, "pulsado OPINION");
            NavigationHelper.getInstance().navigateToContact(mContext, true);
        } else if (section.getId()
                .equalsIgnoreCase(mContext.getResources().getString(R.string.sports_results_id))) {
            // Resultados Deportivos
            Log.d(TAG, "pulsado sports");
            // No navigation happens when the current context is already the sports results screen,
            // which prevents stacking a second copy of it.
            if (!(mContext instanceof SportsDetailsActivity)) {
                NavigationHelper.getInstance().navigateToSportsDetails(mContext, true);
            }
        } else if (section.getId()
                .equalsIgnoreCase(mContext.getResources().getString(R.string.weather_id))) {

            Log.d(TAG, "pulsado weather");
            // Same rule for the weather screen: it opens with the main weather URL only when it is
            // not already showing.
            if (!(mContext instanceof WeatherWebViewActivity)) {
                NavigationHelper.getInstance()
                        .navigateToWeatherWebViewContent(mContext,
                                APIGlobals.URL_WEATHER_MAIN, true);
            }
        } else if (section.getId()
                .equalsIgnoreCase(mContext.getResources().getString(R.string.traffic_id))) {

            Log.d(TAG, "pulsado traffic");
            if (section.getId().equalsIgnoreCase(
                    mContext.getResources().getString(R.string.traffic_id))) {
                NavigationHelper.getInstance().navigateToSimpleWebView(mContext, true,
                        APIGlobals.URL_TRAFFIC, section.getId());
            }
        } else if (section.getId().equalsIgnoreCase(
                mContext.getResources().getString(R.string.leisure_id))) {
            Log.d(TAG, "pulsado leisure_id");
            if (section.getId().equalsIgnoreCase(
                    mContext.getResources().getString(R.string.leisure_id))) {
                NavigationHelper.getInstance().navigateToSimpleWebView(mContext, true,
                        APIGlobals.URL_LEISURE, section.getId());
            }
        } else if (section.getId().equalsIgnoreCase(
                mContext.getResources().getString(R.string.multimedia_id))) {
            Log.d(TAG, "pulsado multimedia_id");
            if (section.getId().equalsIgnoreCase(
                    mContext.getResources().getString(R.string.multimedia_id))) {
                NavigationHelper.getInstance()
                        .navigateToAlaCarta(mContext, true,
                                mContext.getResources()
                                        .getString(R.string.multimedia_title),
                                section.getId());
            }
        } else {
            Log.d(TAG, "pulsado seccion: " + section.getId());
            Log.d(TAG, "pulsado mView.getIdSection: " + mView.getIdSection());
            // From a detail activity, the detail screen is closed first and then the section's
            // list is opened.
            if (mContext instanceof ContentDetailActivity) {
                mView.goBack(ContentDetailActivity.GO_BACK);
            }
            NavigationHelper.getInstance().navigateToContentActivityBySection(mContext, section);
        }
    }


    /**
     * Carga la siguiente página de noticias relacionadas
     */
    @Override
    public void loadMoreReletedItems(String id) {
        // Pages are only requested while below the known total. With 3 total pages, successive
        // calls request pages 2 and 3, and later calls do nothing. isMoreRelated makes the
        // incoming page get appended.
        if (mCurrentPageRelated < mTotalPagesRelated) {
            isMoreRelated = true;
            mCurrentPageRelated++;
            ContentRepository.getRelatedNews(mContext, id, mCurrentPageRelated, RELATED_NEWS_SIZE);
        }

    }

    /**
     * Carga las primeras noticias relacionadas
     */
    @Override
    public void loadRelatedItems(String id) {
        // Requests the page held in mCurrentPageRelated, which is 1 until loadMoreReletedItems has
        // advanced it.
        ContentRepository.getRelatedNews(mContext, id,mCurrentPageRelated, RELATED_NEWS_SIZE);
    }

    /**
     * Carga las primeras noticias por otras secciones
     */
    @Override
    public void loadOtherNewsItems(){
        // First request for the other-news list, in the configured language.
        ContentRepository.getOtherNews(mContext,mCurrentPageOtherNews,OTHER_NEWS_SIZE,lang);
    }

    @Override
    public void loadMoreOtherNews() {

        if (mCurrentPageOtherNews < mTotalPagesOtherNews) {
            isMoreOtherNews = true;
            mCurrentPageOtherNews++;
            // The advanced page number is sent, and isMoreOtherNews set just above makes onEvent
            // append the result.
            ContentRepository.getOtherNews(mContext,mCurrentPageOtherNews, OTHER_NEWS_SIZE, lang);
        }

    }

    /**
     * Carga una noticia
     */
    @Override
    public void loadRelatedItem(String id) {
        // The flag is set before the request so that the Item or Error event the request produces
        // is accepted by onEvent. The progress shown here is hidden by either of those events.
        isWaitingRelatedItem = true;
        mView.showProgress();
        ContentRepository.getNew(mContext, id);
    }

    /**
     * Recibimos el item seleccionado en la lista
     */
    @Override
    public void setItem(Item selectedItem) {
        mCurrentItem = selectedItem;
    }

    /**
     * Carga el header de una noticia. En el caso de que venga el multimediadestacado, se hace la llamada
     * para que nos lo cargue. En caso de no venir se enviará una petición al resizer
     */
    @Override
    public void loadHeader() {
        // The header starts collapsed, and setHeader later supplies its image and title.
        mView.collapseHeader();

        String pathMultimediaDestacado = mCurrentItem.getMultimediaDestacadoRef();
        String endPoint = APIGlobals.API_ENDPOINT;

        if (pathMultimediaDestacado!= null) {
            // A reference on the main API host has that prefix stripped and ".json" appended, so
            // the path is relative to API_ENDPOINT.
            if (pathMultimediaDestacado.startsWith(APIGlobals.API_ENDPOINT)) {
                pathMultimediaDestacado = pathMultimediaDestacado.replaceFirst(
                        APIGlobals.API_ENDPOINT, "");
                pathMultimediaDestacado = pathMultimediaDestacado + ".json";
            } else {
                endPoint = pathMultimediaDestacado.substring(0,pathMultimediaDestacado.indexOf("/api/"));
                pathMultimediaDestacado =
                        pathMultimediaDestacado.substring(
                                pathMultimediaDestacado.indexOf("/api/") + 1)  + ".json";
            }


            // The header is set asynchronously from the listener callbacks, not when loadHeader
            // returns.
            RtveRepository.getMultimediaByPath(mContext, endPoint , pathMultimediaDestacado,
                    new MultimediaListener() {
                        @Override
                        public void onSuccess(MultimediaDto multimediaDto) {
                            if (multimediaDto != null) {
                                loadMultimedia(multimediaDto);
                            } else {
                                setImageFromResizer();
                            }
                        }

                        @Override
                        public void onError(RetrofitError retrofitError) {
                            // On a failed request, the item's own resizer image is used with its
                            // long title and no action icon. This differs from
                            // setImageFromResizer, which uses an empty title.
                            Log.d("ContentDetailPres", retrofitError.toString());
                            //Cogemos la imagen del resizer:
                            String urlImagen = ImageUtils.getResizedImageURL(mCurrentItem.getId(),
                                    APIGlobals.RESIZER_ENDPOINT, null,
                                    ImageUtils.TYPE_NEW, Utils.getScreenWidth(mContext),
                                    (Utils.getScreenWidth(mContext) * 3 / 4));


                            SpannableString spannableString =
                                    new SpannableString(mCurrentItem.getLongTitle());
                            mView.setHeader(urlImagen, spannableString, null);
                        }
                    });
        }else{
            setImageFromResizer();
        }

    }

    /**
     * Utilidad para conseguir del resizer la imagen de una noticia
     */
    private void setImageFromResizer(){
        //Cargamos la url de resizer
        String resizedImageURL =  ImageUtils.getResizedImageURL(mCurrentItem.getId(),
                APIGlobals.RESIZER_ENDPOINT, null, ImageUtils.TYPE_NEW, Utils
                        .getScreenWidth(mContext),Utils
                        .getScreenWidth(mContext) * 3 / 4);

        SpannableString spannableString =
                new SpannableString("");
        mView.setHeader(resizedImageURL, spannableString, null);
    }

    /**
     * The resizer image type depends on the content type, defaulting to TYPE_NEW for a null or
     * unknown type. The action icon stays null for images and unknown types, so no play icon is
     * shown.
     */
    private void loadMultimedia(MultimediaDto multimediaDto){

        // Kept in a field because the click handler installed by showMultimedia reads it later to
        // build the Video or Audio to play.
        mMultimediaDestacado = multimediaDto;

        Integer actionIcon = null;
        // Tipo de imagen pedida al resizer según el contenido
        int tipo = ImageUtils.TYPE_NEW;

        // The content type is matched exactly against "imagen", "audio" and "video". Only audio
        // and video get an action icon.
        if (mMultimediaDestacado.getContentType()!= null && mMultimediaDestacado.getContentType().equals("imagen")){
            tipo =  ImageUtils.TYPE_IMAGE;
        }else if (mMultimediaDestacado.getContentType()!= null && mMultimediaDestacado.getContentType().equals("audio")){
            tipo =  ImageUtils.TYPE_AUDIO;
            actionIcon = R.mipmap.ic_audio_type;
        }else if (mMultimediaDestacado.getContentType()!= null && mMultimediaDestacado.getContentType().equals("video")){
            tipo =  ImageUtils.TYPE_VIDEO;
            actionIcon = R.mipmap.ic_video_type;
        }



        // The resizer is asked for the multimedia's own image, not the news item's, at the same
        // 4:3 size as the fallback. The resulting URL is stored as the image SEO, which becomes
        // the video thumbnail on click.
        String resizedImageURL =  ImageUtils.getResizedImageURL(mMultimediaDestacado.getId(),
                APIGlobals.RESIZER_ENDPOINT, null, tipo, Utils
                        .getScreenWidth(mContext),Utils
                        .getScreenWidth(mContext) * 3 / 4);

        mMultimediaDestacado.setImageSeo(resizedImageURL);

        String sign = null;

        // The sign field is preferred, and firma is used only when sign is null.
        if (mMultimediaDestacado.getSign()!=null){
            sign = mMultimediaDestacado.getSign();
        }else if (mMultimediaDestacado.getFirma()!=null){
            sign = mMultimediaDestacado.getFirma();
        }

        // A caption that is null or only whitespace falls back to the title, and a null title
        // becomes an empty string so that the concatenation below never yields "null".
        String shortTitle = mMultimediaDestacado.getFoot();
        //Si no está el pie usamos el título:
        if (shortTitle == null || shortTitle.trim().isEmpty()){
            shortTitle = mMultimediaDestacado.getTitle();
        }



        if (shortTitle == null){
            shortTitle = "";
        }

        SpannableString spannableString = null;
        if (sign!= null){
            // The sign is upper-cased and separated from the title by three spaces.
            shortTitle = shortTitle + "   " + sign.toUpperCase();

            spannableString = new SpannableString(shortTitle);

            // The split point falls on the last space before the sign. For example, "Foto" + "   "
            // + "XY" has length 9, so the index is 9 - 2 - 1 = 6. The title style covers
            // characters 0 to 6, and the sign style covers " XY".
            int indiceCambio = spannableString.length() - sign.length() - 1; //el espacio en blanco

            TextAppearanceSpan span = new TextAppearanceSpan(mContext, R.style
                    .NewTitle);

            TextAppearanceSpan span2 = new TextAppearanceSpan(mContext, R.style
                    .NewSign);

            spannableString.setSpan(span, 0, indiceCambio,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(span2,indiceCambio, spannableString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else{
            spannableString =
                    new SpannableString(shortTitle);
        }

        // When there is no sign, the caption is passed unstyled.
        mView.setHeader(resizedImageURL, spannableString, actionIcon);


    }


    /**
     * Comparte una noticia
     */
    @Override
    public void share(Item item) {
        // A null item is ignored, so no share dialog opens.
        if (item != null){
            NavigationHelper.getInstance().showShareDialog(mContext,item);
        }
    }


    /**
     * Pinta la imagen multimedia asociada a la miniaturizacion de un vídeo o audio de una noticia
     */
    @Override
    public void showMultimedia(final View view, int idRecursoImagen) {
        // The view is made visible, and an image resource is set only when it is an ImageView.
        view.setVisibility(View.VISIBLE);
        if (view instanceof ImageView){
            ((ImageView) view).setImageResource(idRecursoImagen);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The click reads the featured multimedia stored by loadMultimedia. A video gets
                // its id, titles and resizer thumbnail, while an audio gets only its id. Other
                // content types do nothing.
                if (mMultimediaDestacado.getContentType().equals("video")){
                    Video video = new Video();
                    video.setId(mMultimediaDestacado.getId());
                    video.setShortTitle(mMultimediaDestacado.getShortTitle());
                    video.setLongTitle(mMultimediaDestacado.getLongTitle());
                    video.setThumbnail(mMultimediaDestacado.getImageSeo());

                    initMultimedia(video, view);
                }else if (mMultimediaDestacado.getContentType().equals("audio")){
                    Audio audio = new Audio();
                    audio.setId(mMultimediaDestacado.getId());

                    initMultimedia(audio, view);
                }

            }
        });


    }

    /**
     * Realiza las gestiones necesarias para inicializar un objeto multimedia
     */
    @Override
    public void initMultimedia(Object selectedMultimedia, View view) {
        //Siempre paramos el actual previo a cargar el nuevo
        stopCurrentMultimediaView();

        if (selectedMultimedia instanceof Audio){
            mOldMultumedia = view;
        }else{
            stopCurrentMultimediaView();
        }

        mView.initMultimedia(selectedMultimedia);
    }

    /**
     * Realiza las gestiones necesarias para la parada de un objeto multimedia
     */
    @Override
    public void stopMultimedia(Object selectedMultimedia) {
        mView.stopMultimedia(selectedMultimedia);
    }

    @Override
    public void stopCurrentMultimediaView() {
        // Only a MultimediaAudioView is told to stop. In that case the reference is cleared, so a
        // second call does nothing.
        if (mOldMultumedia != null && mOldMultumedia instanceof MultimediaAudioView){
            ((MultimediaAudioView)mOldMultumedia).setViewStopped();
            mOldMultumedia = null;
        }
    }

    @Override
    public View getCurrentMultimediaView() {
        return mOldMultumedia;
    }

    @Override
    public void setCurrentMultimediaView(View view) {
        mOldMultumedia = view;
    }

    /**
     * Usado para subscribir a los eventos del Bus
     */
    @Override
    public void subscribeEvents() {
        // The isRegistered checks let register and unregister be called repeatedly without double
        // registration or unregistering an instance that is not registered. Events only reach the
        // onEvent methods between these two calls.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Usado para desubscribir de los eventos del Bus
     */
    @Override
    public void unsubscribeEvents() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Setea el id de la noticia
     */
    @Override
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Devuelve el item actual
     */
    @Override
    public Item getCurrentItem() {
       // The item is read from the view rather than from mCurrentItem, which the Item event and
       // setItem update.
       return mView.getCurrentItem();
    }

}
