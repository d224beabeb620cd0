/*
 * Starts content requests through the APIRequester singleton and reports the outcome by posting an
 * object on the default EventBus, rather than returning it; getNewsSynchronously is the one method
 * that returns its result directly. Subscribers tell results apart by the class of the posted
 * object: a ContentItem, a Page, a Multimedias, a view Item, or a RelatedItem tagged as related or
 * other news. On failure most methods check whether the Retrofit error is a network error. If so,
 * they post a NetworkProblemDialog whose retry calls the same method again with the same
 * arguments; otherwise they post an Error object.
 */
package es.sytenex.rtve_news.models.content;

import android.content.Context;

import com.sytenex.apiclient.model.Multimedias;

import de.greenrobot.event.EventBus;

import es.sytenex.rtve_news.dialogs.NetworkDialogCallback;
import es.sytenex.rtve_news.dialogs.NetworkProblemDialog;
import es.sytenex.rtve_news.models.api.APIRequester;
import es.sytenex.rtve_news.models.api.AppConfiguration;
import es.sytenex.rtve_news.models.api.ConfigurationRepository;
import es.sytenex.rtve_news.models.api.LocalConfiguration;
import es.sytenex.rtve_news.models.managers.APIItemManager;
import es.sytenex.rtve_news.models.view.Item;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Clase encargada de obtener el contenido tanto de zonas (listados) como de una noticia en concreto.
 */
public class ContentRepository {

    /**
     * Invoca al metodo correspondiente de APIRequester para obtener las noticias.
     *
     * @param context   contexto
     * @param idSection id de la sección
     * @param page      número de página que se carga
     * @param size      tamaño de zona
     */
    public static void getNews(final Context context, final String idSection,
                               final int page, final int size, final String lang) {
        // Posts the parsed ContentItem as it is. Unlike getNew, this method does not check the
        // page or the number of items.
        APIRequester.getInstance(context).getNewsFromSection(idSection, page, size, lang,
                new Callback<es.sytenex.rtve_news.models.content.ContentItem>() {
                    @Override
                    public void success(es.sytenex.rtve_news.models.content.ContentItem
                                                contentItem,
                                        Response response) {
                        EventBus.getDefault().post(contentItem);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // An empty ContentItem, whose page is null, goes out before the error
                        // branch. A subscriber waiting for a ContentItem therefore still receives
                        // one on failure, and it must check getPage() for null.
                        EventBus.getDefault().post(new es.sytenex.rtve_news.models.content.ContentItem());

                        // Only network-kind errors offer a retry. HTTP, conversion and unexpected
                        // errors fall to the else branch and post an Error.
                        if (error.getKind().equals(RetrofitError.Kind.NETWORK)) {
                            // The dialog is posted here, not shown, so a subscriber that owns a
                            // screen must display it. onCloseClicked does nothing.
                            // onTryAgainClicked runs this method again with the captured
                            // arguments, which is why the parameters are declared final.
                            es.sytenex.rtve_news.dialogs.NetworkProblemDialog dialog =
                                    es.sytenex.rtve_news.dialogs.
                                            NetworkProblemDialog.
                                            newInstance(new NetworkDialogCallback() {
                                                @Override
                                                public void onCloseClicked() {
                                                }

                                                @Override
                                                public void onTryAgainClicked() {
                                                    ContentRepository.getNews(context,
                                                            idSection, page, size, lang);
                                                }
                                            });
                            EventBus.getDefault().post(dialog);
                        } else {
                            // The Error instance is posted as an event and not thrown, so nothing
                            // unwinds the caller's stack.
                            EventBus.getDefault().post(new Error());
                        }
                    }
                });
    }

    /**
     * Invoca al metodo correspondiente de APIRequester para obtener las noticias sin comprobación de conectividad.
     *
     * @param context contexto
     */
    public static void getNews(Context context) {
        // This overload has no retry dialog: every failure, network or not, posts an Error.
        APIRequester.getInstance(context).getNews(new Callback<es.sytenex.rtve_news.models.content.ContentItem>() {
            @Override
            public void success(es.sytenex.rtve_news.models.content.ContentItem contentItem,
                                Response response) {
                EventBus.getDefault().post(contentItem);
            }

            @Override
            public void failure(RetrofitError error) {
                EventBus.getDefault().post(new Error());
            }
        });
    }

    /**
     * Invoca al metodo correspondiente de APIRequester para obtener las noticias.
     *
     * @param context contexto
     * @param page    número de página que se carga
     * @param size    tamaño de zona
     */
    public static void getNews(Context context, int page, int size, String lang) {
        // Makes the same request as getOtherNews, but the result goes out as a bare ContentItem
        // rather than a RelatedItem. Failures post only an Error, with no dialog.
        APIRequester.getInstance(context).getNews(page, size, lang,
                new Callback<es.sytenex.rtve_news.models.content.ContentItem>() {
                    @Override
                    public void success(es.sytenex.rtve_news.models.content.ContentItem
                                                contentItem,
                                        Response response) {
                        EventBus.getDefault().post(contentItem);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        EventBus.getDefault().post(new Error());
                    }
                });
    }

    /**
     * Returns the response from the APIRequester overload that takes no callback, on the calling
     * thread, and posts nothing. Errors reach the caller in whatever form that overload reports
     * them.
     */
    public static es.sytenex.rtve_news.models.content.ContentItem getNewsSynchronously(Context context, String idSection, int page, int size, String lang) {
        return APIRequester.getInstance(context).getNewsFromSection(idSection, page, size, lang);
    }

    /**
     * Invoca al metodo correspondiente de APIRequester para obtener la información
     * específica sobre una noticia.
     *
     * @param context contexto
     * @param idNew identificador de la noticia
     */
    public static void getNew(final Context context, final String idNew) {
        APIRequester.getInstance(context).getNew(idNew,
                new Callback<es.sytenex.rtve_news.models.content.ContentItem>() {
                    @Override
                    public void success(es.sytenex.rtve_news.models.content.ContentItem contentItem,
                                        Response response) {
                        // A response with no page or no item posts an Error, as a failure does.
                        if (contentItem.getPage() == null || contentItem.getPage().getItems().isEmpty()) {
                            EventBus.getDefault().post(new Error());
                            return;
                        }
                        // Only the first item is kept and any further items are dropped.
                        // Subscribers receive the converted view Item, not the raw entry.
                        Item item = APIItemManager.convertToItem(contentItem.
                                getPage().
                                getItems().
                                get(0));
                        EventBus.getDefault().post(item);
                    }

                    @Override
                    public void failure(final RetrofitError error) {
                        // Unlike getNews with a section, no empty ContentItem is posted first. On
                        // failure a subscriber sees only a dialog or an Error.
                        if (error.getKind().equals(RetrofitError.Kind.NETWORK)) {
                            es.sytenex.rtve_news.dialogs.NetworkProblemDialog dialog =
                                    es.sytenex.rtve_news.dialogs.
                                            NetworkProblemDialog.
                                            newInstance(new NetworkDialogCallback() {
                                                @Override
                                                public void onCloseClicked() {
                                                }

                                                @Override
                                                public void onTryAgainClicked() {
                                                    ContentRepository.getNew(context, idNew);
                                                }
                                            });
                            EventBus.getDefault().post(dialog);
                        } else {
                            EventBus.getDefault().post(new Error());
                        }
                    }
                });
    }

    /**
     * Invoca al metodo correspondiente de APIRequester para obtener las noticias relacionadas.
     *
     * @param context contexto
     * @param url     referencia para hacer la petición
     * @param page    número de página que se carga
     * @param size    tamaño de zona
     */
    public static void getRelatedNews(final Context context, final String url,
                                      final int page, final int size) {
        APIRequester.getInstance(context).getRelatedNews(url, page, size,
                new Callback<es.sytenex.rtve_news.models.content.ContentItem>() {
                    @Override
                    public void success(es.sytenex.rtve_news.models.content.ContentItem
                                                contentItem, Response response) {
                        // Wrapping the response in RelatedItem keeps it apart from plain
                        // ContentItem posts, because EventBus delivers by event class. The
                        // RELATED_NEWS tag lets the subscriber tell it from OTHER_NEWS results.
                        RelatedItem related = new RelatedItem(contentItem,
                                RelatedItem.RELATED_NEWS);
                        EventBus.getDefault().post(related);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (error.getKind().equals(RetrofitError.Kind.NETWORK)) {
                            es.sytenex.rtve_news.dialogs.NetworkProblemDialog dialog =
                                    es.sytenex.rtve_news.dialogs.
                                            NetworkProblemDialog.
                                            newInstance(new NetworkDialogCallback() {
                                                @Override
                                                public void onCloseClicked() {
                                                }

                                                @Override
                                                public void onTryAgainClicked() {
                                                    ContentRepository.getRelatedNews(context,
                                                            url,
                                                            page,
                                                            size);
                                                }
                                            });
                            EventBus.getDefault().post(dialog);
                        } else {
                            EventBus.getDefault().post(new Error());
                        }
                    }
                });
    }

    /**
     * Invoca al metodo correspondiente de APIRequester para obtener otras noticias.
     *
     * @param context contexto
     * @param page    número de página que se carga
     * @param size    tamaño de zona
     */
    public static void getOtherNews(final Context context, final int page, final int size, final String lang) {
        // Uses the same APIRequester.getNews(page, size, lang) call as the four-argument getNews,
        // but wraps the response as OTHER_NEWS and offers a retry on network errors.
        APIRequester.getInstance(context).getNews(page, size, lang,
                new Callback<es.sytenex.rtve_news.models.content.ContentItem>() {
                    @Override
                    public void success(es.sytenex.rtve_news.models.content.ContentItem
                                                contentItem, Response response) {
                        es.sytenex.rtve_news.models.content.RelatedItem related = new es.sytenex.
                                rtve_news.
                                models.
                                content.
                                RelatedItem(contentItem,
                                es.sytenex.rtve_news.models.content.
                                        RelatedItem.
                                        OTHER_NEWS);
                        EventBus.getDefault().post(related);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (error.getKind().equals(RetrofitError.Kind.NETWORK)) {
                            es.sytenex.rtve_news.dialogs.NetworkProblemDialog dialog =
                                    es.sytenex.rtve_news.dialogs.
                                            NetworkProblemDialog.
                                            newInstance(new NetworkDialogCallback() {
                                                @Override
                                                public void onCloseClicked() {
                                                }

                                                @Override
                                                public void onTryAgainClicked() {
                                                    ContentRepository.getOtherNews(context,
                                                            page, size, lang);
                                                }
                                            });
                            EventBus.getDefault().post(dialog);
                        } else {
                            EventBus.getDefault().post(new Error());
                        }
                    }
                });
    }

    /**
     * Posts a bare ContentItem.Page rather than a ContentItem, because this callback receives the
     * Page directly. A retry passes the same url unchanged.
     */
    public static void getMultimediasAorV(final Context context, final String url) {
        APIRequester.getInstance(context).getMultimediasAorV(url,
                new Callback<es.sytenex.rtve_news.models.content.ContentItem.Page>() {
                    @Override
                    public void success(es.sytenex.rtve_news.models.content.
                                                ContentItem.Page page,
                                        Response response) {
                        EventBus.getDefault().post(page);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (error.getKind().equals(RetrofitError.Kind.NETWORK)) {
                            es.sytenex.rtve_news.dialogs.NetworkProblemDialog dialog =
                                    es.sytenex.rtve_news.dialogs.
                                            NetworkProblemDialog.
                                            newInstance(new NetworkDialogCallback() {
                                                @Override
                                                public void onCloseClicked() {
                                                }

                                                @Override
                                                public void onTryAgainClicked() {
                                                    ContentRepository.
                                                            getMultimediasAorV(context,
                                                                    url);
                                                }
                                            });
                            EventBus.getDefault().post(dialog);
                        } else {
                            EventBus.getDefault().post(new Error());
                        }
                    }
                });
    }

    /**
     * Invoca al metodo correspondiente de APIRequester para obtener los contenidos multimedia.
     *
     * @param context      contexto
     * @param idMultimedia identificador de la sección
     * @param page         número de página que se carga
     * @param size         tamaño de zona
     */
    public static void getMultimedias(final Context context, final String idMultimedia,
                                      final int page, final int size, String language) {

        //Obtengo en el objeto config local, la región actual
        LocalConfiguration localConfig = ConfigurationRepository.getLocalConfig(context);
        // getLocalConfig and getState() must both return non-null here, or this throws
        // NullPointerException before any request starts.
        String region = localConfig.getState().getUid();
        //Obtengo en el objeto config remoto, la lista de lenguas de la región
        AppConfiguration appConfig = ConfigurationRepository.getAppConfig(context);

        // This is the fallback used when the region list is null or no entry in it matches the
        // current region.
        String lang = "es"; //Por defecto.

        /*Si no hay lista de lenguas por región, se usa el idioma por defecto.
        * En otro caso, se recorren las regiones configuradas para encontrar la que coincide con la región actual
        * y usar el idioma de la zona en la llamada a la API.
        */
        if (appConfig.getAlacarta().getLanguagesByRegions() != null) {
            // The loop does not stop at the first match, so if several entries share the region
            // uid, the last one wins. For example, with entries (a, x), (b, y), (b, z) and region
            // b, lang ends as z.
            for (AppConfiguration.LanguagesByRegion langRegion : appConfig.getAlacarta().getLanguagesByRegions()) {
                if (langRegion.getUid().equals(region))
                    lang = langRegion.getLocale();
            }
        }
        // A final copy is needed because lang is reassigned above, and the anonymous callback can
        // only capture a final local.
        final String selectedLang = lang;

        APIRequester.getInstance(context).getMultimediasFromSection(idMultimedia,
                page, size, selectedLang,
                new Callback<Multimedias>() {
                    @Override
                    public void success(Multimedias multimedias,
                                        Response response) {
                        // Posts the API client's Multimedias model, which is a different class
                        // from ContentItem, so its subscribers are separate from the news
                        // subscribers.
                        EventBus.getDefault().post(multimedias);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Posts an empty ContentItem even though success posts a Multimedias. On
                        // failure, Multimedias subscribers get nothing here, while ContentItem
                        // subscribers receive one with a null page.
                        EventBus.getDefault().post(new es.sytenex.rtve_news.models.content.ContentItem());

                        if (error.getKind().equals(RetrofitError.Kind.NETWORK)) {
                            es.sytenex.rtve_news.dialogs.NetworkProblemDialog dialog =
                                    es.sytenex.rtve_news.dialogs.
                                            NetworkProblemDialog.
                                            newInstance(new NetworkDialogCallback() {
                                                @Override
                                                public void onCloseClicked() {
                                                }

                                                @Override
                                                public void onTryAgainClicked() {
                                                    ContentRepository.
                                                            getMultimedias(context,
                                                                    idMultimedia,
                                                                    page,
                                                                    size,
                                                                    selectedLang);
                                                }
                                            });
                            EventBus.getDefault().post(dialog);
                        } else {
                            EventBus.getDefault().post(new Error());
                        }
                    }
                });
    }

}
