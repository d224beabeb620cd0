package com.sytenex.apiclient.parser;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sytenex.apiclient.model.ObjetoApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Lectura de las respuestas del API ({"page":{"items":[...],"totalPages":..}}) y caducidad de las
 * URLs pedidas: una URL guardada en la caché caduca TIEMPO_EXPIRACION después de pedirse.
 */
public class ParseoObjetosApi {

    /** Vida de una petición guardada, en milisegundos */
    static final long TIEMPO_EXPIRACION = 10 * 60 * 1000;
    private static final String PREFERENCIAS = "apiclient_peticiones";

    private static final Gson gson = new Gson();

    /** Si la URL no se ha pedido nunca o su última petición ha caducado */
    public static boolean isUrlExpirated(Context context, String url) {
        long pedida = context.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE).getLong(url, 0);
        return pedida == 0 || System.currentTimeMillis() - pedida > TIEMPO_EXPIRACION;
    }

    /** Anota que la URL se acaba de pedir y guardar */
    public static void guardaPeticion(Context context, String url) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE).edit();
        editor.putLong(url, System.currentTimeMillis());
        editor.apply();
    }

    /** Los elementos de la página, cada uno con la URL de su petición */
    public static <T extends ObjetoApi> List<T> parseaLista(String json, Class<T> clase, String urlPetition) {
        List<T> lista = new ArrayList<T>();
        JsonElement items = getPage(json).get("items");
        if (items != null && items.isJsonArray()) {
            for (JsonElement item : items.getAsJsonArray()) {
                T objeto = gson.fromJson(item, clase);
                objeto.setUrlPetition(urlPetition);
                lista.add(objeto);
            }
        }
        return lista;
    }

    /** El número de páginas de la respuesta; 1 si no lo dice */
    public static int parseaTotalPaginas(String json) {
        JsonElement total = getPage(json).get("totalPages");
        return total == null || total.isJsonNull() ? 1 : total.getAsInt();
    }

    private static JsonObject getPage(String json) {
        JsonElement page = JsonParser.parseString(json).getAsJsonObject().get("page");
        return page != null && page.isJsonObject() ? page.getAsJsonObject() : new JsonObject();
    }
}
