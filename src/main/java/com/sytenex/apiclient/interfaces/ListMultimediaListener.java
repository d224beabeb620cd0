package com.sytenex.apiclient.interfaces;

import com.sytenex.apiclient.model.MultimediaDto;

import java.util.List;

import retrofit.RetrofitError;

/**
 * Answer to a request for a list of multimedias, on the main thread.
 */
public interface ListMultimediaListener {

    void onSuccess(List<MultimediaDto> list);

    void onError(RetrofitError error);
}
