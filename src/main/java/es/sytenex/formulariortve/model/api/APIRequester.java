package es.sytenex.formulariortve.model.api;

import android.util.Log;

import com.squareup.okhttp.OkHttpClient;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.mime.TypedString;

/**
 * APIRequester contiene logica para interactuar con retrofit y enviar los datos del formulario
 */
public class APIRequester {
    /**
     * Single shared instance, created on the first getInstance call and reused for every later
     * submission.
     */
    private static APIRequester instance = null;
    private RestAdapter adapter;
    private APIInterface apiIface;
    private RTVEEndpoint endpoint = new RTVEEndpoint();

    /**
     * Builds the Retrofit adapter and API proxy once per process. LogLevel.FULL writes headers and
     * bodies, including every form field sent, to logcat under the tag RETROFIT.
     */
    private APIRequester() {
        RestAdapter.Builder builder = new RestAdapter.Builder()
                .setEndpoint(endpoint)
                .setClient(new OkClient(new OkHttpClient()))
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setLog(new RestAdapter.Log() {
                    @Override
                    public void log(String msg) {
                        Log.i("RETROFIT", msg);
                    }
                });
        this.adapter = builder.build();
        // The proxy can only be created from a built adapter, so this must follow build().
        this.apiIface = this.adapter.create(APIInterface.class);
    }

    public static APIRequester getInstance() {
        if (instance == null) {
            instance = new APIRequester();
        }
        return instance;
    }

    /**
     * Envia los datos del formulario
     *
     * @param name        nombre del usuario
     * @param content     contenido del mensaje a enviar
     * @param appName     nombre de la app
     * @param appVersion  version de la app
     * @param platform    plataforma en la que se encuentra el app
     * @param osVersion   version del SO
     * @param device      device name
     * @param messageType tipo de mensaje: sugerencias, bugs, etc
     * @param formID      identificador del formulario
     * @param submit      submit_form
     * @param pageNumber  page_number
     * @param ip          ip
     * @param ipCountry   país de dónde se envía el formulario
     * @param callback    callback
     */
    public void submitForm(
            String name,
            String content,
            String appName,
            String appVersion,
            String platform,
            String osVersion,
            String device,
            String messageType,
            String formID,
            String submit,
            String pageNumber,
            String ip,
            String ipCountry,
            Callback<Response> callback) {

        // Keys are the form field names the server reads. A HashMap does not keep insertion order,
        // so the order of fields in the encoded body is not fixed.
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("element_1", name);
        bodyMap.put("element_2", content);
        bodyMap.put("element_4", appName);
        bodyMap.put("element_9", appVersion);
        bodyMap.put("element_5", platform);
        bodyMap.put("element_6", osVersion);
        bodyMap.put("element_7", device);
        bodyMap.put("element_8", messageType);
        bodyMap.put("form_id", formID);
        bodyMap.put("submit_form", submit);
        bodyMap.put("page_number", pageNumber);
        bodyMap.put("element_10", ip);
        bodyMap.put("element_11", ipCountry);
        // If encoding fails, the stack trace is printed and no request is sent. The callback is
        // then never called, so the caller gets neither success nor failure.
        try {
            TypedString body = FormURLEncoder.encode(bodyMap);
            // Asynchronous call: the result or error arrives later through the callback, not from
            // this method.
            this.apiIface.submitForm(body, callback);
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
