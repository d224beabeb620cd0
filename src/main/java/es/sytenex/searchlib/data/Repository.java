/*
 * Runs searches asynchronously against ApiSearch.BASE_URL and reports each outcome through a
 * SearchCallback. Every public method first sends its request through SearchRequest, whose Result
 * type expects RES to hold an array of R. On any failure, including a body that doesn't fit that
 * shape, the failure handler repeats the request through OneSearchRequest, whose OneResult expects
 * a single R. Only a failure of that second call reaches onSearchFailure. Each call builds its own
 * RestAdapter and OkHttpClient, so searches share no state and need no setup order.
 */
package es.sytenex.searchlib.data;

import com.squareup.okhttp.OkHttpClient;

import es.sytenex.searchlib.interfaces.SearchCallback;
import es.sytenex.searchlib.models.OneResult;
import es.sytenex.searchlib.models.Result;
import es.sytenex.searchlib.utils.ApiSearch;

import java.util.Map;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

public class Repository {

    /**
     * Builds the whole query string into the path argument, because that argument is inserted
     * unencoded and its "?" and "&" reach the URL as written.
     */
    public static void searchByPath(final String query, final Map<String, String> parameters,
                                    final SearchCallback callback) {

        // Trimming runs before the replace, so leading and trailing spaces never become "+"; a
        // null query throws NullPointerException here, before any request is sent.
        final String finalQuery = query.trim().replaceAll(" ", "+");
        SearchRequest request = getSearchRequest();

        // Example: query " news today " with the map {num=10} gives PATH_URL +
        // "?q=news+today&num=10"; extra pairs follow the map's iteration order, and values are
        // appended exactly as given.
        String pathParameter = ApiSearch.PATH_URL + "?q=" + finalQuery;
        for (String key : parameters.keySet()) {
            final String value = parameters.get(key);
            pathParameter = pathParameter + "&" + key + "=" + value;
        }

        // A non-null Result goes to onSearchSuccess with whatever getResults returns, which is
        // null when GSP, RES or R is absent; only a null body gives onSearchNoResult.
        request.getRequestByPath(pathParameter, new Callback<Result>() {
            @Override
            public void success(Result result, Response response) {
                if (result != null) {
                    callback.onSearchSuccess(result.getResults());
                }else {
                    callback.onSearchNoResult();
                }
            }
            @Override
            public void failure(RetrofitError error) {
                // The fallback gets the already trimmed, "+"-joined query and the same map, so it
                // rebuilds the identical path.
                searchByPathOne(finalQuery, parameters, callback);
            }
        });
    }

    /**
     * num and start are ints, so both are always sent, even as 0; for example, num 20 and start 40
     * add &num=20&start=40 after q.
     */
    public static void search(final String query, final int numParam, final int startParam,
                              final SearchCallback callback) {
        final String finalQuery = query.trim();
        SearchRequest request = getSearchRequest();
        request.getRequestFromParams(ApiSearch.PATH_URL, query, numParam, startParam
                , new Callback<Result>() {
                    @Override
                    public void success(Result result, Response response) {
                        if (result != null) {
                            callback.onSearchSuccess(result.getResults());
                        }else {
                            callback.onSearchNoResult();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // The trimmed query and the same num and start go to searchOne, which
                        // reads the reply as OneResult and is the only place that reports a
                        // failure for this search.
                        searchOne(finalQuery, numParam, startParam, callback);
                    }
                });
    }

    /**
     * Same as the three-argument search but also sends tags_libres; on failure it falls back to
     * the matching searchOne overload.
     */
    public static void search(final String query, final int numParam, final int startParam,
                              final String tagsLibres, final SearchCallback callback) {
        final String finalQuery = query.trim();
        SearchRequest request = getSearchRequest();
        request.getRequestFromParams(ApiSearch.PATH_URL, query, numParam, startParam, tagsLibres
                , new Callback<Result>() {
                    @Override
                    public void success(Result result, Response response) {
                        if (result != null) {
                            callback.onSearchSuccess(result.getResults());
                        }else {
                            callback.onSearchNoResult();
                        }
                    }
                    @Override
                    public void failure(RetrofitError error) {
                        searchOne(finalQuery, numParam, startParam, tagsLibres, callback);
                    }
                });
    }

    /**
     * Adds the tipology query parameter; on failure, searchByTipologyOne repeats the request and
     * reads the reply with the OneResult shape.
     */
    public static void searchByTipology(final String query, final int numParam, final int startParam,
                                        final String tipology, final SearchCallback callback) {

        final String finalQuery = query.trim();
        SearchRequest request = getSearchRequest();
        request.getRequestByTipology(ApiSearch.PATH_URL, query, numParam, startParam
                , tipology, new Callback<Result>() {
                    @Override
                    public void success(Result result, Response response) {
                        if (result != null) {
                            callback.onSearchSuccess(result.getResults());
                        }else {
                            callback.onSearchNoResult();
                        }
                    }
                    @Override
                    public void failure(RetrofitError error) {
                        // The fallback receives the trimmed query and the same tipology.
                        searchByTipologyOne(finalQuery, numParam, startParam, tipology, callback);
                    }
                });
    }

    /**
     * The arguments are passed in the order getRequestByTipology declares, tipology before
     * tagsLibres; both are Strings, so swapping them would still compile but send each value under
     * the other's key.
     */
    public static void searchByTipology(final String query, final int numParam, final int startParam,
                                        final String tipology, final String tagsLibres
            , final SearchCallback callback) {
        final String finalQuery = query.trim();
        SearchRequest request = getSearchRequest();

        request.getRequestByTipology(ApiSearch.PATH_URL, query, numParam, startParam
                , tipology, tagsLibres, new Callback<Result>() {
                    @Override
                    public void success(Result result, Response response) {
                        if (result != null) {
                            callback.onSearchSuccess(result.getResults());
                        }else {
                            callback.onSearchNoResult();
                        }
                    }
                    @Override
                    public void failure(RetrofitError error) {
                        searchByTipologyOne(finalQuery, numParam, startParam, tipology, tagsLibres, callback);
                    }
                });
    }

    /**
     * Fallback for searchByPath; its query arrives already trimmed and "+"-joined, so it only
     * rebuilds the path and reads the reply as OneResult.
     */
    private static void searchByPathOne(final String query, final Map<String, String> parameters,
                                    final SearchCallback callback) {

        OneSearchRequest request = getOneSearchRequest();

        String pathParameter = ApiSearch.PATH_URL + "?q=" + query;
        for (String key : parameters.keySet()) {
            final String value = parameters.get(key);
            pathParameter = pathParameter + "&" + key + "=" + value;
        }

        request.getRequestByPath(pathParameter, new Callback<OneResult>() {
            @Override
            public void success(OneResult result, Response response) {
                // Same success rule as the first attempt: a non-null body goes to onSearchSuccess
                // and a null one to onSearchNoResult.
                if (result != null) {
                    callback.onSearchSuccess(result.getResults());
                }else {
                    callback.onSearchNoResult();
                }
            }
            @Override
            public void failure(RetrofitError error) {
                // The second failure ends the chain, so only here does the caller get
                // onSearchFailure, carrying the RetrofitError's message.
                callback.onSearchFailure(error.getMessage());
            }
        });
    }

    /**
     * Fallback for the three-argument search, with the same q, num and start; it has no further
     * fallback.
     */
    private static void searchOne(final String query, final int numParam, final int startParam,
                              final SearchCallback callback) {
        OneSearchRequest request = getOneSearchRequest();
        request.getRequestFromParams(ApiSearch.PATH_URL, query, numParam, startParam
                , new Callback<OneResult>() {
                    @Override
                    public void success(OneResult result, Response response) {
                        if (result != null) {
                            callback.onSearchSuccess(result.getResults());
                        }else {
                            callback.onSearchNoResult();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        callback.onSearchFailure(error.getMessage());
                    }
                });
    }

    /**
     * Fallback for search with tags_libres; the parameters are unchanged and the reply is read
     * with the OneResult shape.
     */
    private static void searchOne(final String query, final int numParam, final int startParam,
                              final String tagsLibres, final SearchCallback callback) {
        OneSearchRequest request = getOneSearchRequest();
        request.getRequestFromParams(ApiSearch.PATH_URL, query, numParam, startParam, tagsLibres
                , new Callback<OneResult>() {
                    @Override
                    public void success(OneResult result, Response response) {
                        if (result != null) {
                            callback.onSearchSuccess(result.getResults());
                        }else {
                            callback.onSearchNoResult();
                        }
                    }
                    @Override
                    public void failure(RetrofitError error) {
                        callback.onSearchFailure(error.getMessage());
                    }
                });
    }

    /**
     * Fallback for searchByTipology without tags_libres.
     */
    private static void searchByTipologyOne(final String query, final int numParam, final int startParam,
                                        final String tipology, final SearchCallback callback) {

        OneSearchRequest request = getOneSearchRequest();
        request.getRequestByTipology(ApiSearch.PATH_URL, query, numParam, startParam
                , tipology, new Callback<OneResult>() {
                    @Override
                    public void success(OneResult result, Response response) {
                        if (result != null) {
                            callback.onSearchSuccess(result.getResults());
                        }else {
                            callback.onSearchNoResult();
                        }
                    }
                    @Override
                    public void failure(RetrofitError error) {
                        callback.onSearchFailure(error.getMessage());
                    }
                });
    }

    /**
     * Fallback for searchByTipology with tags_libres and the last attempt for that search.
     */
    private static void searchByTipologyOne(final String query, final int numParam, final int startParam,
                                        final String tipology, final String tagsLibres
            , final SearchCallback callback) {
        OneSearchRequest request = getOneSearchRequest();

        request.getRequestByTipology(ApiSearch.PATH_URL, query, numParam, startParam
                , tipology, tagsLibres, new Callback<OneResult>() {
                    @Override
                    public void success(OneResult result, Response response) {
                        if (result != null) {
                            callback.onSearchSuccess(result.getResults());
                        }else {
                            callback.onSearchNoResult();
                        }
                    }
                    @Override
                    public void failure(RetrofitError error) {
                        callback.onSearchFailure(error.getMessage());
                    }
                });
    }

    /**
     * Builds a new RestAdapter on each call, with BASE_URL as the endpoint and an OkHttp-backed
     * client, then creates a SearchRequest proxy from it; nothing is cached between searches.
     */
    private static SearchRequest getSearchRequest() {
        RestAdapter.Builder builder = new RestAdapter.Builder()
                .setEndpoint(ApiSearch.BASE_URL)
                .setClient(new OkClient(new OkHttpClient()));

        RestAdapter adapter = builder.build();

        return adapter.create(SearchRequest.class);
    }

    /**
     * Same construction as getSearchRequest but creates a OneSearchRequest proxy, so the fallback
     * goes to the same endpoint.
     */
    private static OneSearchRequest getOneSearchRequest() {
        RestAdapter.Builder builder = new RestAdapter.Builder()
                .setEndpoint(ApiSearch.BASE_URL)
                .setClient(new OkClient(new OkHttpClient()));

        RestAdapter adapter = builder.build();

        return adapter.create(OneSearchRequest.class);
    }
}
