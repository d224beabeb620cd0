package com.sytenex.apiclient.database;

import android.os.AsyncTask;
import android.util.Log;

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

import java.util.List;

/**
 * Clase que implementa todas las funcionalidades de insercion sobre las
 * tablas correspondientes utilizando AsyncTask
 */
public class DataBaseInserts {

	public static final String TAG = "DataBaseInserts";
	
	/**
	 * Each field keeps the most recent task of its kind so the matching cancel method can reach
	 * it. It stays null until the first insert call of that kind, which is why every cancel method
	 * checks for null.
	 */
	public static AsyncTask<List<Video>, Void, Boolean> insertVideos; 
	public static AsyncTask<List<Programa>, Void, Boolean> insertProgramas;
	public static AsyncTask<List<Cadena>, Void, Boolean> insertCadenas;
	public static AsyncTask<List<Agrupator>, Void, Boolean> insertAgrupators;
	public static AsyncTask<List<Noticias>, Void, Boolean> insertNoticias;
	public static AsyncTask<List<Audio>, Void, Boolean> insertAudios;
	public static AsyncTask<List<Directo>, Void, Boolean> insertDirectos;
	public static AsyncTask<List<Medio>, Void, Boolean> insertMedios;
	public static AsyncTask<List<Momento>, Void, Boolean> insertMomentos;
	public static AsyncTask<List<MultimediaType>, Void, Boolean> insertMultimediaTypes;
	public static AsyncTask<List<Season>, Void, Boolean> insertSeasons;
	public static AsyncTask<List<Section>, Void, Boolean> insertSections;
	public static AsyncTask<List<Topic>, Void, Boolean> insertTopics;
	public static AsyncTask<List<Comentarios>, Void, Boolean> insertComentarios;
	public static AsyncTask<List<Comment>, Void, Boolean> insertComments;
	public static AsyncTask<List<Encuestas>, Void, Boolean> insertEncuestas;
	public static AsyncTask<List<OpcionesEncuesta>, Void, Boolean> insertOpcionesEncuestas;
	public static AsyncTask<List<Fotogalerias>, Void, Boolean> insertFotogaleria;
	public static AsyncTask<List<Imagen>, Void, Boolean> insertImagenes;


	/**
	 * Metodo para insertar o actualizar en la BD los datos de los videos
	 * @param listaVideos
	 */		
	public static void insertaVideosDB_background(final List<Video> listaVideos, final ObjectSet<Video> videos) { 
		// A new AsyncTask is built on every call because an instance can be executed only once.
		// Each call overwrites the static field, so only the newest task stays cancellable.
		insertVideos = new AsyncTask<List<Video>, Void, Boolean>() {

			// Runs off the UI thread and changes the passed set. The caller should not read or
			// change that set until the task ends.
			@Override
			protected Boolean doInBackground(List<Video>... params) { 
				//Borro todos los videos para no repetirlos
				videos.clear();
				//Actualizo con los videos de la nueva peticion
				boolean insertado = videos.addAll(params[0]);
				try {
					videos.save();
				} catch (AdaFrameworkException e) {
					Log.e(TAG, "Error guardando datos de videos en BD " + e.getMessage());
				}
				return insertado; 
			} 

			// Only defers to super. The Boolean result is not passed on, so callers of the insert
			// methods get no report of success or failure.
			@Override 
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result); 
			} 
		};
		// execute must be called on the UI thread and returns at once. With the default serial
		// executor, tasks from this class run one at a time, so a later insert waits for an
		// earlier one. The list is read later on the background thread, so the caller should not
		// change it until the task ends.
		insertVideos.execute(listaVideos); 
	}

	/**
	 * Metodo para cancelar la tarea de insercion de los videos
	 */
	public static void cancelaInsertaVideosDB_background() {
		// A status other than FINISHED means PENDING or RUNNING. The field holds only the task
		// from the latest insert call, so an earlier task of the same kind that is still queued is
		// not reached here.
		if (insertVideos != null && insertVideos.getStatus() != AsyncTask.Status.FINISHED) {
			// With true, the thread of a running task is interrupted, but doInBackground never
			// checks isCancelled, so the steps may still run to the end. onCancelled then runs
			// instead of onPostExecute. A task that is still pending never starts.
			insertVideos.cancel(true);
		}
	}

	/**Metodo para insertar o actualizar en la BD los datos de los programas
	 * @param listaProgramas Lista de programas a insertar
	 */
	
	public static void insertaProgramasDB_background(final List<Programa> listaProgramas, final ObjectSet<Programa> programas) { 
		// Passing null as the second list makes the task add only listaProgramas.
		insertaProgramasDB_background(listaProgramas, null, programas);
	}
	
	/**Metodo para insertar o actualizar en la BD los datos de los programas
	 * @param listaProgramas Lista de programas a insertar
	 */
	
	public static void insertaProgramasDB_background(final List<Programa> listaProgramas, 
			final List<Programa> listaProgramas2, final ObjectSet<Programa> programas) { 
		// The programas set is captured by the anonymous task, so the same set passed here is the
		// one cleared and refilled later on the background thread.
		insertProgramas = new AsyncTask<List<Programa>, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(List<Programa>... params) { 
				// Clearing first means the set ends up holding only the lists of this call, with
				// nothing left from earlier requests.
				programas.clear();
				// The second list is added before the first, so its items come first in the set.
				// Only the addAll of params[0] decides the value returned below.
				if (params[1] != null)
					programas.addAll(params[1]);
				//Actualizo con los programas de la nueva peticion
				boolean insertado = programas.addAll(params[0]);
				// A save failure is caught and logged here, so it never reaches the caller and the
				// task is not treated as failed.
				try {
					programas.save();
				} catch (AdaFrameworkException e) {
					Log.e(TAG, "Error guardando datos de programas en BD " + e.getMessage());
					e.printStackTrace();
				}
				// This reports whether the addAll of params[0] changed the set, not whether save
				// succeeded. A failed save is only logged and the task still ends normally.
				return insertado; 
			} 

			@Override 
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result); 
			} 
		};
		// Both lists go into one varargs array, so params[0] is always listaProgramas and
		// params[1] always exists, though it may be null when the two-argument overload is used.
		insertProgramas.execute(listaProgramas, listaProgramas2); 
	}

	/**
	 * Metodo para cancelar la tarea de insercion de los programas
	 */
	public static void cancelaInsertaProgramasDB_background() {
		// Cancels only the newest programas task, whichever overload created it.
		if (insertProgramas != null && insertProgramas.getStatus() != AsyncTask.Status.FINISHED) {
			insertProgramas.cancel(true);
		}
	}

	/**Metodo para insertar o actualizar en la BD los datos de las cadenas
	 * @param listaCadenas
	 */		
	public static void insertaCadenasDB_background(final List<Cadena> listaCadenas, final ObjectSet<Cadena> cadenas) { 
		// Same steps as the programas task with a single list: clear, addAll of params[0], then
		// save. The order matters, because saving before addAll would store an empty set.
		insertCadenas = new AsyncTask<List<Cadena>, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(List<Cadena>... params) { 
				cadenas.clear();
				//Actualizo con las cadenas de la nueva peticion
				boolean insertado = cadenas.addAll(params[0]);
				// Save errors are logged and swallowed, so the returned value depends only on
				// addAll.
				try {
					cadenas.save();
				} catch (AdaFrameworkException e) {
					Log.e(TAG, "Error guardando datos de cadenas en BD " + e.getMessage());
					e.printStackTrace();
				}
				return insertado; 
			} 

			@Override 
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result); 
			} 
		};
		insertCadenas.execute(listaCadenas); 
	}

	/**
	 * Metodo para cancelar la tarea de insercion de las cadenas
	 */
	public static void cancelaInsertaCadenasDB_background() {
		if (insertCadenas != null && insertCadenas.getStatus() != AsyncTask.Status.FINISHED) {
			insertCadenas.cancel(true);
		}
	}

	/**Metodo para insertar o actualizar en la BD los datos de los agrupadores
	 * @param listaAgrupators
	 */		
	public static void insertaAgrupatorsDB_background(final List<Agrupator> listaAgrupators, final ObjectSet<Agrupator> agrupators) { 
		insertAgrupators = new AsyncTask<List<Agrupator>, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(List<Agrupator>... params) { 
				//Borro todos los agrupadores para no repetirlos
				agrupators.clear();
				//Actualizo con los agrupadores de la nueva peticion
				boolean insertado = agrupators.addAll(params[0]);
				try {
					agrupators.save();
				} catch (AdaFrameworkException e) {
					Log.e(TAG, "Error guardando datos en BD " + e.getMessage());
					e.printStackTrace();
				}
				return insertado; 
			} 

			@Override 
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result); 
			} 
		};
		insertAgrupators.execute(listaAgrupators); 
	}

	/**
	 * Metodo para cancelar la tarea de insercion de los agrupadores
	 */
	public static void cancelaInsertaAgrupatorsDB_background() {
		if (insertAgrupators != null && insertAgrupators.getStatus() != AsyncTask.Status.FINISHED) {
			insertAgrupators.cancel(true);
		}
	}

	/**
	 * Replaces the contents of noticias with listaNoticias on a background thread, then saves
	 * them, using the same clear, addAll and save steps as the other insert methods.
	 */
	public static void insertaNoticiasDB_background(final List<Noticias> listaNoticias, final ObjectSet<Noticias> noticias) { 
		insertNoticias = new AsyncTask<List<Noticias>, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(List<Noticias>... params) { 
				noticias.clear();
				//Actualizo con las noticias de la nueva peticion
				boolean insertado = noticias.addAll(params[0]);
				try {
					// If save throws, the cleared and refilled set is kept in memory even though
					// the log reports a failure.
					noticias.save();
				} catch (AdaFrameworkException e) {
					Log.e(TAG, "Error guardando datos en BD " + e.getMessage());
					e.printStackTrace();
				}
				return insertado; 
			} 

			@Override 
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result); 
			} 
		};
		insertNoticias.execute(listaNoticias); 
	}

	/**
	 * Metodo para cancelar la tarea de insercion de las noticias
	 */
	public static void cancelaInsertaNoticiasDB_background() {
		if (insertNoticias != null && insertNoticias.getStatus() != AsyncTask.Status.FINISHED) {
			insertNoticias.cancel(true);
		}
	}
	
	/**
	 * Metodo para insertar o actualizar en la BD los datos de los audios
	 * @param listaAudios Lista de audios a insertar
	 */		
	public static void insertaAudiosDB_background(final List<Audio> listaAudios, final ObjectSet<Audio> audios) { 
		insertAudios = new AsyncTask<List<Audio>, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(List<Audio>... params) { 
				audios.clear();
				//Actualizo con los audios de la nueva peticion
				boolean insertado = audios.addAll(params[0]);
				// Unlike most of the other tasks, a failure here is only logged, without a stack
				// trace.
				try{
					audios.save();
				} catch (AdaFrameworkException e) {
					Log.e(TAG, "Error guardando datos en BD " + e.getMessage());
				}
				return insertado; 
			} 

			@Override 
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result); 
			} 
		};
		insertAudios.execute(listaAudios); 
	}


	/**
	 * Replaces the contents of comments with listaComment on a background thread, then saves. The
	 * task is kept in insertComments like the others.
	 */
	public static void insertaCommentsDB_background(final List<Comment> listaComment, final ObjectSet<Comment> comments) { 
		insertComments = new AsyncTask<List<Comment>, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(List<Comment>... params) { 
				comments.clear();
				//Actualizo con los comentarios de la nueva peticion
				boolean insertado = comments.addAll(params[0]);
				try{
					comments.save();
				} catch (AdaFrameworkException e) {
					Log.e(TAG, "Error guardando datos en BD " + e.getMessage());
					e.printStackTrace();
				}
				return insertado; 
			} 

			@Override 
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result); 
			} 
		};
		insertComments.execute(listaComment); 
	}
	
	/**
	 * Metodo para cancelar la tarea de insercion de los audios
	 */
	public static void cancelaInsertaAudiosDB_background() {
		if (insertAudios != null && insertAudios.getStatus() != AsyncTask.Status.FINISHED) {
			insertAudios.cancel(true);
		}
	}


	/**
	 * Metodo para insertar o actualizar en la BD los datos de los directos
	 * @param listaDirectos Lista de directos a insertar
	 */		
	public static void insertaDirectosDB_background(final List<Directo> listaDirectos, final ObjectSet<Directo> directos) { 
		insertDirectos = new AsyncTask<List<Directo>, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(List<Directo>... params) { 
				directos.clear();
				//Actualizo con los directos de la nueva peticion
				boolean insertado = directos.addAll(params[0]);
				try{
				directos.save();
				} catch (AdaFrameworkException e) {
					Log.e(TAG, "Error guardando datos en BD " + e.getMessage());
					e.printStackTrace();
				}
				return insertado; 
			} 

			@Override 
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result); 
			} 
		};
		insertDirectos.execute(listaDirectos); 
	}

	/**
	 * Metodo para cancelar la tarea de insercion de los directos
	 */
	public static void cancelaInsertaDirectosDB_background() {
		if (insertDirectos != null && insertDirectos.getStatus() != AsyncTask.Status.FINISHED) {
			insertDirectos.cancel(true);
		}
	}

	/**
	 * Metodo para insertar o actualizar en la BD los datos de los medios
	 * @param listaMedios Lista de medios a insertar
	 */		
	public static void insertaMediosDB_background(final List<Medio> listaMedios, final ObjectSet<Medio> medios) { 
		insertMedios = new AsyncTask<List<Medio>, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(List<Medio>... params) { 
				medios.clear();
				//Actualizo con los medios de la nueva peticion
				boolean insertado = medios.addAll(params[0]);
				try{
				medios.save();
				} catch (AdaFrameworkException e) {
					Log.e(TAG, "Error guardando datos en BD " + e.getMessage());
					e.printStackTrace();
				}
				return insertado; 
			} 

			@Override 
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result); 
			} 
		};
		insertMedios.execute(listaMedios); 
	}

	/**
	 * Metodo para cancelar la tarea de insercion de los medios
	 */
	public static void cancelaInsertaMediosDB_background() {
		if (insertMedios != null && insertMedios.getStatus() != AsyncTask.Status.FINISHED) {
			insertMedios.cancel(true);
		}
	}

	/**
	 * Metodo para insertar o actualizar en la BD los datos de los momentos
	 * @param listaMomentos Lista de momentos a insertar
	 */		
	public static void insertaMomentosDB_background(final List<Momento> listaMomentos, final ObjectSet<Momento> momentos) { 
		insertMomentos = new AsyncTask<List<Momento>, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(List<Momento>... params) { 
				momentos.clear();
				//Actualizo con los momentos de la nueva peticion
				boolean insertado = momentos.addAll(params[0]);
				try{
				// A save failure here is only logged. The momentos set still holds the new list
				// afterwards.
				momentos.save();
				} catch (AdaFrameworkException e) {
					Log.e(TAG, "Error guardando datos en BD " + e.getMessage());
				}
				return insertado; 
			} 

			@Override 
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result); 
			} 
		};
		insertMomentos.execute(listaMomentos); 
	}

	/**
	 * Metodo para cancelar la tarea de insercion de los momentos
	 */
	public static void cancelaInsertaMomentosDB_background() {
		if (insertMomentos != null && insertMomentos.getStatus() != AsyncTask.Status.FINISHED) {
			insertMomentos.cancel(true);
		}
	}

	/**
	 * Metodo para insertar o actualizar en la BD los datos de los multimediatypes
	 * @param listaMultumediaTypes Lista de multimediatypes a insertar
	 */		
	public static void insertaMultimediaTypesDB_background(final List<MultimediaType> listaMultumediaTypes, final ObjectSet<MultimediaType> multimediaTypes) { 
		insertMultimediaTypes = new AsyncTask<List<MultimediaType>, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(List<MultimediaType>... params) { 
				multimediaTypes.clear();
				//Actualizo con los multimediaTypes de la nueva peticion
				boolean insertado = multimediaTypes.addAll(params[0]);
				try{
				multimediaTypes.save();
				} catch (AdaFrameworkException e) {
					Log.e(TAG, "Error guardando datos en BD " + e.getMessage());
					e.printStackTrace();
				}
				return insertado; 
			} 

			@Override 
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result); 
			} 
		};
		insertMultimediaTypes.execute(listaMultumediaTypes); 
	}

	/**
	 * Metodo para cancelar la tarea de insercion de los multimediaTypes
	 */
	public static void cancelaInsertaMultimediaTypesDB_background() {
		if (insertMultimediaTypes != null && insertMultimediaTypes.getStatus() != AsyncTask.Status.FINISHED) {
			insertMultimediaTypes.cancel(true);
		}
	}

	/**
	 * Metodo para insertar o actualizar en la BD los datos de las seasons
	 * @param listaSeasons Lista de seasons a insertar
	 */		
	public static void insertaSeasonsDB_background(final List<Season> listaSeasons, final ObjectSet<Season> seasons) { 
		insertSeasons = new AsyncTask<List<Season>, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(List<Season>... params) { 
				seasons.clear();
				//Actualizo con los seasons de la nueva peticion
				boolean insertado = seasons.addAll(params[0]);
				try{
					seasons.save();
				} catch (AdaFrameworkException e) {
					Log.e(TAG, "Error guardando datos en BD " + e.getMessage());
					e.printStackTrace();
				}
				return insertado; 
			} 

			@Override 
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result); 
			} 
		};
		insertSeasons.execute(listaSeasons); 
	}

	/**
	 * Metodo para cancelar la tarea de insercion de los seasons
	 */
	public static void cancelaInsertaSeasonsDB_background() {
		if (insertSeasons != null && insertSeasons.getStatus() != AsyncTask.Status.FINISHED) {
			insertSeasons.cancel(true);
		}
	}
	
	/**
	 * Metodo para insertar o actualizar en la BD los datos de las sections
	 * @param listaSections Lista de sections a insertar
	 */		
	public static void insertaSectionsDB_background(final List<Section> listaSections, final ObjectSet<Section> sections) { 
		insertSections = new AsyncTask<List<Section>, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(List<Section>... params) { 
				sections.clear();
				//Actualizo con las sections de la nueva peticion
				boolean insertado = sections.addAll(params[0]);
				try{
				sections.save();
				} catch (AdaFrameworkException e) {
					Log.e(TAG, "Error guardando datos en BD " + e.getMessage());
					e.printStackTrace();
				}
				return insertado; 
			} 

			@Override 
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result); 
			} 
		};
		insertSections.execute(listaSections); 
	}

	/**
	 * Metodo para cancelar la tarea de insercion de las sections
	 */
	public static void cancelaInsertaSectionsDB_background() {
		if (insertSections != null && insertSections.getStatus() != AsyncTask.Status.FINISHED) {
			insertSections.cancel(true);
		}
	}

	/**
	 * Metodo para insertar o actualizar en la BD los datos de las topics
	 * @param listaTopics Lista de topics a insertar
	 */		
	public static void insertaTopicsDB_background(final List<Topic> listaTopics, final ObjectSet<Topic> topics) { 
		insertTopics = new AsyncTask<List<Topic>, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(List<Topic>... params) { 
				topics.clear();
				//Actualizo con las topics de la nueva peticion
				boolean insertado = topics.addAll(params[0]);
				try{
					topics.save();
				} catch (AdaFrameworkException e) {
					Log.e(TAG, "Error guardando datos en BD " + e.getMessage());
					e.printStackTrace();
				}
				return insertado; 
			} 

			@Override 
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result); 
			} 
		};
		insertTopics.execute(listaTopics); 
	}

	/**
	 * Metodo para cancelar la tarea de insercion de las topics
	 */
	public static void cancelaInsertaTopicssDB_background() {
		if (insertTopics != null && insertTopics.getStatus() != AsyncTask.Status.FINISHED) {
			insertTopics.cancel(true);
		}
	}

	/**
	 * Metodo para insertar o actualizar en la BD los datos de los comentarios
	 * @param listaComentarios Lista de comentarios a insertar
	 */		
	public static void insertaComentariosDB_background(final List<Comentarios> listaComentarios, final ObjectSet<Comentarios> comentarios) { 
		insertComentarios = new AsyncTask<List<Comentarios>, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(List<Comentarios>... params) { 
				comentarios.clear();
				//Actualizo con los comentarios de la nueva peticion
				boolean insertado = comentarios.addAll(params[0]);
				try{
					comentarios.save();
				} catch (AdaFrameworkException e) {
					Log.e(TAG, "Error guardando datos en BD " + e.getMessage());
				}
				return insertado; 
			} 

			@Override 
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result); 
			} 
		};
		insertComentarios.execute(listaComentarios); 
	}

	/**
	 * Metodo para cancelar la tarea de insercion de los comentarios
	 */
	public static void cancelaInsertaComentariosDB_background() {
		if (insertComentarios != null && insertComentarios.getStatus() != AsyncTask.Status.FINISHED) {
			insertComentarios.cancel(true);
		}
	}

	/**
	 * Metodo para insertar o actualizar en la BD los datos de las encuestas
	 * @param listaEncuestas Lista de encuestas a insertar
	 */		
	public static void insertaEncuestasDB_background(final List<Encuestas> listaEncuestas, final ObjectSet<Encuestas> encuestas) { 
		insertEncuestas = new AsyncTask<List<Encuestas>, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(List<Encuestas>... params) { 
				encuestas.clear();
				//Actualizo con las encuestas de la nueva peticion
				boolean insertado = encuestas.addAll(params[0]);
				try{
					encuestas.save();
				} catch (AdaFrameworkException e) {
					Log.e(TAG, "Error guardando datos en BD " + e.getMessage());
					e.printStackTrace();
				}
				return insertado; 
			} 

			@Override 
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result); 
			} 
		};
		insertEncuestas.execute(listaEncuestas); 
	}

	/**
	 * Metodo para cancelar la tarea de insercion de las encuestas
	 */
	public static void cancelaInsertaEncuestasDB_background() {
		if (insertEncuestas != null && insertEncuestas.getStatus() != AsyncTask.Status.FINISHED) {
			insertEncuestas.cancel(true);
		}
	}

	/**
	 * Metodo para insertar o actualizar en la BD los datos de las opcionesEncuestas
	 * @param listaOpcionesEncuestas Lista de opcionesEncuestas a insertar
	 */		
	public static void insertaOpcionesEncuestasDB_background(final List<OpcionesEncuesta> listaOpcionesEncuestas, final ObjectSet<OpcionesEncuesta> opcionesEncuestas) { 
		insertOpcionesEncuestas = new AsyncTask<List<OpcionesEncuesta>, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(List<OpcionesEncuesta>... params) { 
				opcionesEncuestas.clear();
				//Actualizo con las opcionesEncuestas de la nueva peticion
				boolean insertado = opcionesEncuestas.addAll(params[0]);
				try{
					opcionesEncuestas.save();
				} catch (AdaFrameworkException e) {
					Log.e(TAG, "Error guardando datos en BD " + e.getMessage());
					e.printStackTrace();
				}
				return insertado; 
			} 

			@Override 
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result); 
			} 
		};
		insertOpcionesEncuestas.execute(listaOpcionesEncuestas); 
	}

	/**
	 * Metodo para cancelar la tarea de insercion de las opcionesEncuestas
	 */
	public static void cancelaInsertaOpcionesEncuestasDB_background() {
		if (insertOpcionesEncuestas != null && insertOpcionesEncuestas.getStatus() != AsyncTask.Status.FINISHED) {
			insertOpcionesEncuestas.cancel(true);
		}
	}

	/**
	 * Metodo para insertar o actualizar en la BD los datos de las Fotogaleria
	 * @param listaFotogaleria Lista de Fotogaleria a insertar
	 */		
	public static void insertaFotogaleriaDB_background(final List<Fotogalerias> listaFotogaleria, final ObjectSet<Fotogalerias> fotogalerias) { 
		insertFotogaleria = new AsyncTask<List<Fotogalerias>, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(List<Fotogalerias>... params) { 
				fotogalerias.clear();
				//Actualizo con las fotogalerias de la nueva peticion
				boolean insertado = fotogalerias.addAll(params[0]);
				try{
					fotogalerias.save();
				} catch (AdaFrameworkException e) {
					Log.e(TAG, "Error guardando datos en BD " + e.getMessage());
					e.printStackTrace();
				}
				return insertado; 
			} 

			@Override 
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result); 
			} 
		};
		insertFotogaleria.execute(listaFotogaleria); 
	}

	/**
	 * Metodo para cancelar la tarea de insercion de los Fotogaleria
	 */
	public static void cancelaInsertaFotogaleriaDB_background() {
		if (insertFotogaleria != null && insertFotogaleria.getStatus() != AsyncTask.Status.FINISHED) {
			insertFotogaleria.cancel(true);
		}
	}

	/**
	 * Metodo para insertar o actualizar en la BD los datos de las Imagenes
	 * @param listaImagenes Lista de Imagenes a insertar
	 */		
	public static void insertaImagenesDB_background(final List<Imagen> listaImagenes, final ObjectSet<Imagen> imagenes) { 
		insertImagenes = new AsyncTask<List<Imagen>, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(List<Imagen>... params) { 
				imagenes.clear();
				//Actualizo con las imagenes de la nueva peticion
				boolean insertado = imagenes.addAll(params[0]);
				try{
					imagenes.save();
				} catch (AdaFrameworkException e) {
					Log.e(TAG, "Error guardando datos en BD " + e.getMessage());
					e.printStackTrace();
				}
				return insertado; 
			} 

			@Override 
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result); 
			} 
		};
		insertImagenes.execute(listaImagenes); 
	}

	/**
	 * Metodo para cancelar la tarea de insercion de los Imagenes
	 */
	public static void cancelaInsertaImagenesDB_background() {
		if (insertImagenes != null && insertImagenes.getStatus() != AsyncTask.Status.FINISHED) {
			insertImagenes.cancel(true);
		}
	}
	
	/**
	 * Cancels the unfinished task in each field named below. Each call is independent and checks
	 * its own field for null, so the order carries no dependency and calling this before any
	 * insert does nothing.
	 */
	public static void cancelInsters() {
		cancelaInsertaProgramasDB_background();
		cancelaInsertaVideosDB_background();
		cancelaInsertaCadenasDB_background();
		cancelaInsertaAgrupatorsDB_background();
		cancelaInsertaNoticiasDB_background();
		cancelaInsertaAudiosDB_background();
		cancelaInsertaDirectosDB_background();
		cancelaInsertaMediosDB_background();
		cancelaInsertaMomentosDB_background();
		cancelaInsertaMultimediaTypesDB_background();
		cancelaInsertaSeasonsDB_background();
		cancelaInsertaSectionsDB_background();
		cancelaInsertaTopicssDB_background();
		cancelaInsertaComentariosDB_background();
		cancelaInsertaEncuestasDB_background();
		cancelaInsertaOpcionesEncuestasDB_background();
		cancelaInsertaFotogaleriaDB_background();
		cancelaInsertaImagenesDB_background();
		if (insertComments != null && insertComments.getStatus() != AsyncTask.Status.FINISHED) {
			insertComments.cancel(true);
		}
	}
}
