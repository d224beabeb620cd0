package com.sytenex.apiclient.controller;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sytenex.apiclient.database.ApplicationDataContext;
import com.sytenex.apiclient.parser.ParseoObjetosApi;
import com.sytenex.apiclient.utils.Utils;

/**
 * Shared entry point behind the public client. Each cached list request first checks on a
 * background thread whether its URL has expired, then asks either the server delegate or the
 * database delegate. Paginated, moments and comments requests skip that check and always use the
 * server delegate.
 */
public class ApiClientRTVEDelegate {

    private static final String TAG = "ApiClientRTVEDelegate";

    // Context
    private Context context;

    // Delegates de base de datos y de servidor
    private ApiClientRTVEDelegateDataBase delegateDataBase;
    private ApiClientRTVEDelegateServer delegateServer;

    // Singleton
    protected static ApiClientRTVEDelegate sharedInstance = null;

    /**
     * Synchronized so that two threads calling at once cannot build two instances. The context is
     * used only on the first call. Later calls return the existing instance and ignore their
     * argument, so the first context stays referenced for as long as the static field holds the
     * instance.
     */
    protected static synchronized ApiClientRTVEDelegate getSharedInstance(Context context) {
        if (sharedInstance == null) {
            sharedInstance = new ApiClientRTVEDelegate(context);
        }
        return sharedInstance;
    }

    /**
     * Método constructor del Singleton
     */
    private ApiClientRTVEDelegate(Context context) {
        // Both delegates are built before the database context, so they exist even when creating
        // the database context throws.
        this.context = context;
        // Creamos los delegates de base de datos y de servidor
        delegateDataBase = new ApiClientRTVEDelegateDataBase(context);
        delegateServer = new ApiClientRTVEDelegateServer(context);
        // Iniciamos el contexto de la Base de datos de la aplicación
        try {
            // A failure here is only logged. appDataContext then stays null, and that null is what
            // onDestroy, clearDatabase and every call to the database and server delegates
            // receive.
            appDataContext = new ApplicationDataContext(context);
        } catch (Exception e) {
            Log.e(TAG, "Exception was caught creating ApplicationDataContext " + e.getMessage());
        }
    }

    // Método onStop para detener las tareas Asyncronas
    void onStop(){
        // onStop reaches only the server delegate. Tasks held by the database context keep running
        // until onDestroy cancels them.
        delegateServer.onStop();
    }

    // Método onDestroy para cancelar las tareas Asyncronas
    void onDestroy(){
        // Server tasks are cancelled first, then the database context's tasks. This relies on
        // appDataContext having been created in the constructor.
        delegateServer.onDestroy();
        appDataContext.cancelTasks();
    }

    /**
     * Relies on appDataContext having been created in the constructor.
     */
    void clearDatabase(){
        appDataContext.clearDatabase();
    }

    /*
     * Datos necesarios para generar API y Database
     */
    private ApplicationDataContext appDataContext;

    /*
     * ---------------------------------------
     *
     * -- APICLIENT RTVE CON HANDLER DATABASE --
     *
     * ---------------------------------------
     */

    /**
     * Método de llamada a la lista de programas
     *
     * @param url  URL con la información
     * @param apiListener Interfaz encargada de recibir las respuestas del API CLIENT
     */
    protected void getListaProgramas(final String url, final ApiClientRTVE.ApiClientRTVEListener apiListener, final boolean dataBaseEnabled) {
        // isUrlExpirated is called in doInBackground, off the main thread. onPostExecute runs on
        // the main thread, so the request to either delegate always starts there. Plain execute()
        // queues these tasks on the shared serial executor, so one slow check delays every later
        // check and any other AsyncTask run the same way.
        AsyncTask<String, Void, Boolean> urlExpirated = new AsyncTask<String, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(String[] params) {
                return ParseoObjetosApi.isUrlExpirated(context, params[0]);
            }
            protected void onPostExecute(Boolean result) {
                // The database is read only when it is enabled and the URL has not expired. With
                // it disabled the server is always asked, even though the expiry check still ran.
                // Because of the short-circuit, result is not unboxed when dataBaseEnabled is
                // false.
                if (!dataBaseEnabled || result) {
                    getListaProgramasUrl(url, apiListener, dataBaseEnabled);
                } else {
                    getListaProgramasDatabase(url, apiListener);
                }
            }
        };
        // The expiry check uses the URL returned by Utils.testJsonUrl, but both branches in
        // onPostExecute receive the url exactly as the caller gave it. Any change to one of these
        // URLs should keep that split in mind.
        urlExpirated.execute(Utils.testJsonUrl(url));
    }

    private void getListaProgramasDatabase(final String url, final ApiClientRTVE.ApiClientRTVEListener apiListener) {
        // Along with the listener and the database context, the database delegate also receives
        // the server delegate.
        delegateDataBase.getListaProgramasDatabase(url, apiListener, appDataContext, delegateServer);
    }

    private void getListaProgramasUrl(String url, ApiClientRTVE.ApiClientRTVEListener apiListener, boolean dataBaseEnabled) {
        // Envía la petición a API
        delegateServer.getListaProgramasUrl(url, apiListener, appDataContext, dataBaseEnabled);
    }

    /**
     * Método de llamada a la lista de videos
     *
     * @param url  URL con la información
     * @param apiListener Interfaz encargada de recibir las respuestas del API CLIENT
     */
    protected void getListaVideos(final String url, final ApiClientRTVE.ApiClientRTVEListener apiListener, final boolean dataBaseEnabled) {
        // Same expiry routing as getListaProgramas, for videos. The check uses the transformed
        // URL, and both branches get the original url.
        AsyncTask<String, Void, Boolean> urlExpirated = new AsyncTask<String, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(String[] params) {
                return ParseoObjetosApi.isUrlExpirated(context, params[0]);
            }
            protected void onPostExecute(Boolean result) {
                if (!dataBaseEnabled || result) {
                    getListaVideosUrl(url, apiListener, dataBaseEnabled);
                } else {
                    getListaVideosDatabase(url, apiListener);
                }

            }
        };
        urlExpirated.execute(Utils.testJsonUrl(url));
    }

    private void getListaVideosDatabase(final String url, final ApiClientRTVE.ApiClientRTVEListener apiListener) {
        delegateDataBase.getListaVideosDatabase(url, apiListener, appDataContext, delegateServer);
    }

    private void getListaVideosUrl(String url, ApiClientRTVE.ApiClientRTVEListener apiListener, boolean dataBaseEnabled) {
        // Envía la petición a API
        delegateServer.getListaVideosUrl(url, apiListener, appDataContext, dataBaseEnabled);
    }

    /**
     * Método de llamada a la lista de agrupadores
     *
     * @param url  URL con la información
     * @param apiListener Interfaz encargada de recibir las respuestas del API CLIENT
     */
    protected void getListaAgrupators(final String url, final ApiClientRTVE.ApiClientRTVEListener apiListener, final boolean dataBaseEnabled) {
        // Same expiry routing as getListaProgramas, for agrupadores. The database is used only
        // when it is enabled and the URL has not expired.
        AsyncTask<String, Void, Boolean> urlExpirated = new AsyncTask<String, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(String[] params) {
                return ParseoObjetosApi.isUrlExpirated(context, params[0]);
            }
            protected void onPostExecute(Boolean result) {
                if (!dataBaseEnabled || result) {
                    getListaAgrupatorsUrl(url, apiListener, dataBaseEnabled);
                } else {
                    getListaAgrupatorsDatabase(url, apiListener);
                }

            }
        };
        urlExpirated.execute(Utils.testJsonUrl(url));
    }
    private void getListaAgrupatorsDatabase(final String url, final ApiClientRTVE.ApiClientRTVEListener apiListener) {
        delegateDataBase.getListaAgrupatorsDatabase(url, apiListener, appDataContext, delegateServer);
    }
    private void getListaAgrupatorsUrl(String url, ApiClientRTVE.ApiClientRTVEListener apiListener, boolean dataBaseEnabled) {
        // Envía la petición a API
        delegateServer.getListaAgrupatorsUrl(url, apiListener, appDataContext, dataBaseEnabled);
    }

    /**
     * Método de llamada a la lista de noticias
     *
     * @param url  URL con la información
     * @param apiListener Interfaz encargada de recibir las respuestas del API CLIENT
     */
    protected void getListaNoticias(final String url, final ApiClientRTVE.ApiClientRTVEListener apiListener, final boolean dataBaseEnabled) {
        // Same expiry routing as getListaProgramas, for noticias. The database is used only when
        // it is enabled and the URL has not expired.
        AsyncTask<String, Void, Boolean> urlExpirated = new AsyncTask<String, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(String[] params) {
                return ParseoObjetosApi.isUrlExpirated(context, params[0]);
            }
            protected void onPostExecute(Boolean result) {
                if (!dataBaseEnabled || result) {
                    getListaNoticiasUrl(url, apiListener, dataBaseEnabled);
                } else {
                    getListaNoticiasDatabase(url, apiListener);
                }

            }
        };
        urlExpirated.execute(Utils.testJsonUrl(url));
    }
    private void getListaNoticiasDatabase(final String url, final ApiClientRTVE.ApiClientRTVEListener apiListener) {
        delegateDataBase.getListaNoticiasDatabase(url, apiListener, appDataContext, delegateServer);
    }
    private void getListaNoticiasUrl(String url, ApiClientRTVE.ApiClientRTVEListener apiListener, boolean dataBaseEnabled) {
        // Envía la petición a API
        delegateServer.getListaNoticiasUrl(url, apiListener, appDataContext, dataBaseEnabled);
    }

    /**
     * Método de llamada a la lista de audios
     *
     * @param url  URL con la información
     * @param apiListener Interfaz encargada de recibir las respuestas del API CLIENT
     */
    protected void getListaAudios(final String url, final ApiClientRTVE.ApiClientRTVEListener apiListener, final boolean dataBaseEnabled) {
        // Same expiry routing as getListaProgramas, for audios. The database is used only when it
        // is enabled and the URL has not expired.
        AsyncTask<String, Void, Boolean> urlExpirated = new AsyncTask<String, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(String... params) {
                return ParseoObjetosApi.isUrlExpirated(context, params[0]);
            }
            protected void onPostExecute(Boolean result) {
                if (!dataBaseEnabled || result) {
                    getListaAudiosUrl(url, apiListener, dataBaseEnabled);
                } else {
                    getListaAudiosDatabase(url, apiListener);
                }
            }
        };
        urlExpirated.execute(Utils.testJsonUrl(url));
    }

    private void getListaAudiosDatabase(final String url, final ApiClientRTVE.ApiClientRTVEListener apiListener) {
        delegateDataBase.getListaAudiosDatabase(url, apiListener, appDataContext, delegateServer);
    }

    private void getListaAudiosUrl(String url, ApiClientRTVE.ApiClientRTVEListener apiListener, boolean dataBaseEnabled) {
        // Envía la petición a API
        delegateServer.getListaAudiosUrl(url, apiListener, appDataContext, dataBaseEnabled);
    }

    /**
     * Método de llamada a la lista de cadenas
     *
     * @param url  URL con la información
     * @param apiListener Interfaz encargada de recibir las respuestas del API CLIENT
     */
    protected void getListaCadenas(final String url, final ApiClientRTVE.ApiClientRTVEListener apiListener, final boolean dataBaseEnabled) {
        // Same expiry routing as getListaProgramas, for cadenas. The database is used only when it
        // is enabled and the URL has not expired.
        AsyncTask<String, Void, Boolean> urlExpirated = new AsyncTask<String, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(String[] params) {
                return ParseoObjetosApi.isUrlExpirated(context, params[0]);
            }
            protected void onPostExecute(Boolean result) {
                if (!dataBaseEnabled || result) {
                    getListaCadenasUrl(url, apiListener, dataBaseEnabled);
                } else {
                    getListaCadenasDatabase(url, apiListener);
                }

            }
        };
        urlExpirated.execute(Utils.testJsonUrl(url));
    }
    private void getListaCadenasDatabase(final String url, final ApiClientRTVE.ApiClientRTVEListener apiListener) {
        delegateDataBase.getListaCadenasDatabase(url, apiListener, appDataContext, delegateServer);
    }
    private void getListaCadenasUrl(String url, ApiClientRTVE.ApiClientRTVEListener apiListener, boolean dataBaseEnabled) {
        // Envía la petición a API
        delegateServer.getListaCadenasUrl(url, apiListener, appDataContext, dataBaseEnabled);
    }

    /**
     * Método de llamada a la lista de directos
     *
     * @param url  URL con la información
     * @param apiListener Interfaz encargada de recibir las respuestas del API CLIENT
     */
    protected void getListaDirectos(final String url, final ApiClientRTVE.ApiClientRTVEListener apiListener, final boolean dataBaseEnabled) {
        // Same expiry routing as getListaProgramas, for directos. The database is used only when
        // it is enabled and the URL has not expired.
        AsyncTask<String, Void, Boolean> urlExpirated = new AsyncTask<String, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(String[] params) {
                return ParseoObjetosApi.isUrlExpirated(context, params[0]);
            }
            protected void onPostExecute(Boolean result) {
                if (!dataBaseEnabled || result) {
                    getListaDirectosUrl(url, apiListener, dataBaseEnabled);
                } else {
                    getListaDirectosDatabase(url, apiListener);
                }

            }
        };
        urlExpirated.execute(Utils.testJsonUrl(url));
    }

    private void getListaDirectosDatabase(final String url, final ApiClientRTVE.ApiClientRTVEListener apiListener) {
        delegateDataBase.getListaDirectosDatabase(url, apiListener, appDataContext, delegateServer);
    }

    private void getListaDirectosUrl(String url, ApiClientRTVE.ApiClientRTVEListener apiListener, boolean dataBaseEnabled) {
        // Envía la petición a API
        delegateServer.getListaDirectosUrl(url, apiListener, appDataContext, dataBaseEnabled);
    }

    /**
     * Método de llamada a la lista de medios
     *
     * @param url  URL con la información
     * @param apiListener Interfaz encargada de recibir las respuestas del API CLIENT
     */
    protected void getListaMedios(final String url, final ApiClientRTVE.ApiClientRTVEListener apiListener, final boolean dataBaseEnabled) {
        // Same expiry routing as getListaProgramas, for medios. The database is used only when it
        // is enabled and the URL has not expired.
        AsyncTask<String, Void, Boolean> urlExpirated = new AsyncTask<String, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(String[] params) {
                return ParseoObjetosApi.isUrlExpirated(context, params[0]);
            }
            protected void onPostExecute(Boolean result) {
                if (!dataBaseEnabled || result) {
                    getListaMediosUrl(url, apiListener, dataBaseEnabled);
                } else {
                    getListaMediosDatabase(url, apiListener);
                }

            }
        };
        urlExpirated.execute(Utils.testJsonUrl(url));
    }

    private void getListaMediosDatabase(final String url, final ApiClientRTVE.ApiClientRTVEListener apiListener) {
        delegateDataBase.getListaMediosDatabase(url, apiListener, appDataContext, delegateServer);
    }

    private void getListaMediosUrl(String url, ApiClientRTVE.ApiClientRTVEListener apiListener, boolean dataBaseEnabled) {
        // Envía la petición a API
        delegateServer.getListaMediosUrl(url, apiListener, appDataContext, dataBaseEnabled);
    }

    /**
     * Método de llamada a la lista de tipos multimedia
     *
     * @param url  URL con la información
     * @param apiListener Interfaz encargada de recibir las respuestas del API CLIENT
     */
    protected void getListaMultimediaTypes(final String url, final ApiClientRTVE.ApiClientRTVEListener apiListener, final boolean dataBaseEnabled) {
        // Same expiry routing as getListaProgramas, for multimedia types. The database is used
        // only when it is enabled and the URL has not expired.
        AsyncTask<String, Void, Boolean> urlExpirated = new AsyncTask<String, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(String[] params) {
                return ParseoObjetosApi.isUrlExpirated(context, params[0]);
            }
            protected void onPostExecute(Boolean result) {
                if (!dataBaseEnabled || result) {
                    getListaMultimediaTypesUrl(url, apiListener, dataBaseEnabled);
                } else {
                    getListaMultimediaTypesDatabase(url, apiListener);
                }

            }
        };
        urlExpirated.execute(Utils.testJsonUrl(url));
    }

    private void getListaMultimediaTypesDatabase(final String url, final ApiClientRTVE.ApiClientRTVEListener apiListener) {
        delegateDataBase.getListaMultimediaTypesDatabase(url, apiListener, appDataContext, delegateServer);
    }

    private void getListaMultimediaTypesUrl(String url, ApiClientRTVE.ApiClientRTVEListener apiListener, boolean dataBaseEnabled) {
        // Envía la petición a API
        delegateServer.getListaMultimediaTypesUrl(url, apiListener, appDataContext, dataBaseEnabled);
    }

    /**
     * Método de llamada a la lista de seasons
     *
     * @param url  URL con la información
     * @param apiListener Interfaz encargada de recibir las respuestas del API CLIENT
     */
    protected void getListaSeasons(final String url, final ApiClientRTVE.ApiClientRTVEListener apiListener, final boolean dataBaseEnabled) {
        // Same expiry routing as getListaProgramas, for seasons. The database is used only when it
        // is enabled and the URL has not expired.
        AsyncTask<String, Void, Boolean> urlExpirated = new AsyncTask<String, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(String[] params) {
                return ParseoObjetosApi.isUrlExpirated(context, params[0]);
            }
            protected void onPostExecute(Boolean result) {
                if (!dataBaseEnabled || result) {
                    getListaSeasonsUrl(url, apiListener, dataBaseEnabled);
                } else {
                    getListaSeasonsDatabase(url, apiListener);
                }

            }
        };
        urlExpirated.execute(Utils.testJsonUrl(url));
    }

    private void getListaSeasonsDatabase(final String url, final ApiClientRTVE.ApiClientRTVEListener apiListener) {
        delegateDataBase.getListaSeasonsDatabase(url, apiListener, appDataContext, delegateServer);
    }

    private void getListaSeasonsUrl(String url, ApiClientRTVE.ApiClientRTVEListener apiListener, boolean dataBaseEnabled) {
        // Envía la petición a API
        delegateServer.getListaSeasonsUrl(url, apiListener, appDataContext, dataBaseEnabled);
    }

    /**
     * Método de llamada a la lista de secciones
     *
     * @param url  URL con la información
     * @param apiListener Interfaz encargada de recibir las respuestas del API CLIENT
     */
    protected void getListaSections(final String url, final ApiClientRTVE.ApiClientRTVEListener apiListener, final boolean dataBaseEnabled) {
        // Same expiry routing as getListaProgramas, for sections. The database is used only when
        // it is enabled and the URL has not expired.
        AsyncTask<String, Void, Boolean> urlExpirated = new AsyncTask<String, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(String[] params) {
                return ParseoObjetosApi.isUrlExpirated(context, params[0]);
            }
            protected void onPostExecute(Boolean result) {
                if (!dataBaseEnabled || result) {
                    getListaSectionsUrl(url, apiListener, dataBaseEnabled);
                } else {
                    getListaSectionsDatabase(url, apiListener);
                }

            }
        };
        urlExpirated.execute(Utils.testJsonUrl(url));
    }

    private void getListaSectionsDatabase(final String url, final ApiClientRTVE.ApiClientRTVEListener apiListener) {
        delegateDataBase.getListaSectionsDatabase(url, apiListener, appDataContext, delegateServer);
    }

    private void getListaSectionsUrl(String url, ApiClientRTVE.ApiClientRTVEListener apiListener, boolean dataBaseEnabled) {
        // Envía la petición a API
        delegateServer.getListaSectionsUrl(url, apiListener, appDataContext, dataBaseEnabled);
    }

    /**
     * Método de llamada a la lista de topics
     *
     * @param url  URL con la información
     * @param apiListener Interfaz encargada de recibir las respuestas del API CLIENT
     */
    protected void getListaTopics(final String url, final ApiClientRTVE.ApiClientRTVEListener apiListener, final boolean dataBaseEnabled) {
        // Same expiry routing as getListaProgramas, for topics. The database is used only when it
        // is enabled and the URL has not expired.
        AsyncTask<String, Void, Boolean> urlExpirated = new AsyncTask<String, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(String[] params) {
                return ParseoObjetosApi.isUrlExpirated(context, params[0]);
            }
            protected void onPostExecute(Boolean result) {
                if (!dataBaseEnabled || result) {
                    getListaTopicsUrl(url, apiListener, dataBaseEnabled);
                } else {
                    getListaTopicsDatabase(url, apiListener);
                }

            }
        };
        urlExpirated.execute(Utils.testJsonUrl(url));
    }

    private void getListaTopicsDatabase(final String url, final ApiClientRTVE.ApiClientRTVEListener apiListener) {
        delegateDataBase.getListaTopicsDatabase(url, apiListener, appDataContext, delegateServer);
    }

    private void getListaTopicsUrl(String url, ApiClientRTVE.ApiClientRTVEListener apiListener, boolean dataBaseEnabled) {
        // Envía la petición a API
        delegateServer.getListaTopicsUrl(url, apiListener, appDataContext, dataBaseEnabled);
    }

    /**
     * Método de llamada a la lista de comentarios
     *
     * @param url  URL con la información
     * @param apiListener Interfaz encargada de recibir las respuestas del API CLIENT
     */
    protected void getListaComentarios(final String url, final ApiClientRTVE.ApiClientRTVEListener apiListener, final boolean dataBaseEnabled) {
        // Same expiry routing as getListaProgramas, for comentarios. This differs from
        // getListaComments, which never checks expiry.
        AsyncTask<String, Void, Boolean> urlExpirated = new AsyncTask<String, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(String[] params) {
                return ParseoObjetosApi.isUrlExpirated(context, params[0]);
            }
            protected void onPostExecute(Boolean result) {
                if (!dataBaseEnabled || result) {
                    getListaComentariosUrl(url, apiListener, dataBaseEnabled);
                } else {
                    getListaComentariosDatabase(url, apiListener);
                }

            }
        };
        urlExpirated.execute(Utils.testJsonUrl(url));
    }

    private void getListaComentariosDatabase(final String url, final ApiClientRTVE.ApiClientRTVEListener apiListener) {
        delegateDataBase.getListaComentariosDatabase(url, apiListener, appDataContext, delegateServer);
    }

    private void getListaComentariosUrl(String url, ApiClientRTVE.ApiClientRTVEListener apiListener, boolean dataBaseEnabled) {
        // Envía la petición a API
        delegateServer.getListaComentariosUrl(url, apiListener, appDataContext, dataBaseEnabled);
    }

    /**
     * Método de llamada a la lista de encuestas
     *
     * @param url  URL con la información
     * @param apiListener Interfaz encargada de recibir las respuestas del API CLIENT
     */
    protected void getListaEncuestas(final String url, final ApiClientRTVE.ApiClientRTVEListener apiListener, final boolean dataBaseEnabled) {
        // Same expiry routing as getListaProgramas, for encuestas. The database is used only when
        // it is enabled and the URL has not expired.
        AsyncTask<String, Void, Boolean> urlExpirated = new AsyncTask<String, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(String[] params) {
                return ParseoObjetosApi.isUrlExpirated(context, params[0]);
            }
            protected void onPostExecute(Boolean result) {
                if (!dataBaseEnabled || result) {
                    getListaEncuestasUrl(url, apiListener, dataBaseEnabled);
                } else {
                    getListaEncuestasDatabase(url, apiListener);
                }

            }
        };
        urlExpirated.execute(Utils.testJsonUrl(url));
    }

    private void getListaEncuestasDatabase(final String url, final ApiClientRTVE.ApiClientRTVEListener apiListener) {
        delegateDataBase.getListaEncuestasDatabase(url, apiListener, appDataContext, delegateServer);
    }

    private void getListaEncuestasUrl(String url, ApiClientRTVE.ApiClientRTVEListener apiListener, boolean dataBaseEnabled) {
        // Envía la petición a API
        delegateServer.getListaEncuestasUrl(url, apiListener, appDataContext, dataBaseEnabled);
    }

    /**
     * Método de llamada a la lista de opciones de encuestas
     *
     * @param url  URL con la información
     * @param apiListener Interfaz encargada de recibir las respuestas del API CLIENT
     */
    protected void getListaOpcionesEncuestas(final String url, final ApiClientRTVE.ApiClientRTVEListener apiListener, final boolean dataBaseEnabled) {
        // Same expiry routing as getListaProgramas, for opciones de encuestas. The database is
        // used only when it is enabled and the URL has not expired.
        AsyncTask<String, Void, Boolean> urlExpirated = new AsyncTask<String, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(String[] params) {
                return ParseoObjetosApi.isUrlExpirated(context, params[0]);
            }
            protected void onPostExecute(Boolean result) {
                if (!dataBaseEnabled || result) {
                    getListaOpcionesEncuestasUrl(url, apiListener, dataBaseEnabled);
                } else {
                    getListaOpcionesEncuestasDatabase(url, apiListener);
                }

            }
        };
        urlExpirated.execute(Utils.testJsonUrl(url));
    }

    private void getListaOpcionesEncuestasDatabase(final String url, final ApiClientRTVE.ApiClientRTVEListener apiListener) {
        delegateDataBase.getListaOpcionesEncuestasDatabase(url, apiListener, appDataContext, delegateServer);
    }

    private void getListaOpcionesEncuestasUrl(String url, ApiClientRTVE.ApiClientRTVEListener apiListener, boolean dataBaseEnabled) {
        // Envía la petición a API
        delegateServer.getListaOpcionesEncuestasUrl(url, apiListener, appDataContext, dataBaseEnabled);
    }

    /**
     * Método de llamada a la lista de fotogalerias
     *
     * @param url  URL con la información
     * @param apiListener Interfaz encargada de recibir las respuestas del API CLIENT
     */
    protected void getListaFotogaleria(final String url, final ApiClientRTVE.ApiClientRTVEListener apiListener, final boolean dataBaseEnabled) {
        // Same expiry routing as getListaProgramas, for fotogalerías. The database is used only
        // when it is enabled and the URL has not expired.
        AsyncTask<String, Void, Boolean> urlExpirated = new AsyncTask<String, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(String[] params) {
                return ParseoObjetosApi.isUrlExpirated(context, params[0]);
            }
            protected void onPostExecute(Boolean result) {
                if (!dataBaseEnabled || result) {
                    getListaFotogaleriaUrl(url, apiListener, dataBaseEnabled);
                } else {
                    getListaFotogaleriaDatabase(url, apiListener);
                }

            }
        };
        urlExpirated.execute(Utils.testJsonUrl(url));
    }

    private void getListaFotogaleriaDatabase(final String url, final ApiClientRTVE.ApiClientRTVEListener apiListener) {
        delegateDataBase.getListaFotogaleriaDatabase(url, apiListener, appDataContext, delegateServer);
    }

    private void getListaFotogaleriaUrl(String url, ApiClientRTVE.ApiClientRTVEListener apiListener, boolean dataBaseEnabled) {
        // Envía la petición a API
        delegateServer.getListaFotogaleriaUrl(url, apiListener, appDataContext, dataBaseEnabled);
    }

    /**
     * Método de llamada a la lista de imagenes
     *
     * @param url  URL con la información
     * @param apiListener Interfaz encargada de recibir las respuestas del API CLIENT
     */
    protected void getListaImagenes(final String url, final ApiClientRTVE.ApiClientRTVEListener apiListener, final boolean dataBaseEnabled) {
        // Same expiry routing as getListaProgramas, for imágenes. The database is used only when
        // it is enabled and the URL has not expired.
        AsyncTask<String, Void, Boolean> urlExpirated = new AsyncTask<String, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(String[] params) {
                return ParseoObjetosApi.isUrlExpirated(context, params[0]);
            }
            protected void onPostExecute(Boolean result) {
                if (!dataBaseEnabled || result) {
                    getListaImagenesUrl(url, apiListener, dataBaseEnabled);
                } else {
                    getListaImagenesDatabase(url, apiListener);
                }

            }
        };
        urlExpirated.execute(Utils.testJsonUrl(url));
    }

    private void getListaImagenesDatabase(final String url, final ApiClientRTVE.ApiClientRTVEListener apiListener) {
        delegateDataBase.getListaImagenesDatabase(url, apiListener, appDataContext, delegateServer);
    }

    private void getListaImagenesUrl(String url, ApiClientRTVE.ApiClientRTVEListener apiListener, boolean dataBaseEnabled) {
        // Envía la petición a API
        delegateServer.getListaImagenesUrl(url, apiListener, appDataContext, dataBaseEnabled);
    }

    /**
     * Método de llamada a la lista paginados
     *
     * @param url  URL con la información
     * @param apiListener Interfaz encargada de recibir las respuestas del API CLIENT
     */
    protected void getListaPaginados(final String url, final int page, final String nombreClase, final ApiClientRTVE.ApiClientRTVEListener apiListener, final boolean dataBaseEnabled) {
        // Envía la petición a API
        getListaPaginadosUrl(Utils.testJsonUrl(url), page, nombreClase, apiListener, dataBaseEnabled);
    }

    /**
     * Unlike the cached lists, paginated requests make no expiry check and never use the database
     * delegate here. The URL reaches the server delegate already passed through Utils.testJsonUrl,
     * and dataBaseEnabled is only forwarded to the server delegate.
     */
    private void getListaPaginadosUrl(String url, int page, final String nombreClase, ApiClientRTVE.ApiClientRTVEListener apiListener, boolean dataBaseEnabled) {
        // Envía la petición a API
        delegateServer.getListaPaginadosUrl(url, page, nombreClase, apiListener, appDataContext, dataBaseEnabled);
    }

    /**
     * Método de llamada a la lista paginados completa
     *
     * @param url  URL con la información
     * @param apiListener Interfaz encargada de recibir las respuestas del API CLIENT
     */
    protected void getListaPaginadosCompleta(final String url, final String nombreClase, final ApiClientRTVE.ApiClientRTVEListener apiListener, final boolean dataBaseEnabled) {
        // Envía la petición a API
        getListaPaginadosCompletaUrl(Utils.testJsonUrl(url), nombreClase, apiListener, dataBaseEnabled);
    }
    /**
     * Same as the paginated request but without a page number. There is no expiry check, the URL
     * is already passed through Utils.testJsonUrl, and the call always goes to the server
     * delegate.
     */
    private void getListaPaginadosCompletaUrl(String url, final String nombreClase, ApiClientRTVE.ApiClientRTVEListener apiListener, boolean dataBaseEnabled) {
        // Envía la petición a API
        delegateServer.getListaPaginadosCompletaUrl(url, nombreClase, apiListener, appDataContext, dataBaseEnabled);
    }

    /**
     * Método de llamada a la lista de momentos
     *
     * @param url  URL con la información
     * @param apiListener Interfaz encargada de recibir las respuestas del API CLIENT
     */
    protected void getListaMomentos(final String url, final ApiClientRTVE.ApiClientRTVEListener apiListener, final boolean dataBaseEnabled) {
        // Envía la petición a API
        getListaMomentosUrl(Utils.testJsonUrl(url), apiListener, dataBaseEnabled);
    }
    /**
     * Moments skip the expiry check and always go to the server delegate, with the URL already
     * passed through Utils.testJsonUrl.
     */
    private void getListaMomentosUrl(String url, ApiClientRTVE.ApiClientRTVEListener apiListener, boolean dataBaseEnabled) {
        // Envía la petición a API
        delegateServer.getListaMomentosUrl(url, apiListener, appDataContext, dataBaseEnabled);
    }

    /**
     * Método de llamada a la lista de comments
     *
     * @param url  URL con la información
     * @param apiListener Interfaz encargada de recibir las respuestas del API CLIENT
     */
    protected void getListaComments(final String url, final ApiClientRTVE.ApiClientRTVEListener apiListener, final boolean dataBaseEnabled) {
        // Envía la petición a API
        getListaCommentsUrl(Utils.testJsonUrl(url), apiListener, dataBaseEnabled);
    }
    /**
     * Comments behave like moments: there is no expiry check, the call always goes to the server
     * delegate, and the URL is already passed through Utils.testJsonUrl.
     */
    private void getListaCommentsUrl(String url, ApiClientRTVE.ApiClientRTVEListener apiListener, boolean dataBaseEnabled) {
        // Envía la petición a API
        delegateServer.getListaCommentsUrl(url, apiListener, appDataContext, dataBaseEnabled);
    }
}
