package es.sytenex.rtve_news.models.api;

import android.content.Context;
import android.util.Log;

import com.sytenex.apiclient.model.Multimedias;
import com.squareup.okhttp.OkHttpClient;

import es.sytenex.headinfolib.impl.HeadInfoHttpClient;
import es.sytenex.headinfolib.interceptors.UserAgentInterceptor;
import es.sytenex.headinfolib.interfaces.RtveHttpClient;
import es.sytenex.rtve_news.models.api.regions.Region;
import es.sytenex.rtve_news.models.configuration.MenuSections;
import es.sytenex.rtve_news.models.content.ContentItem;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.client.OkClient;

/**
 * Clase que gestiona las peticiones a la API.
 *
 * @see APIInterface
 * @see Callback
 */
public class APIRequester {

    /**
     * Endpoint para las peticiones.
     *
     */
    private RTVEEndpoint endpoint;
    private RestAdapter adapter;
    private APIInterface apiIface;
    /**
     * Builds the shared instance against RTVEEndpoint. The head-info client, with its user-agent
     * interceptor, is used only when the endpoint URL contains URL_HEADINFO_CONTENT.
     */
    private APIRequester(Context context) {
        endpoint = new RTVEEndpoint();
        RtveHttpClient client = new HeadInfoHttpClient(context, new UserAgentInterceptor());

        OkHttpClient okHttpClient = null;
        if (endpoint.getUrl().toLowerCase().contains(APIGlobals.URL_HEADINFO_CONTENT)) {
            okHttpClient = client.getHttpClient();
        } else {
            okHttpClient = new OkHttpClient();
        }

        // FULL log level writes every request and response, including headers and bodies, to
        // logcat under the tag "RETROFIT".
        RestAdapter.Builder builder = new RestAdapter.Builder()
                .setEndpoint(endpoint)
                .setClient(new OkClient(okHttpClient))
                .setLogLevel(RestAdapter.LogLevel.FULL).setLog(new RestAdapter.Log() {
                    @Override
                    public void log(String message) {
                        Log.i("RETROFIT", message);
                    }
                });
        adapter = builder.build();
        apiIface = adapter.create(APIInterface.class);
    }

    private static APIRequester instance = null;

    /**
     * Lazily created singleton. Only the first caller's context is used, and later contexts are
     * ignored.
     */
    public static synchronized APIRequester getInstance(Context context)
    {
        if (instance == null)
            instance = new APIRequester(context);

        return instance;
    }

    /**
     * Same setup as the singleton, but the client is chosen by matching the given endpoint string,
     * which must not be null.
     */
    private APIRequester(Context context, String endpoint) {
        final RtveHttpClient client = new HeadInfoHttpClient(context, new UserAgentInterceptor());
        OkHttpClient okHttpClient = null;
        if (endpoint.toLowerCase().contains(APIGlobals.URL_HEADINFO_CONTENT)) {
            okHttpClient = client.getHttpClient();
        } else {
            okHttpClient = new OkHttpClient();
        }

        RestAdapter.Builder builder = new RestAdapter.Builder()
                .setEndpoint(endpoint)
                .setClient(new OkClient (okHttpClient))
                .setLogLevel(RestAdapter.LogLevel.FULL).setLog(new RestAdapter.Log() {
                    @Override
                    public void log(String message) {
                        Log.i("RETROFIT", message);
                    }
                });
        adapter = builder.build();

        apiIface = adapter.create(APIInterface.class);
    }

    /**
     * Never cached: every call builds a new adapter and HTTP client and leaves the singleton
     * untouched.
     */
    public static synchronized APIRequester getInstance(Context context, String endpoint)
    {
        return new APIRequester(context, endpoint);
    }

    /**
     * Petición para la lista de estados.
     *
     * @param callback callback con la solución a la petición
     */
    public void getStates(Callback<States> callback) {
        // The path is built from STATES_ID at call time.
        apiIface.getStates(APIGlobals.getStatesPath(), callback);
    }

    /**
     * Petición para para obtener la lista de secciones.
     *
     * @param callback callback con la solución a la petición
     */
    public void getSections(Callback<MenuSections> callback) {
        apiIface.getSections(APIGlobals.getSectionsPath(), callback);
    }

    public void getSections(String id, Callback<MenuSections> callback) {
        apiIface.getSections(APIGlobals.getSectionsPath(id), callback);
    }

    /**
     * Petición para para obtener noticias generales.
     *
     * @param callback callback con la solución a la petición
     */
    public void getNews(Callback<ContentItem> callback) {
        // Uses the fixed "noticias.json" path with no paging or language.
        apiIface.getNews(callback);
    }

    /**
     * Petición para las noticias generales con paginación.
     *
     * @param page Número de página a obtener
     * @param size Número de elementos en la página
     * @param callback callback con la solución a la petición
     */
    public void getNews(int page, int size, String lang, Callback<ContentItem> callback) {
        // The path comes from the current STATE_ID, so the result changes if the state changes
        // between calls.
        apiIface.getNews(APIGlobals.getStateNewsPath(), page, size, lang, callback);
    }

    /**
     * Petición para los relacionados de una noticia con paginación.
     *
     * @param id ID de la noticia.
     * @param page Número de página a obtener
     * @param size Número de elementos en la página
     * @param callback callback con la solución a la petición
     */
    public void getRelatedNews(String id, int page, int size, Callback<ContentItem> callback) {
        apiIface.getRelatedNews(APIGlobals.getRelatedNewsPath(id), page, size, callback);
    }

    /**
     * Petición para una noticia en particular.
     *
     * @param id ID de la noticia.
     * @param callback callback con la solución a la petición
     */
    public void getNew(String id, Callback<ContentItem> callback) {
        apiIface.getNew(APIGlobals.getNewPath(id), callback);
    }

    /**
     * Petición para las noticias de una sección en particular.
     *
     * @param id ID de la sección.
     * @param page Número de página a obtener
     * @param size Número de elementos en la página
     * @param lang Idioma del contenido
     * @param callback callback con la solución a la petición
     */
    public void getNewsFromSection(String id, int page, int size, String lang, Callback<ContentItem> callback) {
        apiIface.getNewsFromSection(APIGlobals.getSectionNewsPath(id), page, size, lang, callback);
    }

    /**
     * Petición para las noticias de una sección en particular.
     *
     * @param id ID de la sección.
     * @param page Número de página a obtener
     * @param size Número de elementos en la página
     * @param lang Idioma del contenido
     * @return ContentItem con las noticias
     */
    public ContentItem getNewsFromSection(String id, int page, int size, String lang) {
        // Synchronous, so it blocks the calling thread until the response is parsed.
        return apiIface.getNewsFromSection(APIGlobals.getSectionNewsPath(id), page, size, lang);
    }

    /**
     * Petición para los multimedias de una sección en particular.
     *
     * @param id ID de la sección.
     * @param page Número de página a obtener
     * @param size Número de elementos en la página
     * @param lang Idioma del contenido
     * @param callback callback con la solución a la petición
     */
    public void getMultimediasFromSection(String id, int page, int size, String lang, Callback<Multimedias> callback) {
        apiIface.getMultimediasFromSection(APIGlobals.getSectionMultimediasPath(id), page, size, lang, callback);
    }

    /**
     * The path is sent unchanged apart from the URL's own slashes, so callers must pass a trailer
     * relative to the endpoint.
     */
    public void getMultimediasAorV(String path, Callback<ContentItem.Page> callback) {
        apiIface.getMultimediaAorV(path, callback);
    }

    public void getRegions(String path, String comunidadId, String lang, Callback<Region> callback) {
            apiIface.getRegions(path, comunidadId, lang, callback);
    }
}
