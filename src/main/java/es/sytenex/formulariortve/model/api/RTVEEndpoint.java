package es.sytenex.formulariortve.model.api;

import retrofit.Endpoint;

/**
 * Endpoint del servidor de formularios. Retrofit lee la URL en cada peticion, asi que setUrl
 * afecta a los envios posteriores.
 */
public class RTVEEndpoint implements Endpoint {

    private static String url;

    /**
     * La URL base del servidor, sin barra final (la ruta la pone APIInterface).
     */
    public static void setUrl(String endpointUrl) {
        url = endpointUrl;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getName() {
        return "formulario";
    }
}
