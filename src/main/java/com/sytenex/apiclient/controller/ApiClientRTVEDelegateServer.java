/*
 * Fetches lists from the server with OkHttp and delivers them on the main thread. Every request
 * goes through pide: it records the call in llamadas, enqueues it, reads and parses the body on
 * OkHttp's callback thread through a Lectura, and posts the resulting Runnable to a main-looper
 * Handler via responde. pideLista adds optional caching through a Guardado for each model type.
 * The paginated methods resolve a model class by name and fetch either one page or every page in
 * turn. onStop cancels the recorded calls, and responde drops any result whose call is cancelled
 * by the time its posted block runs, which also skips the cache write.
 */
package com.sytenex.apiclient.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.sytenex.apiclient.database.ApplicationDataContext;
import com.sytenex.apiclient.database.DataBaseInserts;
import com.sytenex.apiclient.model.Agrupator;
import com.sytenex.apiclient.model.Audio;
import com.sytenex.apiclient.model.Cadena;
import com.sytenex.apiclient.model.Comentarios;
import com.sytenex.apiclient.model.Comment;
import com.sytenex.apiclient.model.Directo;
import com.sytenex.apiclient.model.Encuestas;
import com.sytenex.apiclient.model.Fotogalerias;
import com.sytenex.apiclient.model.Imagen;
import com.sytenex.apiclient.model.Medio;
import com.sytenex.apiclient.model.Momento;
import com.sytenex.apiclient.model.MultimediaType;
import com.sytenex.apiclient.model.Noticias;
import com.sytenex.apiclient.model.ObjetoApi;
import com.sytenex.apiclient.model.OpcionesEncuesta;
import com.sytenex.apiclient.model.Programa;
import com.sytenex.apiclient.model.Season;
import com.sytenex.apiclient.model.Section;
import com.sytenex.apiclient.model.Topic;
import com.sytenex.apiclient.model.Video;
import com.sytenex.apiclient.parser.ParseoObjetosApi;
import com.sytenex.apiclient.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Delegate that asks the API server. Each list is fetched off the main thread from the URL in JSON
 * format and parsed; its elements carry that URL. With the database enabled the list is stored in
 * the cache and the request noted for the expiry check. The listener is answered on the main
 * thread, unless onStop or onDestroy cancelled the request first.
 */
public class ApiClientRTVEDelegateServer {

    private static final String TAG = "ApiClientRTVEDelegateServer";

    private final Context context;
    /**
     * One client serves every request of this delegate, so all calls share its dispatcher and
     * connection pool.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so every answer posted through responde, whether success or error,
     * runs on the UI thread whatever thread OkHttp answered on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds calls started but not yet answered. It is guarded by synchronizing on the list itself,
     * because pide adds from the caller's thread, responde removes on the main thread, and onStop
     * clears it.
     */
    private final List<Call> llamadas = new ArrayList<Call>();

    /** Stores a fetched list in the cache */
    private interface Guardado<T> {
        void guarda(List<T> lista);
    }

    /** Parses a response body off the main thread into what then runs on the main thread */
    private interface Lectura {
        /**
         * Runs on OkHttp's callback thread and may throw any exception, which pide turns into
         * onError. The Runnable it returns is the part that must run on the main thread, such as
         * answering the listener or starting the next page.
         */
        Runnable lee(String json) throws Exception;
    }

    public ApiClientRTVEDelegateServer(Context context) {
        this.context = context;
    }

    /** Cancels the requests in flight */
    public void onStop() {
        // Cancel only marks a call. A call that already got its response still posts its block,
        // and responde discards it because isCanceled is then true.
        synchronized (llamadas) {
            for (Call call : llamadas) {
                call.cancel();
            }
            // Calls started after this point are tracked as usual, so a stop does not block new
            // requests. responde's later remove of a cleared call simply finds nothing.
            llamadas.clear();
        }
    }

    public void onDestroy() {
        onStop();
    }

    /**
     * The getListaXUrl methods differ only in model class and in the DataBaseInserts method and
     * ctx table that the lambda uses. ctx is read only when that lambda runs, which happens only
     * with dataBaseEnabled true.
     */
    public void getListaProgramasUrl(String url, ApiClientRTVE.ApiClientRTVEListener l, final ApplicationDataContext ctx, boolean dataBaseEnabled) {
        pideLista(url, Programa.class, l, dataBaseEnabled, lista -> DataBaseInserts.insertaProgramasDB_background(lista, ctx.getProgramas()));
    }

    public void getListaVideosUrl(String url, ApiClientRTVE.ApiClientRTVEListener l, final ApplicationDataContext ctx, boolean dataBaseEnabled) {
        pideLista(url, Video.class, l, dataBaseEnabled, lista -> DataBaseInserts.insertaVideosDB_background(lista, ctx.getVideos()));
    }

    public void getListaAgrupatorsUrl(String url, ApiClientRTVE.ApiClientRTVEListener l, final ApplicationDataContext ctx, boolean dataBaseEnabled) {
        pideLista(url, Agrupator.class, l, dataBaseEnabled, lista -> DataBaseInserts.insertaAgrupatorsDB_background(lista, ctx.getAgrupators()));
    }

    public void getListaNoticiasUrl(String url, ApiClientRTVE.ApiClientRTVEListener l, final ApplicationDataContext ctx, boolean dataBaseEnabled) {
        pideLista(url, Noticias.class, l, dataBaseEnabled, lista -> DataBaseInserts.insertaNoticiasDB_background(lista, ctx.getNoticias()));
    }

    public void getListaAudiosUrl(String url, ApiClientRTVE.ApiClientRTVEListener l, final ApplicationDataContext ctx, boolean dataBaseEnabled) {
        pideLista(url, Audio.class, l, dataBaseEnabled, lista -> DataBaseInserts.insertaAudiosDB_background(lista, ctx.getAudios()));
    }

    public void getListaCadenasUrl(String url, ApiClientRTVE.ApiClientRTVEListener l, final ApplicationDataContext ctx, boolean dataBaseEnabled) {
        pideLista(url, Cadena.class, l, dataBaseEnabled, lista -> DataBaseInserts.insertaCadenasDB_background(lista, ctx.getCadenas()));
    }

    public void getListaDirectosUrl(String url, ApiClientRTVE.ApiClientRTVEListener l, final ApplicationDataContext ctx, boolean dataBaseEnabled) {
        pideLista(url, Directo.class, l, dataBaseEnabled, lista -> DataBaseInserts.insertaDirectosDB_background(lista, ctx.getDirectos()));
    }

    public void getListaMediosUrl(String url, ApiClientRTVE.ApiClientRTVEListener l, final ApplicationDataContext ctx, boolean dataBaseEnabled) {
        pideLista(url, Medio.class, l, dataBaseEnabled, lista -> DataBaseInserts.insertaMediosDB_background(lista, ctx.getMedios()));
    }

    public void getListaMultimediaTypesUrl(String url, ApiClientRTVE.ApiClientRTVEListener l, final ApplicationDataContext ctx, boolean dataBaseEnabled) {
        pideLista(url, MultimediaType.class, l, dataBaseEnabled, lista -> DataBaseInserts.insertaMultimediaTypesDB_background(lista, ctx.getMultimediaTypes()));
    }

    public void getListaSeasonsUrl(String url, ApiClientRTVE.ApiClientRTVEListener l, final ApplicationDataContext ctx, boolean dataBaseEnabled) {
        pideLista(url, Season.class, l, dataBaseEnabled, lista -> DataBaseInserts.insertaSeasonsDB_background(lista, ctx.getSeasons()));
    }

    public void getListaSectionsUrl(String url, ApiClientRTVE.ApiClientRTVEListener l, final ApplicationDataContext ctx, boolean dataBaseEnabled) {
        pideLista(url, Section.class, l, dataBaseEnabled, lista -> DataBaseInserts.insertaSectionsDB_background(lista, ctx.getSections()));
    }

    public void getListaTopicsUrl(String url, ApiClientRTVE.ApiClientRTVEListener l, final ApplicationDataContext ctx, boolean dataBaseEnabled) {
        pideLista(url, Topic.class, l, dataBaseEnabled, lista -> DataBaseInserts.insertaTopicsDB_background(lista, ctx.getTopics()));
    }

    public void getListaComentariosUrl(String url, ApiClientRTVE.ApiClientRTVEListener l, final ApplicationDataContext ctx, boolean dataBaseEnabled) {
        pideLista(url, Comentarios.class, l, dataBaseEnabled, lista -> DataBaseInserts.insertaComentariosDB_background(lista, ctx.getComentarios()));
    }

    public void getListaEncuestasUrl(String url, ApiClientRTVE.ApiClientRTVEListener l, final ApplicationDataContext ctx, boolean dataBaseEnabled) {
        pideLista(url, Encuestas.class, l, dataBaseEnabled, lista -> DataBaseInserts.insertaEncuestasDB_background(lista, ctx.getEncuestas()));
    }

    public void getListaOpcionesEncuestasUrl(String url, ApiClientRTVE.ApiClientRTVEListener l, final ApplicationDataContext ctx, boolean dataBaseEnabled) {
        pideLista(url, OpcionesEncuesta.class, l, dataBaseEnabled, lista -> DataBaseInserts.insertaOpcionesEncuestasDB_background(lista, ctx.getOpcionesEncuestas()));
    }

    public void getListaFotogaleriaUrl(String url, ApiClientRTVE.ApiClientRTVEListener l, final ApplicationDataContext ctx, boolean dataBaseEnabled) {
        pideLista(url, Fotogalerias.class, l, dataBaseEnabled, lista -> DataBaseInserts.insertaFotogaleriaDB_background(lista, ctx.getFotogalerias()));
    }

    public void getListaImagenesUrl(String url, ApiClientRTVE.ApiClientRTVEListener l, final ApplicationDataContext ctx, boolean dataBaseEnabled) {
        pideLista(url, Imagen.class, l, dataBaseEnabled, lista -> DataBaseInserts.insertaImagenesDB_background(lista, ctx.getImagenes()));
    }

    public void getListaMomentosUrl(String url, ApiClientRTVE.ApiClientRTVEListener l, final ApplicationDataContext ctx, boolean dataBaseEnabled) {
        pideLista(url, Momento.class, l, dataBaseEnabled, lista -> DataBaseInserts.insertaMomentosDB_background(lista, ctx.getMomentos()));
    }

    public void getListaCommentsUrl(String url, ApiClientRTVE.ApiClientRTVEListener l, final ApplicationDataContext ctx, boolean dataBaseEnabled) {
        pideLista(url, Comment.class, l, dataBaseEnabled, lista -> DataBaseInserts.insertaCommentsDB_background(lista, ctx.getComments()));
    }

    /**
     * One page of a list whose model class is named by nombreClase (a class of the model package).
     * Pages are not stored in the cache.
     */
    public void getListaPaginadosUrl(String url, int page, String nombreClase, final ApiClientRTVE.ApiClientRTVEListener l, ApplicationDataContext ctx, boolean dataBaseEnabled) {
        // A bad class name is reported synchronously, on the caller's thread and before any
        // request is made, rather than through the main-thread handler.
        final Class<? extends ObjetoApi> clase = getClase(nombreClase, l);
        if (clase == null) {
            return;
        }
        // The page number is added after the JSON conversion. For example, page 3 adds ?page=3, or
        // &page=3 when the converted URL already has a query.
        final String urlPagina = conPagina(Utils.testJsonUrl(url), page);
        pide(urlPagina, l, json -> {
            final List<? extends ObjetoApi> lista = ParseoObjetosApi.parseaLista(json, clase, urlPagina);
            return () -> l.onSuccess(lista);
        });
    }

    /**
     * Every page of a list whose model class is named by nombreClase, asked one after another and
     * answered as one list. Pages are not stored in the cache.
     */
    public void getListaPaginadosCompletaUrl(String url, String nombreClase, ApiClientRTVE.ApiClientRTVEListener l, ApplicationDataContext ctx, boolean dataBaseEnabled) {
        Class<? extends ObjetoApi> clase = getClase(nombreClase, l);
        if (clase != null) {
            // Starts at page 1 with an empty accumulator that every page request shares and that
            // the listener finally receives.
            pidePagina(Utils.testJsonUrl(url), 1, clase, new ArrayList<ObjetoApi>(), l);
        }
    }

    private void pidePagina(final String url, final int page, final Class<? extends ObjetoApi> clase, final List<ObjetoApi> lista, final ApiClientRTVE.ApiClientRTVEListener l) {
        // Each page builds its URL from the same converted base rather than from the previous
        // page's URL, which would stack page parameters.
        final String urlPagina = conPagina(url, page);
        pide(urlPagina, l, json -> {
            // Pages are requested strictly one after another, so this addAll on the callback
            // thread never overlaps another page's use of the shared list.
            lista.addAll(ParseoObjetosApi.parseaLista(json, clase, urlPagina));
            // The total is read from each page's own body. With a total of 3, pages 1, 2 and 3 are
            // requested and the listener is answered after page 3. A total of 0 or 1 stops after
            // the first request. A failure on any page sends onError, and the pages already
            // gathered are dropped.
            if (page < ParseoObjetosApi.parseaTotalPaginas(json)) {
                // The next page is requested from the main thread, and only if this call was not
                // cancelled, so onStop also ends a chain between pages.
                return () -> pidePagina(url, page + 1, clase, lista, l);
            }
            return () -> l.onSuccess(lista);
        });
    }

    private <T extends ObjetoApi> void pideLista(String url, final Class<T> clase, final ApiClientRTVE.ApiClientRTVEListener l, final boolean dataBaseEnabled, final Guardado<T> guardado) {
        // The converted URL is used to fetch, to tag the parsed elements and to note the request.
        // This makes it the key the database delegate looks up.
        final String urlPeticion = Utils.testJsonUrl(url);
        pide(urlPeticion, l, json -> {
            final List<T> lista = ParseoObjetosApi.parseaLista(json, clase, urlPeticion);
            return () -> {
                // Storing runs on the main thread before onSuccess, and only after responde's
                // cancel check, so a cancelled request leaves the cache untouched.
                if (dataBaseEnabled) {
                    guardado.guarda(lista);
                    // The request is noted only when caching is enabled, so lists fetched with the
                    // cache off leave no record of the request.
                    ParseoObjetosApi.guardaPeticion(context, urlPeticion);
                }
                l.onSuccess(lista);
            };
        });
    }

    /**
     * GETs url off the main thread. The work that reading the body gives, or the error, runs on
     * the main thread unless the request was cancelled.
     */
    private void pide(String url, final ApiClientRTVE.ApiClientRTVEListener l, final Lectura lectura) {
        // A plain GET with default headers. An invalid URL makes the builder throw here, on the
        // caller's thread, before the call is tracked.
        final Call call = client.newCall(new Request.Builder().url(url).build());
        // The call is tracked before it is enqueued, so an onStop that runs while the call is
        // starting still finds and cancels it.
        synchronized (llamadas) {
            llamadas.add(call);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // Network failures and cancellations both arrive here. After a cancel, responde
                // drops the error, so the listener hears nothing about stopped requests.
                responde(call, () -> l.onError(e));
            }

            @Override
            public void onResponse(Response response) {
                Runnable respuesta;
                try {
                    // The body is read before the status check so that it is consumed in both
                    // cases. An error status becomes an IOException such as "HTTP 404 <url>" and
                    // reaches onError the same way a parse failure does.
                    String json = response.body().string();
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.request().urlString());
                    }
                    // Anything lectura throws, checked or unchecked, is caught below, so a
                    // malformed body yields onError instead of an exception on the callback
                    // thread.
                    respuesta = lectura.lee(json);
                } catch (final Exception e) {
                    Log.e(TAG, "Error pidiendo " + response.request().urlString() + ": " + e.getMessage());
                    respuesta = () -> l.onError(e);
                }
                responde(call, respuesta);
            }
        });
    }

    private void responde(final Call call, final Runnable respuesta) {
        handler.post(() -> {
            synchronized (llamadas) {
                // The call is removed on the main thread before the check, so once answered it is
                // no longer cancelled by a later onStop.
                llamadas.remove(call);
            }
            // A call cancelled after its response was read but before this block runs is still
            // dropped, because isCanceled reflects any cancel made up to this moment.
            if (!call.isCanceled()) {
                respuesta.run();
            }
        });
    }

    private Class<? extends ObjetoApi> getClase(String nombreClase, ApiClientRTVE.ApiClientRTVEListener l) {
        try {
            // nombreClase is a simple name inside the model package, so "Video" becomes
            // com.sytenex.apiclient.model.Video. asSubclass rejects a class that exists but does
            // not extend ObjetoApi.
            return Class.forName("com.sytenex.apiclient.model." + nombreClase).asSubclass(ObjetoApi.class);
        } catch (ClassNotFoundException | ClassCastException e) {
            // Only these two failures are caught. Any other error from loading or initialising the
            // class propagates to the caller.
            l.onError(e);
            return null;
        }
    }

    private static String conPagina(String url, int page) {
        // Appends rather than replaces, so an existing page parameter gets a second one beside it.
        // For example, x.json?page=1 with page 2 gives x.json?page=1&page=2.
        return url + (url.contains("?") ? "&" : "?") + "page=" + page;
    }
}
