package es.sytenex.rtve_news.models.api;

import java.util.List;

/**
 * Clase que define constantes y endpoints usados en la comunicación con la API.
 *
 * @see APIRequester
 */
public abstract class APIGlobals {

    /**
     * Null until assigned at runtime, so readers must check for null before iterating.
     */
    public static List<AppConfiguration.Section> SECTIONS = null;

    /*
    Tokens para obtener de los endpoints.
     */
    public static final String PAGE = "page";
    public static final String SIZE = "size";
    public static final String LANG = "lang";

    /**
     * These fields are not final, so the base URLs can be replaced at runtime and every read sees
     * the latest value.
     */
    public static String ZTNR_ENDPOINT = "http://pre.broadcaster.example";
    public static String API_ENDPOINT = "http://pre.broadcaster.example/api";
    public static String RESIZER_ENDPOINT = "http://pre.broadcaster.example";

    /**
     * Empty until assigned at runtime; callers should not assume a usable URL.
     */
    public static String URL_TRAFFIC = "";
    public static String URL_WEATHER_WIDGET = "";
    public static String URL_WEATHER_MAIN = "";
    public static String URL_SR_NOW = "";
    public static String URL_SR_FINISH = "";
    public static String URL_SR_ALL = "";
    public static String URL_LEISURE = "";

    /**
     * Endpoint trailer de las noticias generales por estado.
     *
     */
    public static final String NEWS_PATH = "noticias.json";

    /*
    ID del estado.
     */
    public static String STATES_ID = "";
    public static String STATE_ID = "";
    public static String STATE_NAME = "";
    public static String STATE_UID = "";
    public static String STATE_UID_WV = "";
    /**
     * A boxed Boolean, unlike modified below, so it can also be set to null, and unboxing a null
     * throws.
     */
    public static Boolean LOCATION_ACTIVATED = false;
    public static boolean modified = false;

    /*
    Número de pestañas mínimas en la aplicación.
     */
    public static int NUM_OF_TABS = 3;
    public static final int NUM_OF_TABS_A_LA_CARTA = 2;
    /**
     * APIRequester checks whether the lowercased endpoint URL contains this text to decide which
     * HTTP client to use.
     */
    public static final String URL_HEADINFO_CONTENT = "broadcaster.example";

    public static final String KEY_ID_CUIDAD = "idCiudad";
    public static final String KEY_CITY_FAV = "idFavorita";
    public static final String KEY_LOCALE = "locale";
    public static final String KEY_ID_FAV_WIDGET = "idFavorito";
    public static final String KEY_LEASURE_CITY = "leasure_city";
    public static final String KEY_SHAREPREF_RTVE_NEWS = "RTVE_NEWS";
    public static final String KEY_LANG = "langApp";
    public static final String KEY_COMUNIDAD_ID = "comunidadId";

    public static final String MULTIMEDIA_VIDEOS = "multimedia_videos";
    public static final String MULTIMEDIA_AUDIOS = "multimedia_audios";

    public static String KEY_URL_TRAFFI = "KEY_URL_TRAFFI";
    public static String KEY_URL_WEATHER_WIDGET = "KEY_URL_WEATHER_WIDGET";
    public static String KEY_URL_WEATHER_MAIN = "KEY_URL_WEATHER_MAIN";
    public static String KEY_URL_SR_NOW = "KEY_URL_SR_NOW";
    public static String KEY_URL_SR_FIN = "KEY_URL_SR_FIN";
    public static String KEY_URL_SR_ALL = "KEY_URL_SR_ALL";
    public static String KEY_URL_LEISUR = "KEY_URL_LEISUR";
    public static String KEY_STATES_ID = "KEY_STATES_ID";
    public static String KEY_API_ENDPOINT = "KEY_API_ENDPOINT";
    public static String KEY_RESIZER_ENDPOINT = "KEY_RESIZER_ENDPOINT";
    public static String KEY_ZTNR_ENDPOINT = "KEY_ZTNR_ENDPOINT";


    /**
     * Endpoint trailer para obtener las noticias por sección.
     *
     * @param sectionId ID de la sección
     */
    public static String getSectionNewsPath(String sectionId) {
        // Concatenates the id as given, so "123" gives "tematicas/123/noticias.json" and a null id
        // gives "tematicas/null/noticias.json".
        StringBuilder builder = new StringBuilder("tematicas/" + sectionId + "/noticias.json");
        return builder.toString();
    }

    public static String getStateNewsPath() {
        // Reads STATE_ID at call time, so the path follows whichever state was selected most
        // recently.
        StringBuilder builder = new StringBuilder("tematicas/" + APIGlobals.STATE_ID + "/noticias.json");
        return builder.toString();
    }

    public static String getStatesPath() {
        // Uses STATES_ID, the parent of all states, whereas getSectionsPath() uses STATE_ID for
        // the current state's children.
        StringBuilder builder = new StringBuilder("tematicas/" + APIGlobals.STATES_ID + "/hijos.json");
        return builder.toString();
    }

    public static String getSectionsPath() {
        StringBuilder builder = new StringBuilder("tematicas/" + APIGlobals.STATE_ID + "/hijos.json");
        return builder.toString();
    }

    public static String getSectionsPath(String id) {
        StringBuilder builder = new StringBuilder("tematicas/" + id + "/hijos.json");
        return builder.toString();
    }

    /**
     * Endpoint trailer para obtener la lista de multimedia de una sección.
     *
     * @param sectionId ID de la sección
     */
    public static String getSectionMultimediasPath(String sectionId) {
        StringBuilder builder = new StringBuilder("tematicas/" + sectionId + "/multimedias.json");
        return builder.toString();
    }

    /**
     * Endpoint trailer para obtener las noticias relacionadas.
     *
     * @param id ID de la noticia
     * @return path trailer para el enpoint
     */
    public static String getRelatedNewsPath(String id) {
        // For id "42" this gives "noticias/42/noticias/relacionados.json".
        StringBuilder builder = new StringBuilder("noticias/" + id + "/noticias/relacionados.json");
        return builder.toString();
    }

    /**
     * Endpoint trailer para obtener una noticia con su ID.
     *
     * @param id ID de la noticia
     * @return path trailer para el enpoint
     */
    public static String getNewPath(String id) {
        StringBuilder builder = new StringBuilder("noticias/" + id + ".json");
        return builder.toString();
    }

}
