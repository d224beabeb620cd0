/*
 * Resolves an asset's stream URL on a new thread for each request. It reads the server time,
 * builds the path from the content type, consumer and URL-encoded id, and signs path and time with
 * the consumer's key. It then sends a GET with time and sign as query parameters. The JSON
 * answer's url field goes to onResolved on that worker thread. A failed time read, an HTTP error,
 * a network error or malformed JSON goes to onResolvingError instead.
 */
package com.sytenex.ztnr.impl;

import android.content.Context;
import android.net.Uri;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.sytenex.ztnr.custom.MediaClientError;
import com.sytenex.ztnr.interfaces.DateTime;
import com.sytenex.ztnr.interfaces.Encrypt;
import com.sytenex.ztnr.interfaces.StreamUrlResolver;
import com.sytenex.ztnr.model.Asset;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the endpoint for the stream of an asset:
 * GET {endpoint}/{audio|video}/{consumer}/{id}?time={server time ms}&sign={signature}, where the
 * signature is Encrypt of "{audio|video}/{consumer}/{id}/{time}" with the consumer's key. The
 * answer is {"url": "..."}.
 */
public class ZtnrStreamUrlResolver implements StreamUrlResolver {

    private final Context mContext;
    private final Encrypt mEncrypt;
    private final DateTime mDateTime;
    /**
     * Its own client, separate from the head-info client that the time read goes through.
     */
    private final OkHttpClient mHttpClient = new OkHttpClient();

    public ZtnrStreamUrlResolver(Context context, Encrypt encrypt, DateTime dateTime) {
        mContext = context;
        mEncrypt = encrypt;
        mDateTime = dateTime;
    }

    @Override
    public void resolve(final Asset asset, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url;
                try {
                    // onResolved is called outside this try, so anything the callback throws is
                    // not reported as a resolution error.
                    url = resolveUrl(asset);
                } catch (MediaClientError error) {
                    callback.onResolvingError(error);
                    return;
                }
                callback.onResolved(url);
            }
        }, "ZtnrStreamUrlResolver").start();
    }

    private String resolveUrl(Asset asset) throws MediaClientError {
        // The server time is read first because both the signature and the query carry it.
        long time = mDateTime.getServerTime(asset.getEndpoint());
        String path = mContext.getString(asset.getContentType().getUrlConsumer()) + "/"
                + mContext.getString(asset.getConsumer().getName()) + "/" + Uri.encode(asset.getId());
        // The signed text is the path plus the time, e.g. audio-path/consumer/id/12345 when the
        // time is 12345, so the server can rebuild it from the request.
        String sign = mEncrypt.encrypt(path + "/" + time, mContext.getString(asset.getConsumer().getKey()));
        Request request = new Request.Builder()
                .url(asset.getEndpoint() + "/" + path + "?time=" + time + "&sign=" + sign)
                .build();
        try {
            Response response = mHttpClient.newCall(request).execute();
            if (!response.isSuccessful()) {
                response.body().close();
                throw new MediaClientError(MediaClientError.Type.SERVER, "HTTP " + response.code());
            }
            return new JSONObject(response.body().string()).getString("url");
        } catch (IOException e) {
            throw new MediaClientError(MediaClientError.Type.NETWORK, e.toString());
        } catch (JSONException e) {
            // A success answer without a url field counts as a server error, not a network one.
            throw new MediaClientError(MediaClientError.Type.SERVER, e.toString());
        }
    }
}
