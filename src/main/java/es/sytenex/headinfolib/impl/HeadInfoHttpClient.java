/*
 * Holds one OkHttp client with the given interceptor among its application interceptors, after
 * first initialising that interceptor with the context.
 */
package es.sytenex.headinfolib.impl;

import android.content.Context;

import com.squareup.okhttp.OkHttpClient;

import es.sytenex.headinfolib.interfaces.RtveHttpClient;
import es.sytenex.headinfolib.interfaces.RtveInterceptor;

/**
 * One OkHttp client that runs the given interceptor on every request.
 */
public class HeadInfoHttpClient implements RtveHttpClient {

    private final OkHttpClient mHttpClient;

    public HeadInfoHttpClient(Context context, RtveInterceptor interceptor) {
        // init runs before the client is built, so the first request already carries the header
        // data that init prepares.
        interceptor.init(context);
        mHttpClient = new OkHttpClient();
        mHttpClient.interceptors().add(interceptor);
    }

    @Override
    public OkHttpClient getHttpClient() {
        return mHttpClient;
    }
}
