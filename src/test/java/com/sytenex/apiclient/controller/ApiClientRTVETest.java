package com.sytenex.apiclient.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.sytenex.apiclient.data.RtveRepository;
import com.sytenex.apiclient.data.webapi.APIRequester;
import com.sytenex.apiclient.database.ApplicationDataContext;
import com.sytenex.apiclient.database.DataBaseSelect;
import com.sytenex.apiclient.interfaces.ListMultimediaListener;
import com.sytenex.apiclient.interfaces.MultimediaListener;
import com.sytenex.apiclient.model.EpisodeDto;
import com.sytenex.apiclient.model.Episodes;
import com.sytenex.apiclient.model.MultimediaDto;
import com.sytenex.apiclient.model.Multimedias;
import com.sytenex.apiclient.model.ObjetoApi;
import com.sytenex.apiclient.thread.TaskQueue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import es.sytenex.rtve_news.AppTestSupport;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The API client library: its cached lists through the facade, its server-only lists, its
 * lifecycle, the task queue and the requesters, against the stub server and Robolectric's SQLite.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.sytenex.apiclient.parser")
public class ApiClientRTVETest {

    /** A cached list call of the facade. */
    interface Llamada {
        void pide(ApiClientRTVE api, String url, ApiClientRTVE.ApiClientRTVEListener l, boolean dataBaseEnabled);
    }

    /** Each cached kind with the stub list that serves it. */
    private static final Object[][] KINDS = {
            {"programas", (Llamada) ApiClientRTVE::getListaProgramas},
            {"videos", (Llamada) ApiClientRTVE::getListaVideos},
            {"agrupadores", (Llamada) ApiClientRTVE::getListaAgrupators},
            {"noticias", (Llamada) ApiClientRTVE::getListaNoticias},
            {"audios", (Llamada) ApiClientRTVE::getListaAudios},
            {"cadenas", (Llamada) ApiClientRTVE::getListaCadenas},
            {"directos", (Llamada) ApiClientRTVE::getListaDirectos},
            {"medios", (Llamada) ApiClientRTVE::getListaMedios},
            {"tipos", (Llamada) ApiClientRTVE::getListaMultimediaTypes},
            {"temporadas", (Llamada) ApiClientRTVE::getListaSeasons},
            {"secciones", (Llamada) ApiClientRTVE::getListaSections},
            {"temas", (Llamada) ApiClientRTVE::getListaTopics},
            {"comentarios", (Llamada) ApiClientRTVE::getListaComentarios},
            {"encuestas", (Llamada) ApiClientRTVE::getListaEncuestas},
            {"opciones", (Llamada) ApiClientRTVE::getListaOpcionesEncuestas},
            {"fotogalerias", (Llamada) ApiClientRTVE::getListaFotogaleria},
            {"imagenes", (Llamada) ApiClientRTVE::getListaImagenes},
    };

    private String mApi;
    private ApiClientRTVE mClient;
    private int mMark;

    /** What a listener received. */
    static class Respuesta implements ApiClientRTVE.ApiClientRTVEListener {
        List<String> ids;
        Exception error;

        @Override
        public void onSuccess(List<?> lista) {
            ids = new ArrayList<>();
            for (Object o : lista) {
                ids.add(((ObjetoApi) o).getId());
            }
        }

        @Override
        public void onError(Exception e) {
            error = e;
        }

        boolean done() {
            return ids != null || error != null;
        }
    }

    @Before
    public void setUp() {
        mApi = AppTestSupport.server().baseUrl() + "/api";
        mMark = AppTestSupport.server().requests().size();
        ApiClientRTVEDelegate.sharedInstance = null;
        mClient = new ApiClientRTVE(AppTestSupport.context());
    }

    private Respuesta pide(Llamada llamada, String url, boolean dataBaseEnabled) {
        Respuesta r = new Respuesta();
        llamada.pide(mClient, url, r, dataBaseEnabled);
        AppTestSupport.idleUntil(url, r::done);
        return r;
    }

    /** Requests of the stub server for this path in this test. */
    private int hits(String path) {
        int n = 0;
        List<String> requests = AppTestSupport.server().requests();
        for (String request : requests.subList(mMark, requests.size())) {
            if (request.startsWith("GET " + path)) {
                n++;
            }
        }
        return n;
    }

    /** Waits until the background tasks queued so far (the cache writes) have run. */
    private static void drainTasks() {
        final boolean[] ran = {false};
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }

            @Override
            protected void onPostExecute(Void v) {
                ran[0] = true;
            }
        }.execute();
        AppTestSupport.idleUntil("background tasks", () -> ran[0]);
    }

    @Test
    public void eachKindIsFetchedThenAnsweredFromTheCacheAfterARestart() {
        for (Object[] kind : KINDS) {
            String path = "/api/listas/" + kind[0] + ".json";
            Llamada llamada = (Llamada) kind[1];
            Respuesta first = pide(llamada, mApi + "/listas/" + kind[0], true);
            assertTrue(kind[0].toString(), first.ids.size() > 0);
            drainTasks();
            ApiClientRTVEDelegate.sharedInstance = null;
            mClient = new ApiClientRTVE(AppTestSupport.context());
            Respuesta second = pide(llamada, mApi + "/listas/" + kind[0] + ".json", true);
            assertEquals(kind[0].toString(), first.ids, second.ids);
            assertEquals(kind[0].toString(), 1, hits(path));
        }
    }

    @Test
    public void cacheKeepsEveryUrlOfAKind() {
        Llamada programas = ApiClientRTVE::getListaProgramas;
        String page1 = mApi + "/listas/programas.json?size=2";
        String page2 = mApi + "/listas/programas.json?page=2&size=2";
        assertEquals(Arrays.asList("pro1", "pro2"), pide(programas, page1, true).ids);
        drainTasks();
        assertEquals(Arrays.asList("pro3", "pro4"), pide(programas, page2, true).ids);
        drainTasks();
        assertEquals(Arrays.asList("pro1", "pro2"), pide(programas, page1, true).ids);
        assertEquals(2, hits("/api/listas/programas.json"));
    }

    @Test
    public void expiredOrDisabledCacheAsksTheServer() {
        Llamada videos = ApiClientRTVE::getListaVideos;
        String url = mApi + "/listas/videos";
        pide(videos, url, true);
        drainTasks();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(11));
        assertEquals(Arrays.asList("vid1", "vid2", "vid3"), pide(videos, url, true).ids);
        assertEquals(2, hits("/api/listas/videos.json"));

        pide(videos, url, false);
        assertEquals(3, hits("/api/listas/videos.json"));
    }

    @Test
    public void clearedCacheFallsBackToTheServer() {
        Llamada audios = ApiClientRTVE::getListaAudios;
        String url = mApi + "/listas/audios";
        pide(audios, url, true);
        drainTasks();
        mClient.clearDatabase();
        drainTasks();
        assertEquals(Arrays.asList("aud1", "aud2", "aud3"), pide(audios, url, true).ids);
        assertEquals(2, hits("/api/listas/audios.json"));
    }

    @Test
    public void saveErrorStillAnswersAndNextCallAsksTheServer() {
        Llamada cadenas = ApiClientRTVE::getListaCadenas;
        String url = mApi + "/listas/cadenas";
        drainTasks();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                AppTestSupport.context().getDatabasePath("apiclient_rtve.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("DROP TABLE entity");
        db.close();

        assertEquals(3, pide(cadenas, url, true).ids.size());
        drainTasks();
        ApiClientRTVEDelegate.sharedInstance = null;
        mClient = new ApiClientRTVE(AppTestSupport.context());
        assertEquals(3, pide(cadenas, url, true).ids.size());
        assertEquals(2, hits("/api/listas/cadenas.json"));
    }

    @Test
    public void serverErrorsReachTheListener() {
        Respuesta unknownList = pide(ApiClientRTVE::getListaMedios, mApi + "/listas/desconocida", true);
        assertNull(unknownList.ids);
        assertTrue(unknownList.error.getMessage(), unknownList.error.getMessage().contains("404"));

        Respuesta unknownClass = new Respuesta();
        mClient.getListaPaginados(mApi + "/listas/programas", 1, "Desconocida", unknownClass, false);
        assertTrue(unknownClass.error instanceof ClassNotFoundException);
    }

    @Test
    public void serverOnlyListsAreFetchedEachTime() {
        Respuesta paginados = new Respuesta();
        mClient.getListaPaginados(mApi + "/listas/programas?size=2", 2, "Programa", paginados, true);
        AppTestSupport.idleUntil("paginados", paginados::done);
        assertEquals(Arrays.asList("pro3", "pro4"), paginados.ids);

        Respuesta completa = new Respuesta();
        mClient.getListaPaginadosCompleta(mApi + "/listas/programas?size=2", "Programa", completa, true);
        AppTestSupport.idleUntil("paginados completa", completa::done);
        assertEquals(Arrays.asList("pro1", "pro2", "pro3", "pro4", "pro5"), completa.ids);

        Llamada momentos = ApiClientRTVE::getListaMomentos;
        Llamada comments = ApiClientRTVE::getListaComments;
        for (int i = 0; i < 2; i++) {
            assertEquals(3, pide(momentos, mApi + "/listas/momentos", true).ids.size());
            assertEquals(3, pide(comments, mApi + "/listas/comments", true).ids.size());
            drainTasks();
        }
        assertEquals(2, hits("/api/listas/momentos.json"));
        assertEquals(2, hits("/api/listas/comments.json"));
    }

    @Test
    public void stopAndDestroyCancelRequestsInFlight() throws Exception {
        Respuesta stopped = new Respuesta();
        mClient.getListaPaginados(mApi + "/listas/programas", 1, "Programa", stopped, false);
        mClient.onStop();
        Respuesta destroyed = new Respuesta();
        mClient.getListaMomentos(mApi + "/listas/momentos", destroyed, false);
        List<List<?>> noticias = new ArrayList<>();
        DataBaseSelect.getListaNoticiasFromDB(mApi + "/listas/noticias.json", noticias::add,
                new ApplicationDataContext(AppTestSupport.context()).getNoticias());
        mClient.onDestroy();
        Thread.sleep(500);
        drainTasks();
        assertNull(stopped.ids);
        assertNull(stopped.error);
        assertNull(destroyed.ids);
        assertNull(destroyed.error);
        assertTrue(noticias.isEmpty());
    }

    @Test
    public void taskQueueRunsTasksInOrder() {
        final List<String> ran = Collections.synchronizedList(new ArrayList<String>());
        TaskQueue queue = TaskQueue.getSharedInstance();
        queue.start();
        for (String url : Arrays.asList("a", "b", "c")) {
            queue.addTask(new AsyncTask<String, Void, List<?>>() {
                @Override
                protected List<?> doInBackground(String... params) {
                    ran.add(params[0]);
                    return null;
                }
            }, url);
        }
        AppTestSupport.idleUntil("queued tasks", () -> ran.size() == 3);
        assertEquals(Arrays.asList("a", "b", "c"), ran);
    }

    /** A queued task whose onPreExecute, run on the worker thread, signals and then waits. */
    private static AsyncTask<String, Void, List<?>> parada(final CountDownLatch llega, final CountDownLatch sigue) {
        return new AsyncTask<String, Void, List<?>>() {
            @Override
            protected void onPreExecute() {
                llega.countDown();
                try {
                    sigue.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }

            @Override
            protected List<?> doInBackground(String... params) {
                return null;
            }
        };
    }

    @Test
    public void taskQueueCancelEndsWhenTheWorkerTakesTheLastTaskFirst() throws Exception {
        TaskQueue queue = new TaskQueue();
        queue.start();
        CountDownLatch primera = new CountDownLatch(1);
        CountDownLatch sigue = new CountDownLatch(1);
        CountDownLatch ultima = new CountDownLatch(1);
        queue.addTask(parada(primera, sigue), "a");
        assertTrue(primera.await(5, TimeUnit.SECONDS));
        queue.addTask(parada(ultima, new CountDownLatch(0)), "b");

        // The cancelling thread is held at its first log line, after it saw a task in the queue.
        final CountDownLatch enEspera = new CountDownLatch(1);
        final CountDownLatch suelta = new CountDownLatch(1);
        final Thread cancela = new Thread(queue::cancelTasks);
        cancela.setDaemon(true);
        PrintStream stream = ShadowLog.stream;
        ShadowLog.stream = new PrintStream(new ByteArrayOutputStream()) {
            @Override
            public void println(String line) {
                if (Thread.currentThread() == cancela && line.contains("getNextTask")) {
                    enEspera.countDown();
                    try {
                        suelta.await(10, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        };
        try {
            cancela.start();
            assertTrue(enEspera.await(5, TimeUnit.SECONDS));
            sigue.countDown();
            ultima.await(2, TimeUnit.SECONDS);
            suelta.countDown();
            cancela.join(5000);
            assertFalse(cancela.isAlive());
        } finally {
            ShadowLog.stream = stream;
        }
    }

    /** Waits for a Retrofit answer. */
    static class Espera<T> implements Callback<T> {
        T value;

        @Override
        public void success(T t, Response response) {
            value = t;
        }

        @Override
        public void failure(RetrofitError error) {
            throw new AssertionError(error);
        }
    }

    @Test
    public void requesterGetsEpisodesAndTheirMultimedias() {
        APIRequester.getInstance().setEndpoint(mApi);
        Espera<EpisodeDto> latest = new Espera<>();
        APIRequester.getInstance().getEpisodes("informativos", latest);
        Espera<Episodes> page = new Espera<>();
        Map<String, String> params = new HashMap<>();
        params.put("page", "2");
        params.put("size", "2");
        APIRequester.getInstance().getEpisodes("informativos", params, page);
        Espera<Multimedias> multimedias = new Espera<>();
        APIRequester.getInstance().getMultimedias("e11", multimedias);
        AppTestSupport.idleUntil("episodes", () -> latest.value != null && page.value != null && multimedias.value != null);

        assertEquals("e12", latest.value.getId());
        assertEquals(1, page.value.getPage().getItems().size());
        assertEquals("e10", page.value.getPage().getItems().get(0).getId());
        assertEquals(2, multimedias.value.getPage().getItems().size());
        assertEquals("7001", multimedias.value.getPage().getItems().get(0).getId());
    }

    /** Waits for RtveRepository's answers. */
    static class Multimedia implements MultimediaListener, ListMultimediaListener {
        boolean done;
        MultimediaDto dto;
        List<MultimediaDto> list;
        RetrofitError error;

        @Override
        public void onSuccess(MultimediaDto multimediaDto) {
            dto = multimediaDto;
            done = true;
        }

        @Override
        public void onSuccess(List<MultimediaDto> multimedias) {
            list = multimedias;
            done = true;
        }

        @Override
        public void onError(RetrofitError e) {
            error = e;
            done = true;
        }
    }

    private static Multimedia espera(Multimedia listener) {
        AppTestSupport.idleUntil("multimedia", () -> listener.done);
        return listener;
    }

    @Test
    public void repositoryGetsMultimediasByPathAndById() {
        android.content.Context ctx = AppTestSupport.context();
        String host = AppTestSupport.server().baseUrl();

        Multimedia video = new Multimedia();
        RtveRepository.getMultimediaByPath(ctx, mApi, "/multimedias/7001.json", video);
        espera(video);
        assertEquals("video", video.dto.getContentType());
        assertEquals("Redacción Informativos", video.dto.getSign());
        assertEquals("La entrevista completa", video.dto.getFoot());
        assertEquals(Long.valueOf(95000), video.dto.getDuration());

        Multimedia audio = new Multimedia();
        RtveRepository.getMultimediaByPath(ctx, host, "api/multimedias/7002.json", audio);
        espera(audio);
        assertEquals("audio", audio.dto.getContentType());
        assertNull(audio.dto.getSign());
        assertEquals("Radio Informativos", audio.dto.getFirma());

        Multimedia none = new Multimedia();
        RtveRepository.getMultimediaByPath(ctx, mApi, "/noticias/9999/multimedias.json", none);
        assertNull(espera(none).dto);

        Multimedia related = new Multimedia();
        RtveRepository.getMultimediasByPath(ctx, host, "/api/noticias/1001/multimedias.json", related);
        espera(related);
        List<String> ids = new ArrayList<>();
        for (MultimediaDto dto : related.list) {
            ids.add(dto.getId());
        }
        assertEquals(Arrays.asList("7001", "7002", "7003"), ids);

        Multimedia byId = new Multimedia();
        RtveRepository.getMultimediaById(ctx, host, "7003", byId);
        assertEquals("imagen", espera(byId).dto.getContentType());
        Multimedia image = new Multimedia();
        RtveRepository.getMultimediaImageById(ctx, host, "7004", image);
        assertEquals("Mapa de la zona", espera(image).dto.getTitle());

        Multimedia unknown = new Multimedia();
        RtveRepository.getMultimediaById(ctx, host, "9999", unknown);
        assertEquals(404, espera(unknown).error.getResponse().getStatus());
        Multimedia notAnImage = new Multimedia();
        RtveRepository.getMultimediaImageById(ctx, host, "7001", notAnImage);
        assertEquals(404, espera(notAnImage).error.getResponse().getStatus());
    }
}
