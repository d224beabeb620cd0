package com.sytenex.apiclient.data.webapi;

import retrofit.Endpoint;

/** Server endpoint whose URL can change at runtime; Retrofit reads it on every request */
public class RTVEEndpoint implements Endpoint {

    /** Base URL of the API; null until setUrl is called */
    private String url;

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getName() {
        return "RTVE";
    }
}
