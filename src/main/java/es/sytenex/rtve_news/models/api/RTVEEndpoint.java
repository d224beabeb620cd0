package es.sytenex.rtve_news.models.api;

import retrofit.Endpoint;

/**
 * Endpoint de la API. Lee APIGlobals.API_ENDPOINT en cada petición, así que sigue los cambios
 * que hace la configuración remota.
 */
public class RTVEEndpoint implements Endpoint {

    @Override
    public String getUrl() {
        return APIGlobals.API_ENDPOINT;
    }

    @Override
    public String getName() {
        return "RTVE";
    }
}
