package com.sytenex.apiclient.data.webapi;

import com.sytenex.apiclient.model.EpisodeDto;
import com.sytenex.apiclient.model.Episodes;
import com.sytenex.apiclient.model.Multimedias;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.QueryMap;

/** Requests to the RTVE server, relative to the endpoint of APIRequester */
public interface APIInterface {

    /** The latest episode of a kind */
    @GET("/episodios/{category}/ultimo.json")
    void getEpisodes(@Path("category") String category, Callback<EpisodeDto> callback);

    /** A page of the episodes of a kind (page, size...) */
    @GET("/episodios/{category}.json")
    void getEpisodes(@Path("category") String category, @QueryMap Map<String, String> params, Callback<Episodes> callback);

    /** The multimedias of an episode */
    @GET("/episodios/{idEpis}/multimedias.json")
    void getMultimedias(@Path("idEpis") String idEpis, Callback<Multimedias> callback);
}
