package com.sytenex.configlib;

/**
 * Receives the result of an asynchronous configuration request, on the main thread.
 */
public interface ConfigCallback<T> {

    void onConfigRequestSuccess(T config);

    void onConfigRequestError();
}
