package com.sytenex.ztnr.interfaces;

import com.sytenex.ztnr.custom.MediaClientError;
import com.sytenex.ztnr.model.Asset;

/**
 * Turns an asset into the URL of its stream. The callback runs on a worker thread.
 */
public interface StreamUrlResolver {

    void resolve(Asset asset, Callback callback);

    interface Callback {
        void onResolved(String url);

        void onResolvingError(MediaClientError mediaClientError);
    }
}
