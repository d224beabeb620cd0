/*
 * Filters in-memory ObjectSet collections of model objects on an AsyncTask worker thread and hands
 * the items whose urlPetition matches the request to a listener on the main thread. Each of the
 * nineteen model types has a pair of static methods. The getLista...FromDB method builds a new
 * task, stores it in that type's static field and executes it. The cancelaGet...DB_background
 * method cancels whatever task that field currently references. Those fields are the only shared
 * state, and cancelSelects runs every cancel method in turn.
 */
package com.sytenex.apiclient.database;

import android.os.AsyncTask;

import com.desandroid.framework.ada.ObjectSet;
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
import com.sytenex.apiclient.model.OpcionesEncuesta;
import com.sytenex.apiclient.model.Programa;
import com.sytenex.apiclient.model.Season;
import com.sytenex.apiclient.model.Section;
import com.sytenex.apiclient.model.Topic;
import com.sytenex.apiclient.model.Video;

import java.util.ArrayList;
import java.util.List;

/**
 * All members are static, so each task field is shared by every caller in the process, and two
 * callers starting the same type write to the same field.
 */
public class DataBaseSelect {
    public static final String TAG = "DataBaseSelect";
    /**
     * Holds the task most recently started by getListaVideosFromDB, or null before the first call.
     * A new start overwrites the reference without cancelling the earlier task, so the cancel
     * method can only reach the newest task, while an earlier one still runs and still calls its
     * own listener.
     */
    public static AsyncTask<String,Void,List<Video>> getVideos;
    /**
     * The fields from here down follow the same rule for their own types: each is null until its
     * getLista method first runs, and afterwards keeps the last task that method started, even
     * once that task has finished.
     */
    public static AsyncTask<String,Void,List<Programa>> getProgramas;
    public static AsyncTask<String, Void, List<Cadena>> getCadenas;
    public static AsyncTask<String, Void, List<Agrupator>> getAgrupators;
    public static AsyncTask<String, Void, List<Noticias>> getNoticias;
    public static AsyncTask<String, Void, List<Audio>> getAudios;
    public static AsyncTask<String, Void, List<Directo>> getDirectos;
    public static AsyncTask<String, Void, List<Medio>> getMedios;
    public static AsyncTask<String, Void, List<Momento>> getMomentos;
    public static AsyncTask<String, Void, List<MultimediaType>> getMultimediaTypes;
    public static AsyncTask<String, Void, List<Season>> getSeasons;
    public static AsyncTask<String, Void, List<Section>> getSections;
    public static AsyncTask<String, Void, List<Topic>> getTopics;
    public static AsyncTask<String, Void, List<Comentarios>> getComentarios;
    public static AsyncTask<String, Void, List<Encuestas>> getEncuestas;
    public static AsyncTask<String, Void, List<OpcionesEncuesta>> getOpcionesEncuestas;
    public static AsyncTask<String, Void, List<Fotogalerias>> getFotogaleria;
    public static AsyncTask<String, Void, List<Imagen>> getImagenes;
    public static AsyncTask<String, Void, List<Comment>> getComments;

    /**
     * Both PENDING and RUNNING tasks pass the status check, so a task queued behind others can be
     * cancelled before it starts. Once cancelled, AsyncTask calls onCancelled instead of
     * onPostExecute, so the listener never receives this result.
     */
    public static void cancelaGetVideosDB_background() {
        if(getVideos!=null && getVideos.getStatus()!= AsyncTask.Status.FINISHED){
            getVideos.cancel(true);
        }
    }
    /**
     * Must be called on the main thread, as AsyncTask.execute requires. The videos set is captured
     * by the task and read from the worker thread as it is; the code makes no copy of it first.
     */
    public static void getListaVideosFromDB(final String urlPetition, final ApplicationDataContext.ConnectionDatabaseManagerListener DatabaseListener, final ObjectSet<Video> videos){
        // A fresh AsyncTask is built on every call because an AsyncTask instance can be executed
        // only once.
        getVideos = new AsyncTask<String,Void,List<Video>>() {

            @Override
            protected List<Video> doInBackground(String[] params) {
                List<Video> lista =new ArrayList<>();
                // The index loop keeps the set's order and keeps duplicates. For example, items
                // whose urlPetition is feedA, FEEDA and feedB, queried with feedA, give a list
                // holding the first two in that order.
                for (int i = 0; i < videos.size(); i++) {
                    Video v = videos.get(i);
                    // equalsIgnoreCase ignores only letter case. A null urlPetition argument
                    // matches nothing and yields an empty list, while an item whose getUrlPetition
                    // returns null throws a NullPointerException on the worker thread.
                    if (v.getUrlPetition().equalsIgnoreCase(urlPetition)) {
                        lista.add(v);
                    }
                }
                // An empty set, or no match, returns an empty ArrayList rather than null, so the
                // listener always receives a list.
                return lista;
            }

            @Override
            protected void onPostExecute(List<Video> result) {
                // Runs on the main thread after doInBackground returns, and only when the task was
                // not cancelled first.
                DatabaseListener.onDatabaseFinish(result);
            }
        };
        // On Android versions whose default AsyncTask executor is serial, this filter waits behind
        // every AsyncTask already queued in the process, including the other queries in this
        // class.
        getVideos.execute(urlPetition);
    }

    public static void cancelaGetProgramasDB_background() {
        // A finished task is skipped because cancelling it would have no effect, and the null
        // check covers the time before getListaProgramasFromDB has ever run.
        if(getProgramas!=null && getProgramas.getStatus()!= AsyncTask.Status.FINISHED){
            getProgramas.cancel(true);
        }
    }
    /**
     * Calling this twice in quick succession queues two tasks, and both will call
     * DatabaseListener. Only the second can still be cancelled through getProgramas.
     */
    public static void getListaProgramasFromDB(final String urlPetition, final ApplicationDataContext.ConnectionDatabaseManagerListener DatabaseListener, final ObjectSet<Programa> programas){
        getProgramas = new AsyncTask<String,Void,List<Programa>>() {

            @Override
            protected List<Programa> doInBackground(String[] params) {
                List<Programa> lista =new ArrayList<>();
                for (int i = 0; i < programas.size(); i++) {
                    Programa p = programas.get(i);
                    // Only case is ignored in the match: a leading space or a trailing slash that
                    // differs between the stored and requested urlPetition means no match.
                    if (p.getUrlPetition().equalsIgnoreCase(urlPetition)) {
                        lista.add(p);
                    }
                }
                return lista;
            }

            @Override
            protected void onPostExecute(List<Programa> result) {
                // The listener receives the filtered list only; nothing here tells it which type
                // or request produced it beyond the order in which tasks complete.
                DatabaseListener.onDatabaseFinish(result);
            }
        };
        getProgramas.execute(urlPetition);
    }

    public static void cancelaGetCadenasDB_background() {
        // cancel(true) may also interrupt the worker thread, but the filter loop never checks
        // isCancelled(), so a running filter still walks the whole set before its result is
        // discarded.
        if(getCadenas!=null && getCadenas.getStatus()!= AsyncTask.Status.FINISHED){
            getCadenas.cancel(true);
        }
    }
    /**
     * The result order follows index order in cadenas; no sorting is applied.
     */
    public static void getListaCadenasFromDB(final String urlPetition, final ApplicationDataContext.ConnectionDatabaseManagerListener DatabaseListener, final ObjectSet<Cadena> cadenas){
        getCadenas = new AsyncTask<String,Void,List<Cadena>>() {

            @Override
            protected List<Cadena> doInBackground(String[] params) {
                List<Cadena> lista =new ArrayList<>();
                // size() is read again on every iteration, so the bound follows the set as it
                // stands at each step, not a count taken when the task started.
                for (int i = 0; i < cadenas.size(); i++) {
                    Cadena c = cadenas.get(i);
                    if (c.getUrlPetition().equalsIgnoreCase(urlPetition)) {
                        lista.add(c);
                    }
                }
                return lista;
            }

            @Override
            protected void onPostExecute(List<Cadena> result) {
                DatabaseListener.onDatabaseFinish(result);
            }
        };
        // Passing urlPetition to execute only fills params, which doInBackground ignores; the
        // filter works on the captured value either way.
        getCadenas.execute(urlPetition);
    }

    public static void cancelaGetAgrupatorsDB_background() {
        // Safe to call at any time, including repeatedly: after the first cancel the task is no
        // longer RUNNING in the FINISHED sense only once it completes, and cancel on an already
        // cancelled task does nothing further.
        if(getAgrupators!=null && getAgrupators.getStatus()!= AsyncTask.Status.FINISHED){
            getAgrupators.cancel(true);
        }
    }
    /**
     * The agrupators set and DatabaseListener are both held by the task until it completes, so
     * both stay reachable for that long even if the caller is gone.
     */
    public static void getListaAgrupatorsFromDB(final String urlPetition, final ApplicationDataContext.ConnectionDatabaseManagerListener DatabaseListener, final ObjectSet<Agrupator> agrupators){
        getAgrupators = new AsyncTask<String,Void,List<Agrupator>>() {

            @Override
            protected List<Agrupator> doInBackground(String[] params) {
                List<Agrupator> lista =new ArrayList<>();
                for (int i = 0; i < agrupators.size(); i++) {
                    Agrupator agrupator = agrupators.get(i);
                    // With 6 agrupators of which 2 match, the loop makes 6 get calls and returns a
                    // list of 2; the work grows with the size of the whole set, not with the
                    // number of matches.
                    if (agrupator.getUrlPetition().equalsIgnoreCase(urlPetition)) {
                        lista.add(agrupator);
                    }
                }
                return lista;
            }

            @Override
            protected void onPostExecute(List<Agrupator> result) {
                // If the task was cancelled, this line is never reached and DatabaseListener gets
                // no call at all, not even with an empty list.
                DatabaseListener.onDatabaseFinish(result);
            }
        };
        getAgrupators.execute(urlPetition);
    }

    public static void cancelaGetNoticiasDB_background() {
        // Cancelling a PENDING noticias task removes it from the queue before doInBackground ever
        // runs.
        if(getNoticias!=null && getNoticias.getStatus()!= AsyncTask.Status.FINISHED){
            getNoticias.cancel(true);
        }
    }
    /**
     * Each call overwrites getNoticias, so cancelaGetNoticiasDB_background and cancelSelects act
     * only on the latest noticias query.
     */
    public static void getListaNoticiasFromDB(final String urlPetition, final ApplicationDataContext.ConnectionDatabaseManagerListener DatabaseListener, final ObjectSet<Noticias> noticias){
        getNoticias = new AsyncTask<String,Void,List<Noticias>>() {

            @Override
            protected List<Noticias> doInBackground(String[] params) {
                List<Noticias> lista =new ArrayList<>();
                for (int i = 0; i < noticias.size(); i++) {
                    Noticias n = noticias.get(i);
                    // Duplicates in noticias are kept as separate entries; the filter does not
                    // compare items with each other.
                    if (n.getUrlPetition().equalsIgnoreCase(urlPetition)) {
                        lista.add(n);
                    }
                }
                return lista;
            }

            @Override
            protected void onPostExecute(List<Noticias> result) {
                DatabaseListener.onDatabaseFinish(result);
            }
        };
        // The call returns at once; the result arrives later through DatabaseListener on the main
        // thread.
        getNoticias.execute(urlPetition);
    }

    public static void cancelaGetAudiosDB_background() {
        if(getAudios!=null && getAudios.getStatus()!= AsyncTask.Status.FINISHED){
            getAudios.cancel(true);
        }
    }
    /**
     * Same flow as the other queries for Audio items: filter on a worker thread, then report on
     * the main thread unless cancelled.
     */
    public static void getListaAudiosFromDB(final String urlPetition, final ApplicationDataContext.ConnectionDatabaseManagerListener DatabaseListener, final ObjectSet<Audio> audios){
        getAudios = new AsyncTask<String,Void,List<Audio>>() {

            @Override
            protected List<Audio> doInBackground(String[] params) {
                List<Audio> lista =new ArrayList<>();
                for (int i = 0; i < audios.size(); i++) {
                    Audio audio = audios.get(i);
                    // A request of FEEDA matches audios stored under feeda, because the comparison
                    // ignores case.
                    if (audio.getUrlPetition().equalsIgnoreCase(urlPetition)) {
                        lista.add(audio);
                    }
                }
                return lista;
            }

            @Override
            protected void onPostExecute(List<Audio> result) {
                // The list passed here is the one built in doInBackground, handed over by
                // AsyncTask without further copying.
                DatabaseListener.onDatabaseFinish(result);
            }
        };
        getAudios.execute(urlPetition);
    }

    public static void cancelaGetDirectosDB_background() {
        // The status check treats a cancelled task that has not finished yet as still running, so
        // cancelling it again is harmless.
        if(getDirectos!=null && getDirectos.getStatus()!= AsyncTask.Status.FINISHED){
            getDirectos.cancel(true);
        }
    }
    /**
     * Starting a new directos query while an older one is still queued does not cancel the older
     * one; both results reach their own listeners in completion order.
     */
    public static void getListaDirectosFromDB(final String urlPetition, final ApplicationDataContext.ConnectionDatabaseManagerListener DatabaseListener, final ObjectSet<Directo> directos){
        getDirectos = new AsyncTask<String,Void,List<Directo>>() {

            @Override
            protected List<Directo> doInBackground(String[] params) {
                List<Directo> lista =new ArrayList<>();
                for (int i = 0; i < directos.size(); i++) {
                    Directo d = directos.get(i);
                    // An empty directos set makes the loop run zero times and returns an empty
                    // list.
                    if (d.getUrlPetition().equalsIgnoreCase(urlPetition)) {
                        lista.add(d);
                    }
                }
                return lista;
            }

            @Override
            protected void onPostExecute(List<Directo> result) {
                DatabaseListener.onDatabaseFinish(result);
            }
        };
        getDirectos.execute(urlPetition);
    }

    public static void cancelaGetMediosDB_background() {
        // Cancellation only affects the task currently stored in getMedios.
        if(getMedios!=null && getMedios.getStatus()!= AsyncTask.Status.FINISHED){
            getMedios.cancel(true);
        }
    }
    /**
     * The medios set is read from the worker thread; the caller keeps its own reference to it
     * while the task runs.
     */
    public static void getListaMediosFromDB(final String urlPetition, final ApplicationDataContext.ConnectionDatabaseManagerListener DatabaseListener, final ObjectSet<Medio> medios){
        getMedios = new AsyncTask<String,Void,List<Medio>>() {

            @Override
            protected List<Medio> doInBackground(String[] params) {
                List<Medio> lista =new ArrayList<>();
                for (int i = 0; i < medios.size(); i++) {
                    Medio m = medios.get(i);
                    // An item whose getUrlPetition returns null stops the whole filter with an
                    // exception on the worker thread, and no result for this call reaches the
                    // listener.
                    if (m.getUrlPetition().equalsIgnoreCase(urlPetition)) {
                        lista.add(m);
                    }
                }
                return lista;
            }

            @Override
            protected void onPostExecute(List<Medio> result) {
                DatabaseListener.onDatabaseFinish(result);
            }
        };
        getMedios.execute(urlPetition);
    }

    public static void cancelaGetMomentosDB_background() {
        // cancelSelects calls this near the end of its sequence; the position makes no difference
        // because each cancel touches only its own field.
        if(getMomentos!=null && getMomentos.getStatus()!= AsyncTask.Status.FINISHED){
            getMomentos.cancel(true);
        }
    }
    /**
     * Same flow as the other queries, applied to Momento items.
     */
    public static void getListaMomentosFromDB(final String urlPetition, final ApplicationDataContext.ConnectionDatabaseManagerListener DatabaseListener, final ObjectSet<Momento> momentos){
        getMomentos = new AsyncTask<String,Void,List<Momento>>() {

            @Override
            protected List<Momento> doInBackground(String[] params) {
                List<Momento> lista =new ArrayList<>();
                for (int i = 0; i < momentos.size(); i++) {
                    Momento m = momentos.get(i);
                    // With three momentos stored under feedA, feedB and feeda and a request for
                    // feedA, the result holds the first and third, in that order.
                    if (m.getUrlPetition().equalsIgnoreCase(urlPetition)) {
                        lista.add(m);
                    }
                }
                return lista;
            }

            @Override
            protected void onPostExecute(List<Momento> result) {
                DatabaseListener.onDatabaseFinish(result);
            }
        };
        getMomentos.execute(urlPetition);
    }

    public static void cancelaGetMultimediaTypesDB_background() {
        // Does nothing when getMultimediaTypes is null, which is the case until
        // getListaMultimediaTypesFromDB has run at least once.
        if(getMultimediaTypes!=null && getMultimediaTypes.getStatus()!= AsyncTask.Status.FINISHED){
            getMultimediaTypes.cancel(true);
        }
    }
    /**
     * Same flow as the other queries, applied to MultimediaType items.
     */
    public static void getListaMultimediaTypesFromDB(final String urlPetition, final ApplicationDataContext.ConnectionDatabaseManagerListener DatabaseListener, final ObjectSet<MultimediaType> multimediaTypes){
        getMultimediaTypes = new AsyncTask<String,Void,List<MultimediaType>>() {

            @Override
            protected List<MultimediaType> doInBackground(String[] params) {
                List<MultimediaType> lista =new ArrayList<>();
                for (int i = 0; i < multimediaTypes.size(); i++) {
                    MultimediaType mt = multimediaTypes.get(i);
                    if (mt.getUrlPetition().equalsIgnoreCase(urlPetition)) {
                        lista.add(mt);
                    }
                }
                return lista;
            }

            @Override
            protected void onPostExecute(List<MultimediaType> result) {
                // Reached only when the multimediaTypes task completes without being cancelled.
                DatabaseListener.onDatabaseFinish(result);
            }
        };
        getMultimediaTypes.execute(urlPetition);
    }

    public static void cancelaGetSeasonsDB_background() {
        // A seasons task that has already completed is left alone, so calling this after the
        // listener fired has no effect.
        if(getSeasons!=null && getSeasons.getStatus()!= AsyncTask.Status.FINISHED){
            getSeasons.cancel(true);
        }
    }
    /**
     * Replaces getSeasons on every call, even while the previous seasons task is still pending.
     */
    public static void getListaSeasonsFromDB(final String urlPetition, final ApplicationDataContext.ConnectionDatabaseManagerListener DatabaseListener, final ObjectSet<Season> seasons){
        getSeasons = new AsyncTask<String,Void,List<Season>>() {

            @Override
            protected List<Season> doInBackground(String[] params) {
                List<Season> lista =new ArrayList<>();
                for (int i = 0; i < seasons.size(); i++) {
                    Season s = seasons.get(i);
                    // The match is on urlPetition alone; no other field of Season takes part in
                    // the filter.
                    if (s.getUrlPetition().equalsIgnoreCase(urlPetition)) {
                        lista.add(s);
                    }
                }
                return lista;
            }

            @Override
            protected void onPostExecute(List<Season> result) {
                DatabaseListener.onDatabaseFinish(result);
            }
        };
        getSeasons.execute(urlPetition);
    }

    public static void cancelaGetSectionsDB_background() {
        // Cancels only the latest sections task; an earlier one whose reference was overwritten
        // still delivers its result.
        if(getSections!=null && getSections.getStatus()!= AsyncTask.Status.FINISHED){
            getSections.cancel(true);
        }
    }
    /**
     * Same flow as the other queries, applied to Section items.
     */
    public static void getListaSectionsFromDB(final String urlPetition, final ApplicationDataContext.ConnectionDatabaseManagerListener DatabaseListener, final ObjectSet<Section> sections){
        getSections = new AsyncTask<String,Void,List<Section>>() {

            @Override
            protected List<Section> doInBackground(String[] params) {
                List<Section> lista =new ArrayList<>();
                for (int i = 0; i < sections.size(); i++) {
                    Section s = sections.get(i);
                    // A null urlPetition argument matches no section, so the listener receives an
                    // empty list.
                    if (s.getUrlPetition().equalsIgnoreCase(urlPetition)) {
                        lista.add(s);
                    }
                }
                return lista;
            }

            @Override
            protected void onPostExecute(List<Section> result) {
                DatabaseListener.onDatabaseFinish(result);
            }
        };
        getSections.execute(urlPetition);
    }

    public static void cancelaGetTopicsDB_background() {
        // Cancellation stops onPostExecute from running for this topics task, so the listener is
        // never called for it.
        if(getTopics!=null && getTopics.getStatus()!= AsyncTask.Status.FINISHED){
            getTopics.cancel(true);
        }
    }
    /**
     * Same flow as the other queries, applied to Topic items; the caller must be on the main
     * thread.
     */
    public static void getListaTopicsFromDB(final String urlPetition, final ApplicationDataContext.ConnectionDatabaseManagerListener DatabaseListener, final ObjectSet<Topic> topics){
        getTopics = new AsyncTask<String,Void,List<Topic>>() {

            @Override
            protected List<Topic> doInBackground(String[] params) {
                List<Topic> lista =new ArrayList<>();
                for (int i = 0; i < topics.size(); i++) {
                    Topic t = topics.get(i);
                    if (t.getUrlPetition().equalsIgnoreCase(urlPetition)) {
                        lista.add(t);
                    }
                }
                return lista;
            }

            @Override
            protected void onPostExecute(List<Topic> result) {
                DatabaseListener.onDatabaseFinish(result);
            }
        };
        getTopics.execute(urlPetition);
    }

    public static void cancelaGetComentariosDB_background() {
        // Checks both null and FINISHED before calling cancel, so it can be called before any
        // comentarios query has started.
        if(getComentarios!=null && getComentarios.getStatus()!= AsyncTask.Status.FINISHED){
            getComentarios.cancel(true);
        }
    }
    /**
     * Same flow as the other queries, applied to Comentarios items.
     */
    public static void getListaComentariosFromDB(final String urlPetition, final ApplicationDataContext.ConnectionDatabaseManagerListener DatabaseListener, final ObjectSet<Comentarios> comentarios){
        getComentarios = new AsyncTask<String,Void,List<Comentarios>>() {

            @Override
            protected List<Comentarios> doInBackground(String[] params) {
                List<Comentarios> lista =new ArrayList<>();
                for (int i = 0; i < comentarios.size(); i++) {
                    Comentarios c = comentarios.get(i);
                    // Items keep the order they have in comentarios, and duplicates are kept.
                    if (c.getUrlPetition().equalsIgnoreCase(urlPetition)) {
                        lista.add(c);
                    }
                }
                return lista;
            }

            @Override
            protected void onPostExecute(List<Comentarios> result) {
                DatabaseListener.onDatabaseFinish(result);
            }
        };
        getComentarios.execute(urlPetition);
    }

    public static void cancelaGetEncuestasDB_background() {
        // Cancelling a pending encuestas task means its doInBackground never runs.
        if(getEncuestas!=null && getEncuestas.getStatus()!= AsyncTask.Status.FINISHED){
            getEncuestas.cancel(true);
        }
    }
    /**
     * Same flow as the other queries, applied to Encuestas items.
     */
    public static void getListaEncuestasFromDB(final String urlPetition, final ApplicationDataContext.ConnectionDatabaseManagerListener DatabaseListener, final ObjectSet<Encuestas> encuestas){
        getEncuestas = new AsyncTask<String,Void,List<Encuestas>>() {

            @Override
            protected List<Encuestas> doInBackground(String[] params) {
                List<Encuestas> lista =new ArrayList<>();
                for (int i = 0; i < encuestas.size(); i++) {
                    Encuestas e = encuestas.get(i);
                    if (e.getUrlPetition().equalsIgnoreCase(urlPetition)) {
                        lista.add(e);
                    }
                }
                return lista;
            }

            @Override
            protected void onPostExecute(List<Encuestas> result) {
                DatabaseListener.onDatabaseFinish(result);
            }
        };
        getEncuestas.execute(urlPetition);
    }

    public static void cancelaGetOpcionesEncuestasDB_background() {
        // Works on getOpcionesEncuestas only; the encuestas task has its own field and is not
        // affected.
        if(getOpcionesEncuestas!=null && getOpcionesEncuestas.getStatus()!= AsyncTask.Status.FINISHED){
            getOpcionesEncuestas.cancel(true);
        }
    }
    /**
     * Same flow as the other queries, applied to OpcionesEncuesta items.
     */
    public static void getListaOpcionesEncuestasFromDB(final String urlPetition, final ApplicationDataContext.ConnectionDatabaseManagerListener DatabaseListener, final ObjectSet<OpcionesEncuesta> opcionesEncuestas){
        getOpcionesEncuestas = new AsyncTask<String,Void,List<OpcionesEncuesta>>() {

            @Override
            protected List<OpcionesEncuesta> doInBackground(String[] params) {
                List<OpcionesEncuesta> lista =new ArrayList<>();
                for (int i = 0; i < opcionesEncuestas.size(); i++) {
                    OpcionesEncuesta o = opcionesEncuestas.get(i);
                    // The comparison ignores case, so options stored under feedA and FEEDA are
                    // both returned for either request.
                    if (o.getUrlPetition().equalsIgnoreCase(urlPetition)) {
                        lista.add(o);
                    }
                }
                return lista;
            }

            @Override
            protected void onPostExecute(List<OpcionesEncuesta> result) {
                DatabaseListener.onDatabaseFinish(result);
            }
        };
        getOpcionesEncuestas.execute(urlPetition);
    }

    public static void cancelaGetFotogaleriaDB_background() {
        // The field is named getFotogaleria, singular, while the model type is Fotogalerias; this
        // method cancels the task stored there.
        if(getFotogaleria!=null && getFotogaleria.getStatus()!= AsyncTask.Status.FINISHED){
            getFotogaleria.cancel(true);
        }
    }
    /**
     * Same flow as the other queries, applied to Fotogalerias items.
     */
    public static void getListaFotogaleriaFromDB(final String urlPetition, final ApplicationDataContext.ConnectionDatabaseManagerListener DatabaseListener, final ObjectSet<Fotogalerias> fotogalerias){
        getFotogaleria = new AsyncTask<String,Void,List<Fotogalerias>>() {

            @Override
            protected List<Fotogalerias> doInBackground(String[] params) {
                List<Fotogalerias> lista =new ArrayList<>();
                for (int i = 0; i < fotogalerias.size(); i++) {
                    Fotogalerias f = fotogalerias.get(i);
                    if (f.getUrlPetition().equalsIgnoreCase(urlPetition)) {
                        lista.add(f);
                    }
                }
                return lista;
            }

            @Override
            protected void onPostExecute(List<Fotogalerias> result) {
                DatabaseListener.onDatabaseFinish(result);
            }
        };
        getFotogaleria.execute(urlPetition);
    }

    public static void cancelaGetImagenesDB_background() {
        // Cancels the current imagenes task unless it is absent or already finished.
        if(getImagenes!=null && getImagenes.getStatus()!= AsyncTask.Status.FINISHED){
            getImagenes.cancel(true);
        }
    }
    /**
     * Same flow as the other queries, applied to Imagen items.
     */
    public static void getListaImagenesFromDB(final String urlPetition, final ApplicationDataContext.ConnectionDatabaseManagerListener DatabaseListener, final ObjectSet<Imagen> imagenes){
        getImagenes = new AsyncTask<String,Void,List<Imagen>>() {

            @Override
            protected List<Imagen> doInBackground(String[] params) {
                List<Imagen> lista =new ArrayList<>();
                for (int i = 0; i < imagenes.size(); i++) {
                    Imagen im = imagenes.get(i);
                    // An empty imagenes set, or a request matching nothing, produces an empty
                    // list, which is still passed to the listener.
                    if (im.getUrlPetition().equalsIgnoreCase(urlPetition)) {
                        lista.add(im);
                    }
                }
                return lista;
            }

            @Override
            protected void onPostExecute(List<Imagen> result) {
                DatabaseListener.onDatabaseFinish(result);
            }
        };
        getImagenes.execute(urlPetition);
    }

    public static void cancelaGetCommentsDB_background() {
        // Reaches only the latest comments task stored in getComments.
        if(getComments!=null && getComments.getStatus()!= AsyncTask.Status.FINISHED){
            getComments.cancel(true);
        }
    }
    /**
     * Same flow as the other queries, applied to Comment items; the result reaches
     * DatabaseListener on the main thread.
     */
    public static void getListaCommentsFromDB(final String urlPetition, final ApplicationDataContext.ConnectionDatabaseManagerListener DatabaseListener, final ObjectSet<Comment> comments){
        getComments = new AsyncTask<String,Void,List<Comment>>() {

            @Override
            protected List<Comment> doInBackground(String[] params) {
                List<Comment> lista =new ArrayList<>();
                for (int i = 0; i < comments.size(); i++) {
                    Comment c = comments.get(i);
                    if (c.getUrlPetition().equalsIgnoreCase(urlPetition)) {
                        lista.add(c);
                    }
                }
                return lista;
            }

            @Override
            protected void onPostExecute(List<Comment> result) {
                // After a cancelSelects call that caught this task before completion, this
                // callback is skipped entirely.
                DatabaseListener.onDatabaseFinish(result);
            }
        };
        getComments.execute(urlPetition);
    }


    /**
     * Runs the cancel method for every type. Each call is independent and tolerates a null or
     * finished field, so the order here, which differs from the field order, changes nothing.
     * Tasks whose references were already overwritten by a later start are not reached.
     */
    public static void cancelSelects(){
        cancelaGetProgramasDB_background();
        cancelaGetVideosDB_background();
        cancelaGetCadenasDB_background();
        cancelaGetAgrupatorsDB_background();
        cancelaGetNoticiasDB_background();
        cancelaGetAudiosDB_background();
        cancelaGetDirectosDB_background();
        cancelaGetMediosDB_background();
        cancelaGetMultimediaTypesDB_background();
        cancelaGetSeasonsDB_background();
        cancelaGetSectionsDB_background();
        cancelaGetTopicsDB_background();
        cancelaGetComentariosDB_background();
        cancelaGetEncuestasDB_background();
        cancelaGetOpcionesEncuestasDB_background();
        cancelaGetFotogaleriaDB_background();
        cancelaGetImagenesDB_background();
        cancelaGetMomentosDB_background();
        cancelaGetCommentsDB_background();
    }
}
