package es.sytenex.headinfolib.interfaces;

import android.content.Context;

import com.squareup.okhttp.Interceptor;

/**
 * Interceptor that adds the app's head info to each request. The client that carries it calls
 * init with its context before the first request.
 */
public interface RtveInterceptor extends Interceptor {

    void init(Context context);
}
