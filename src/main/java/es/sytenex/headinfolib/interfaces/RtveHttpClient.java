package es.sytenex.headinfolib.interfaces;

import com.squareup.okhttp.OkHttpClient;

/**
 * HTTP client that sends the app's head info (its RtveInterceptor) with every request.
 */
public interface RtveHttpClient {

    /**
     * The shared client; OkHttp 2 setters such as setConnectTimeout change it for every caller.
     */
    OkHttpClient getHttpClient();
}
