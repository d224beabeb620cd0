/*
 * Answers list requests from the local store first and falls back to the network. Each method asks
 * DataBaseSelect for the rows of one ApplicationDataContext table stored under the request URL in
 * its JSON form, wrapping the listener with respuesta. That wrapper passes a non-empty result
 * straight to the listener. A null or empty result instead runs a deferred call that sends the
 * same request to the given ApiClientRTVEDelegateServer with dataBaseEnabled set to true, so a
 * miss is fetched and then written back to the cache. The class keeps no state: the data context
 * and the server delegate come in with every call.
 */
package com.sytenex.apiclient.controller;

import android.content.Context;

import com.sytenex.apiclient.database.ApplicationDataContext;
import com.sytenex.apiclient.database.DataBaseSelect;
import com.sytenex.apiclient.utils.Utils;

import java.util.List;

/**
 * Delegate that answers from the cache: the elements stored under the URL (in JSON format). When
 * the cache holds none for it, the server delegate is asked instead.
 */
public class ApiClientRTVEDelegateDataBase {

    /**
     * The context is neither used nor stored, and instances carry no fields, so one instance can
     * serve any number of requests.
     */
    public ApiClientRTVEDelegateDataBase(Context context) {
    }

    /**
     * Every Database method follows this pattern. The lookup key is Utils.testJsonUrl(url), while
     * the fallback gets the raw url. The server delegate runs that same conversion itself before
     * parsing and storing, so the elements it saves carry the very key this lookup uses. The table
     * passed last must match the model type of both the select and the server call; otherwise the
     * cache would be read from one table and written to another.
     */
    public void getListaProgramasDatabase(final String url, final ApiClientRTVE.ApiClientRTVEListener l, final ApplicationDataContext ctx, final ApiClientRTVEDelegateServer server) {
        DataBaseSelect.getListaProgramasFromDB(Utils.testJsonUrl(url), respuesta(l, () -> server.getListaProgramasUrl(url, l, ctx, true)), ctx.getProgramas());
    }

    public void getListaVideosDatabase(final String url, final ApiClientRTVE.ApiClientRTVEListener l, final ApplicationDataContext ctx, final ApiClientRTVEDelegateServer server) {
        DataBaseSelect.getListaVideosFromDB(Utils.testJsonUrl(url), respuesta(l, () -> server.getListaVideosUrl(url, l, ctx, true)), ctx.getVideos());
    }

    public void getListaAgrupatorsDatabase(final String url, final ApiClientRTVE.ApiClientRTVEListener l, final ApplicationDataContext ctx, final ApiClientRTVEDelegateServer server) {
        DataBaseSelect.getListaAgrupatorsFromDB(Utils.testJsonUrl(url), respuesta(l, () -> server.getListaAgrupatorsUrl(url, l, ctx, true)), ctx.getAgrupators());
    }

    public void getListaNoticiasDatabase(final String url, final ApiClientRTVE.ApiClientRTVEListener l, final ApplicationDataContext ctx, final ApiClientRTVEDelegateServer server) {
        DataBaseSelect.getListaNoticiasFromDB(Utils.testJsonUrl(url), respuesta(l, () -> server.getListaNoticiasUrl(url, l, ctx, true)), ctx.getNoticias());
    }

    public void getListaAudiosDatabase(final String url, final ApiClientRTVE.ApiClientRTVEListener l, final ApplicationDataContext ctx, final ApiClientRTVEDelegateServer server) {
        DataBaseSelect.getListaAudiosFromDB(Utils.testJsonUrl(url), respuesta(l, () -> server.getListaAudiosUrl(url, l, ctx, true)), ctx.getAudios());
    }

    public void getListaCadenasDatabase(final String url, final ApiClientRTVE.ApiClientRTVEListener l, final ApplicationDataContext ctx, final ApiClientRTVEDelegateServer server) {
        DataBaseSelect.getListaCadenasFromDB(Utils.testJsonUrl(url), respuesta(l, () -> server.getListaCadenasUrl(url, l, ctx, true)), ctx.getCadenas());
    }

    public void getListaDirectosDatabase(final String url, final ApiClientRTVE.ApiClientRTVEListener l, final ApplicationDataContext ctx, final ApiClientRTVEDelegateServer server) {
        DataBaseSelect.getListaDirectosFromDB(Utils.testJsonUrl(url), respuesta(l, () -> server.getListaDirectosUrl(url, l, ctx, true)), ctx.getDirectos());
    }

    public void getListaMediosDatabase(final String url, final ApiClientRTVE.ApiClientRTVEListener l, final ApplicationDataContext ctx, final ApiClientRTVEDelegateServer server) {
        DataBaseSelect.getListaMediosFromDB(Utils.testJsonUrl(url), respuesta(l, () -> server.getListaMediosUrl(url, l, ctx, true)), ctx.getMedios());
    }

    public void getListaMultimediaTypesDatabase(final String url, final ApiClientRTVE.ApiClientRTVEListener l, final ApplicationDataContext ctx, final ApiClientRTVEDelegateServer server) {
        DataBaseSelect.getListaMultimediaTypesFromDB(Utils.testJsonUrl(url), respuesta(l, () -> server.getListaMultimediaTypesUrl(url, l, ctx, true)), ctx.getMultimediaTypes());
    }

    public void getListaSeasonsDatabase(final String url, final ApiClientRTVE.ApiClientRTVEListener l, final ApplicationDataContext ctx, final ApiClientRTVEDelegateServer server) {
        DataBaseSelect.getListaSeasonsFromDB(Utils.testJsonUrl(url), respuesta(l, () -> server.getListaSeasonsUrl(url, l, ctx, true)), ctx.getSeasons());
    }

    public void getListaSectionsDatabase(final String url, final ApiClientRTVE.ApiClientRTVEListener l, final ApplicationDataContext ctx, final ApiClientRTVEDelegateServer server) {
        DataBaseSelect.getListaSectionsFromDB(Utils.testJsonUrl(url), respuesta(l, () -> server.getListaSectionsUrl(url, l, ctx, true)), ctx.getSections());
    }

    public void getListaTopicsDatabase(final String url, final ApiClientRTVE.ApiClientRTVEListener l, final ApplicationDataContext ctx, final ApiClientRTVEDelegateServer server) {
        DataBaseSelect.getListaTopicsFromDB(Utils.testJsonUrl(url), respuesta(l, () -> server.getListaTopicsUrl(url, l, ctx, true)), ctx.getTopics());
    }

    public void getListaComentariosDatabase(final String url, final ApiClientRTVE.ApiClientRTVEListener l, final ApplicationDataContext ctx, final ApiClientRTVEDelegateServer server) {
        DataBaseSelect.getListaComentariosFromDB(Utils.testJsonUrl(url), respuesta(l, () -> server.getListaComentariosUrl(url, l, ctx, true)), ctx.getComentarios());
    }

    public void getListaEncuestasDatabase(final String url, final ApiClientRTVE.ApiClientRTVEListener l, final ApplicationDataContext ctx, final ApiClientRTVEDelegateServer server) {
        DataBaseSelect.getListaEncuestasFromDB(Utils.testJsonUrl(url), respuesta(l, () -> server.getListaEncuestasUrl(url, l, ctx, true)), ctx.getEncuestas());
    }

    public void getListaOpcionesEncuestasDatabase(final String url, final ApiClientRTVE.ApiClientRTVEListener l, final ApplicationDataContext ctx, final ApiClientRTVEDelegateServer server) {
        DataBaseSelect.getListaOpcionesEncuestasFromDB(Utils.testJsonUrl(url), respuesta(l, () -> server.getListaOpcionesEncuestasUrl(url, l, ctx, true)), ctx.getOpcionesEncuestas());
    }

    public void getListaFotogaleriaDatabase(final String url, final ApiClientRTVE.ApiClientRTVEListener l, final ApplicationDataContext ctx, final ApiClientRTVEDelegateServer server) {
        DataBaseSelect.getListaFotogaleriaFromDB(Utils.testJsonUrl(url), respuesta(l, () -> server.getListaFotogaleriaUrl(url, l, ctx, true)), ctx.getFotogalerias());
    }

    public void getListaImagenesDatabase(final String url, final ApiClientRTVE.ApiClientRTVEListener l, final ApplicationDataContext ctx, final ApiClientRTVEDelegateServer server) {
        DataBaseSelect.getListaImagenesFromDB(Utils.testJsonUrl(url), respuesta(l, () -> server.getListaImagenesUrl(url, l, ctx, true)), ctx.getImagenes());
    }

    /**
     * Builds the database callback shared by every method. alServidor is only a deferred server
     * call, so nothing reaches the network unless the cache misses.
     */
    private static ApplicationDataContext.ConnectionDatabaseManagerListener respuesta(final ApiClientRTVE.ApiClientRTVEListener l, final Runnable alServidor) {
        return new ApplicationDataContext.ConnectionDatabaseManagerListener() {
            @Override
            public void onDatabaseFinish(List<?> result) {
                // A null result and an empty list both count as a miss, so the listener never gets
                // null or an empty list from the cache. A URL with no stored elements is asked of
                // the server on every request. If that server request fails, the listener gets
                // onError.
                if (result == null || result.isEmpty()) {
                    // The fallback answers the same listener later, with the server delegate
                    // posting the result to the main thread. onDatabaseFinish returns before that
                    // answer arrives.
                    alServidor.run();
                } else {
                    // A hit is delivered directly on whatever thread DataBaseSelect calls
                    // onDatabaseFinish from; it is not posted to the main thread here. A hit also
                    // starts no server request, so cached data is not refreshed along this path.
                    l.onSuccess(result);
                }
            }
        };
    }
}
