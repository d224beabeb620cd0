/*
 * Declares the Retrofit GET calls whose replies are read as Result, where RES holds an array of R;
 * Repository tries these first for each search. The path argument goes into "/{path}" unencoded,
 * so a caller can pass either a bare path or one with a prebuilt query string. The other arguments
 * are appended as q, num, start, tags_libres and tipology query parameters.
 */
package es.sytenex.searchlib.data;

import es.sytenex.searchlib.models.Result;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface SearchRequest {

    @GET("/{path}")
    void getRequestByPath(@Path(value = "path", encode = false) String path, Callback<Result> searchCallback);

    @GET("/{path}")
    void getRequestFromParams(@Path(value = "path", encode = false) String path, @Query("q") String queryParam,
                              @Query("num") int numParam, @Query("start") int startParam,
                              Callback<Result> searchCallback);

    @GET("/{path}")
    void getRequestFromParams(@Path(value = "path", encode = false) String path, @Query("q") String queryParam,
                              @Query("num") int numParam, @Query("start") int startParam,
                              @Query("tags_libres") String tagsLibres,
                              Callback<Result> searchCallback);

    /**
     * num and start are primitives and are always sent, even as 0; only the String parameters can
     * be left out by passing null.
     */
    @GET("/{path}")
    void getRequestByTipology(@Path(value = "path", encode = false) String path, @Query("q") String queryParam,
                              @Query("num") int numParam, @Query("start") int startParam,
                              @Query("RTVE.tipology") String tipology, @Query("tags_libres") String tagsLibres,
                              Callback<Result> searchCallback);

    @GET("/{path}")
    void getRequestByTipology(@Path(value = "path", encode = false) String path, @Query("q") String queryParam,
                              @Query("num") int numParam, @Query("start") int startParam,
                              @Query("RTVE.tipology") String tipology,
                              Callback<Result> searchCallback);
}
