package com.sytenex.apiclient.data.webapi;

import android.util.Log;

import com.sytenex.apiclient.model.EpisodeDto;
import com.sytenex.apiclient.model.Episodes;
import com.sytenex.apiclient.model.Multimedias;
import com.squareup.okhttp.OkHttpClient;

import java.util.Map;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.client.OkClient;

/** Singleton that communicates with RTVE server */
public class APIRequester {
	
	/** Singleton */
	private static APIRequester instance = null;
	/** Proxy interface */
	private APIInterface apiIface;
	/** Proxy endpoint */
	private RTVEEndpoint endpoint;
	/** Proxy adapter */
	private RestAdapter adapter;

	/** Private constructor to setup server communication */
	private APIRequester() {
		// Kept as a field because Retrofit reads the endpoint URL on each request, so setEndpoint
		// can redirect later calls without rebuilding the adapter.
		endpoint = new RTVEEndpoint();
		adapter = new RestAdapter.Builder()
			.setEndpoint(endpoint)
			.setClient(new OkClient(new OkHttpClient()))
			.setLogLevel(RestAdapter.LogLevel.FULL)
			.setLog(new RestAdapter.Log() {
				@Override
				public void log(String msg) {
					// With FULL level, headers and bodies of every request and response reach
					// logcat under this tag.
					Log.i("RETROFIT", msg);
				}
			})
			.build();
		apiIface = adapter.create(APIInterface.class);
	}
	
	/** Proxy singleton */
	public static APIRequester getInstance() {
		if (instance == null)
			instance = new APIRequester();
		return instance;
	}
	
	/** Do a request for get episodes of some kind */
	public void getEpisodes(String category, Callback<EpisodeDto> callback) {
		apiIface.getEpisodes(category, callback);
	}

	/** Do a request for get episodes of some kind (with parametters) */
	public void getEpisodes(String category, Map<String, String> params, Callback<Episodes> callback) {
		// !!! ONLY FOR ASYNC
		apiIface.getEpisodes(category, params, callback);
	}
	
	/** Do a request for get multimedias given an episode */
	public void getMultimedias(String id_epis, Callback<Multimedias> callback) {
		apiIface.getMultimedias(id_epis, callback);
	}
	
	/** Update server's endpoint URL */
	public void setEndpoint(String endpointURL) {
		// Every caller shares this singleton's endpoint, so the new URL applies app-wide to
		// requests made afterwards.
		endpoint.setUrl(endpointURL);
	}
}
