package com.sytenex.apiclient.utils;

/**
 * Utilidades de la librería
 */
public class Utils {

    /**
     * La URL pidiendo el formato JSON: su ruta acaba en ".json" (una terminada en ".xml" pasa a
     * ".json"), con la query sin cambios. Una URL que ya lo pide queda igual.
     */
    public static String testJsonUrl(String url) {
        int query = url.indexOf('?');
        String ruta = query < 0 ? url : url.substring(0, query);
        String resto = query < 0 ? "" : url.substring(query);
        if (ruta.endsWith(".json")) {
            return url;
        }
        if (ruta.endsWith(".xml")) {
            ruta = ruta.substring(0, ruta.length() - ".xml".length());
        }
        return ruta + ".json" + resto;
    }
}
