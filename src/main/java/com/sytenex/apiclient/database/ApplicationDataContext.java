/*
 * Keeps one ObjectSet for each of the nineteen cached API types in the database file named by
 * DATABASE_NAME. The constructor starts a background task that fills every set from disk. getSets
 * lists the sets in one fixed order, and both that loading task and clearDatabase walk the list,
 * so a set left out of it is neither loaded nor cleared. The constructor does not wait for the
 * load, so a getter called right after construction can return a set that is still being filled.
 * cancelTasks stops the pending work of DataBaseInserts and DataBaseSelect.
 */
package com.sytenex.apiclient.database;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.desandroid.framework.ada.Entity;
import com.desandroid.framework.ada.ObjectContext;
import com.desandroid.framework.ada.ObjectSet;
import com.desandroid.framework.ada.exceptions.AdaFrameworkException;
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

import java.util.Arrays;
import java.util.List;

/**
 * Contexto de la base de datos de la caché: un ObjectSet por tipo de objeto del API. Los conjuntos
 * se cargan de la base de datos en segundo plano al crearse el contexto; las inserciones y
 * consultas de DataBaseInserts y DataBaseSelect van detrás en el mismo ejecutor en serie.
 */
public class ApplicationDataContext extends ObjectContext {

    private static final String TAG = "ApplicationDataContext";
    /**
     * Name of the database file handed to ObjectContext in the constructor.
     */
    private static final String DATABASE_NAME = "apiclient_rtve.db";

    /** Recibe, en el hilo principal, los objetos de una consulta a la caché */
    public interface ConnectionDatabaseManagerListener {
        /**
         * The wildcard list lets one listener type receive query results for any of the cached
         * entity types.
         */
        void onDatabaseFinish(List<?> result);
    }

    /**
     * Every set field is final and assigned once in the constructor, so the getters and getSets
     * always hand out the same instances.
     */
    private final ObjectSet<Video> videos;
    private final ObjectSet<Programa> programas;
    private final ObjectSet<Cadena> cadenas;
    private final ObjectSet<Agrupator> agrupators;
    private final ObjectSet<Noticias> noticias;
    private final ObjectSet<Audio> audios;
    private final ObjectSet<Directo> directos;
    private final ObjectSet<Medio> medios;
    private final ObjectSet<Momento> momentos;
    private final ObjectSet<MultimediaType> multimediaTypes;
    private final ObjectSet<Season> seasons;
    private final ObjectSet<Section> sections;
    private final ObjectSet<Topic> topics;
    private final ObjectSet<Comentarios> comentarios;
    private final ObjectSet<Comment> comments;
    private final ObjectSet<Encuestas> encuestas;
    private final ObjectSet<OpcionesEncuesta> opcionesEncuestas;
    private final ObjectSet<Fotogalerias> fotogalerias;
    private final ObjectSet<Imagen> imagenes;

    public ApplicationDataContext(Context context) throws AdaFrameworkException {
        // Must run first: it binds this context to DATABASE_NAME before any ObjectSet below is
        // created with this as its context.
        super(context, DATABASE_NAME);
        // Each set only gets its entity class and this context here; its rows come in later
        // through fill() in the task below.
        videos = new ObjectSet<Video>(Video.class, this);
        programas = new ObjectSet<Programa>(Programa.class, this);
        cadenas = new ObjectSet<Cadena>(Cadena.class, this);
        agrupators = new ObjectSet<Agrupator>(Agrupator.class, this);
        noticias = new ObjectSet<Noticias>(Noticias.class, this);
        audios = new ObjectSet<Audio>(Audio.class, this);
        directos = new ObjectSet<Directo>(Directo.class, this);
        medios = new ObjectSet<Medio>(Medio.class, this);
        momentos = new ObjectSet<Momento>(Momento.class, this);
        multimediaTypes = new ObjectSet<MultimediaType>(MultimediaType.class, this);
        seasons = new ObjectSet<Season>(Season.class, this);
        sections = new ObjectSet<Section>(Section.class, this);
        topics = new ObjectSet<Topic>(Topic.class, this);
        comentarios = new ObjectSet<Comentarios>(Comentarios.class, this);
        comments = new ObjectSet<Comment>(Comment.class, this);
        encuestas = new ObjectSet<Encuestas>(Encuestas.class, this);
        opcionesEncuestas = new ObjectSet<OpcionesEncuesta>(OpcionesEncuesta.class, this);
        fotogalerias = new ObjectSet<Fotogalerias>(Fotogalerias.class, this);
        imagenes = new ObjectSet<Imagen>(Imagen.class, this);
        // Started only after all nineteen fields are assigned, so getSets never gives the task a
        // null set.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                for (ObjectSet<?> set : getSets()) {
                    // The try is inside the loop, so when one set fails to fill, the error is
                    // logged and the remaining sets still load.
                    try {
                        set.fill();
                    } catch (AdaFrameworkException e) {
                        Log.e(TAG, "Error cargando la base de datos " + e.getMessage());
                    }
                }
                // AsyncTask<Void, Void, Void> needs a return value, and null is the only Void
                // value.
                return null;
            }
        }.execute();
    }

    private List<ObjectSet<?>> getSets() {
        // Arrays.asList builds a new fixed-size list on each call; its order is the order in which
        // sets are loaded and cleared.
        return Arrays.<ObjectSet<?>>asList(videos, programas, cadenas, agrupators, noticias, audios,
                directos, medios, momentos, multimediaTypes, seasons, sections, topics, comentarios,
                comments, encuestas, opcionesEncuestas, fotogalerias, imagenes);
    }

    /** Cancela las inserciones y consultas pendientes */
    public void cancelTasks() {
        // Both are static calls, so they cancel pending inserts first and then pending selects no
        // matter which context instance calls this.
        DataBaseInserts.cancelInsters();
        DataBaseSelect.cancelSelects();
    }

    /** Borra en segundo plano todos los objetos guardados */
    public void clearDatabase() {
        // Returns at once while the work runs in the background, so a caller cannot tell when the
        // deletion has finished.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                for (ObjectSet<?> set : getSets()) {
                    // Entities are only marked here; the save() below writes the set's changes,
                    // and each set is saved right after its own entities are marked.
                    for (Entity entity : set) {
                        entity.setStatus(Entity.STATUS_DELETED);
                    }
                    // As in loading, a failed save is logged and the loop moves on, so the other
                    // sets are still cleared.
                    try {
                        set.save();
                    } catch (AdaFrameworkException e) {
                        Log.e(TAG, "Error borrando la base de datos " + e.getMessage());
                    }
                }
                return null;
            }
        }.execute();
    }

    /**
     * The getters return the live sets that the background load and clear also work on.
     */
    public ObjectSet<Video> getVideos() {
        return videos;
    }

    public ObjectSet<Programa> getProgramas() {
        return programas;
    }

    public ObjectSet<Cadena> getCadenas() {
        return cadenas;
    }

    public ObjectSet<Agrupator> getAgrupators() {
        return agrupators;
    }

    public ObjectSet<Noticias> getNoticias() {
        return noticias;
    }

    public ObjectSet<Audio> getAudios() {
        return audios;
    }

    public ObjectSet<Directo> getDirectos() {
        return directos;
    }

    public ObjectSet<Medio> getMedios() {
        return medios;
    }

    public ObjectSet<Momento> getMomentos() {
        return momentos;
    }

    public ObjectSet<MultimediaType> getMultimediaTypes() {
        return multimediaTypes;
    }

    public ObjectSet<Season> getSeasons() {
        return seasons;
    }

    public ObjectSet<Section> getSections() {
        return sections;
    }

    public ObjectSet<Topic> getTopics() {
        return topics;
    }

    public ObjectSet<Comentarios> getComentarios() {
        return comentarios;
    }

    public ObjectSet<Comment> getComments() {
        return comments;
    }

    public ObjectSet<Encuestas> getEncuestas() {
        return encuestas;
    }

    public ObjectSet<OpcionesEncuesta> getOpcionesEncuestas() {
        return opcionesEncuestas;
    }

    public ObjectSet<Fotogalerias> getFotogalerias() {
        return fotogalerias;
    }

    public ObjectSet<Imagen> getImagenes() {
        return imagenes;
    }
}
