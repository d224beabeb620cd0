package es.sytenex.formulariortve.model.api;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.mime.TypedString;

/**
 * Interfaz de retrofit con la peticion del formulario. El cuerpo llega ya codificado por
 * FormURLEncoder.
 */
public interface APIInterface {

    @POST("/formulario/view.php")
    void submitForm(@Body TypedString body, Callback<Response> callback);
}
