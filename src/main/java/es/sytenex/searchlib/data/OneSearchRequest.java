/*
 * Declares the Retrofit GET calls whose replies are read as OneResult, the shape where RES holds a
 * single R; Repository uses these only after the matching SearchRequest call has failed. Every
 * method puts its whole path argument into "/{path}" without encoding it, so the path may already
 * carry a query string. The other arguments are appended as the q, num and start query parameters,
 * plus the tags_libres and tipology parameters where a method declares them.
 */
package es.sytenex.searchlib.data;

import es.sytenex.searchlib.models.OneResult;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface OneSearchRequest {

    @GET("/{path}")
    void getRequestByPath(@Path(value = "path", encode = false) String path, Callback<OneResult> searchCallback);

    @GET("/{path}")
    void getRequestFromParams(@Path(value = "path", encode = false) String path, @Query("q") String queryParam,
                              @Query("num") int numParam, @Query("start") int startParam,
                              Callback<OneResult> searchCallback);

    @GET("/{path}")
    void getRequestFromParams(@Path(value = "path", encode = false) String path, @Query("q") String queryParam,
                              @Query("num") int numParam, @Query("start") int startParam,
                              @Query("tags_libres") String tagsLibres,
                              Callback<OneResult> searchCallback);

    @GET("/{path}")
    void getRequestByTipology(@Path(value = "path", encode = false) String path, @Query("q") String queryParam,
                              @Query("num") int numParam, @Query("start") int startParam,
                              @Query("RTVE.tipology") String tipology, @Query("tags_libres") String tagsLibres,
                              Callback<OneResult> searchCallback);

    @GET("/{path}")
    void getRequestByTipology(@Path(value = "path", encode = false) String path, @Query("q") String queryParam,
                              @Query("num") int numParam, @Query("start") int startParam,
                              @Query("RTVE.tipology") String tipology,
                              Callback<OneResult> searchCallback);
}
