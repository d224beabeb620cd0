/*
 * Holds shared string constants, most of them key names, plus a base address, a path and an
 * element count; unlike the final keys, those last three can be reassigned.
 */
package es.sytenex.searchlib.utils;

public class ApiSearch {

    public static final String NUM_KEY = "num";
    public static final String QUERY_KEY = "q";
    public static final String START_KEY = "start";
    public static final String DC_DATE_KEY = "DC.date";
    public static final String DC_TITLE_KEY = "DC.title";
    public static final String DATE_KEY = "date";
    public static final String TITLE_KEY = "title";

    public static final String image_src="image_src";

    public static final String RTVE_duracion = "RTVE.duracion";
    public static final String RTVE_emission_date = "RTVE.emission_date";
    public static final String RTVE_thumb_video = "RTVE.thumb_video";

    public static final String TAGS_KEY = "tags_libres";
    public static final String TIPOLOGY_KEY = "RTVE.tipology";
    public static final String FILTER_NOTICIAS = "noticias";

    public static final String RTVE_audio = "RTVE.audio";
    public static final String RTVE_tags_libres="RTVE.tags_libres";
    public static final String DC_identifier="DC.identifier";
    public static final String DC_language="DC.language";
    public static final String medium="medium";
    /**
     * SHOW_LOADER and HIDE_LOADER each hold their own constant name as their value.
     */
    public static final String SHOW_LOADER="SHOW_LOADER";
    public static final String HIDE_LOADER="HIDE_LOADER";

    /**
     * These three fields are static but not final, so any code can change them at run time and
     * every reader in the process then sees the new value.
     */
    public static String BASE_URL = "http://sytenex.es";
    public static String PATH_URL = "buscador/GoogleJsonServlet";
    public static int NUM_ELEMENTOS = 20;


}
