package com.sytenex.apiclient.interfaces;

import com.sytenex.apiclient.model.MultimediaDto;

import retrofit.RetrofitError;

/**
 * Answer to a request for one multimedia, on the main thread.
 */
public interface MultimediaListener {

    void onSuccess(MultimediaDto multimediaDto);

    void onError(RetrofitError error);
}
