package es.sytenex.rtve_news.models.api;

import com.sytenex.apiclient.model.Multimedias;

import es.sytenex.rtve_news.models.api.regions.Region;
import es.sytenex.rtve_news.models.configuration.MenuSections;
import es.sytenex.rtve_news.models.content.ContentItem;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Interface para comunicación con los endpoints de la API.
 *
 * @see APIRequester
 */
public interface APIInterface {

    /**
     * Petición para la lista de estados.
     *
     * @param path Endpoint trailer
     * @param callback callback de respuesta
     */
    @GET("/{path}")
    void getStates(@Path(value="path", encode=false) String path, Callback<States> callback);

    /**
     * Petición para la lista de secciones (para generar el menú)
     *
     * @param path Endpoint trailer
     * @param callback callback de respuesta
     */
    @GET("/{path}")
    void getSections(@Path(value="path", encode=false) String path, Callback<MenuSections> callback);

    /**
     * Petición para la lista de noticias generales.
     *
     * @param callback callback de respuesta
     */
    @GET("/noticias.json")
    void getNews(Callback<ContentItem> callback);

    /**
     * Petición para la lista de noticias generales.
     *
     * @param path Endpoint trailer
     * @param page Número de página a obtener
     * @param size Número de elementos en la página
     * @param lang Idioma del contenido
     * @param callback callback de respuesta
     */
    @GET("/{path}")
    void getNews(@Path(value="path", encode=false) String path,
                 @Query(APIGlobals.PAGE) int page,
                 @Query(APIGlobals.SIZE) int size,
                 @Query(APIGlobals.LANG) String lang,
                 Callback<ContentItem> callback);

    /**
     * Petición para la lista de noticias relacionadas.
     *
     * @param path Endpoint trailer que define la noticia padre
     * @param page Número de página a obtener
     * @param size Número de elementos en la página
     * @param callback callback de respuesta
     */
    @GET("/{path}")
    void getRelatedNews(@Path(value="path", encode=false) String path,
                        @Query(APIGlobals.PAGE) int page,
                        @Query(APIGlobals.SIZE) int size,
                        Callback<ContentItem> callback);

    /**
     * Petición para una noticia en particular.
     *
     * @param path Endpoint trailer
     * @param callback callback de respuesta
     */
    @GET("/{path}")
    void getNew(@Path(value="path", encode=false) String path,
                Callback<ContentItem> callback);

    /**
     * Petición para las noticias de una sección en particular.
     *
     * @param path Endpoint trailer que define la sección
     * @param page Número de página a obtener
     * @param size Número de elementos en la página
     * @param lang Idioma del contenido
     * @param callback callback de respuesta
     */
    @GET("/{path}")
    void getNewsFromSection(@Path(value="path", encode=false) String path,
                            @Query(APIGlobals.PAGE) int page,
                            @Query(APIGlobals.SIZE) int size,
                            @Query(APIGlobals.LANG) String lang,
                            Callback<ContentItem> callback);

    /**
     * Petición para las noticias de una sección en particular.
     *
     * @param path Endpoint trailer que define la sección
     * @param page Número de página a obtener
     * @param size Número de elementos en la página
     * @param lang Idioma del contenido
     * @return ContentItem con las noticias
     */
    @GET("/{path}")
    ContentItem getNewsFromSection(@Path(value="path", encode=false) String path,
                                   @Query(APIGlobals.PAGE) int page,
                                   @Query(APIGlobals.SIZE) int size,
                                   @Query(APIGlobals.LANG) String lang);

    /**
     * Petición las noticias de una sección en particular.
     *
     * @param path Endpoint trailer que define la sección
     * @param callback callback de respuesta
     */
    @GET("/{path}")
    void getNewsFromSection(@Path(value="path", encode=false) String path,
                            Callback<ContentItem> callback);


    /**
     * Petición para los multimedias de una sección.
     *
     * @param path Endpoint trailer
     * @param page Número de página a obtener
     * @param size Número de elementos en la página
     * @param lang Idioma del contenido
     * @param callback callback de respuesta
     */
    @GET("/{path}")
    public void getMultimediasFromSection(@Path(value="path", encode=false) String path,
                         @Query(APIGlobals.PAGE) int page,
                         @Query(APIGlobals.SIZE) int size,
                         @Query(APIGlobals.LANG) String lang,
                         Callback<Multimedias> callback);

    /**
     * Every path parameter in this interface uses encode=false, so the slashes in trailers such as
     * "tematicas/123/noticias.json" are kept rather than escaped. The methods that take a Callback
     * are asynchronous. The getNewsFromSection overload that returns ContentItem runs on the
     * calling thread, so it must not be called from the Android main thread. This method takes its
     * trailer verbatim instead of one built by APIGlobals, and its response is parsed as
     * ContentItem.Page rather than ContentItem.
     */
    @GET("/{path}")
    public void getMultimediaAorV(@Path(value = "path", encode = false) String path,
                                  Callback<ContentItem.Page> callback);

    /**
     * comunidadId is sent as the query parameter "comunidadId" and lang as "lang", after the path
     * trailer. Unlike the news requests, this one has no page or size parameters. The result is
     * parsed into Region.
     */
    @GET("/{path}")
    public void getRegions(@Path(value="path", encode=false) String path,
                        @Query(APIGlobals.KEY_COMUNIDAD_ID) String comunidadId,
                        @Query(APIGlobals.LANG) String lang,
                        Callback<Region> callback);
}
