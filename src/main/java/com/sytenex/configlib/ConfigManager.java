/*
 * Fetches a JSON configuration document over HTTP and uses Gson to map it onto a Config subclass
 * chosen by the caller, either blocking or through a callback. Both entry points rely on
 * getConfigData, which makes up to three connection attempts and reads the body with
 * getStringFromInputStream. The blocking form runs a Callable on a new thread and waits on its
 * FutureTask. The async form reads the body in doInBackground and parses it in onPostExecute.
 */
package com.sytenex.configlib;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.sytenex.configlib.exception.RequestErrorException;
import com.sytenex.configlib.models.Config;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class ConfigManager {

	/**
	 * Number of connection attempts getConfigData makes before it gives up and returns null.
	 */
	private static final int MAX_ATTEMPS = 3;
	
	/**
	 * Used by the blocking getConfig; any exception thrown here, including a Gson parse error,
	 * comes out of FutureTask.get as an ExecutionException.
	 */
	private static class GetConfigTask<T extends Config> implements Callable<T> {

        private final String url;
        private final Class<T> configClass;
        
        public GetConfigTask(final String url, final Class<T> configClass) {
            this.url = url;
            this.configClass = configClass;
        }
        
        @Override
        public T call() throws Exception {
            Gson gson = new Gson();
            // If every attempt fails the data is null, and Gson returns null for a null string, so
            // the caller gets null instead of an exception.
            return gson.fromJson(getConfigData(url), configClass);
        }
    }
	
	private static class GetConfigAsyncTask<T extends Config> extends AsyncTask<Void, T, String> {

        private final String url;
        private final Class<T> configClass;
        private final ConfigCallback callback;
        
        public GetConfigAsyncTask(final String url, final Class<T> configClass, final ConfigCallback callback) {
            this.url = url;
            this.configClass = configClass;
            this.callback = callback;
        }
        
        @Override
        protected String doInBackground(Void... params) {
        	// The read runs off the main thread, and a failure leaves the result null, which
        	// onPostExecute reports as an error.
        	String response = null;
        	try {
				response = getConfigData(url);
			} catch (RequestErrorException e) {
				e.printStackTrace();
			}
            return response;
        }
        
        @Override
		protected void onPostExecute(String response) {
			if (response != null) {
				Gson gson = new Gson();
				// Runs on the main thread, so the callback is delivered there. A body that is not
				// the JSON of a configuration, or an empty one (read as null), is an error.
				T result = null;
				try {
					result = gson.fromJson(response, configClass);
				} catch (JsonParseException e) {
					e.printStackTrace();
				}
				if (result != null) {
					callback.onConfigRequestSuccess(result);
				} else {
					callback.onConfigRequestError();
				}
			} else {
				callback.onConfigRequestError();
			}
		}
    }
	
	public static <T extends Config> T getConfig(final String url, final Class<T> configClass) throws RequestErrorException {
		GetConfigTask<T> task = new GetConfigTask<T>(url, configClass);
		FutureTask<T> futureTask = new FutureTask<T>(task);
		// The request runs on its own thread, but futureTask.get below blocks the caller until it
		// finishes, so a call from the main thread stalls the UI for the whole request.
		Thread taskThread = new Thread(futureTask);	
		taskThread.start();
		T response = null;
		try {
			// An interrupted wait and a failure inside the task both become RequestErrorException;
			// the cause is only printed.
			response = futureTask.get();
		} catch (InterruptedException e) {
			e.printStackTrace();
			throw new RequestErrorException("Configuration data request was interrupted");
		} catch (ExecutionException e) {
			e.printStackTrace();
			throw new RequestErrorException("Error ocurred during configuration request");
		}
		return response;
	}
	
	public static <T extends Config> void getConfig(final String url, final Class<T> configClass, ConfigCallback callback) {
		GetConfigAsyncTask<T> task = new GetConfigAsyncTask<T>(url, configClass, callback);
		// Returns at once; the callback fires later on the main thread.
		task.execute();
	}
	
	private static String getConfigData(final String url) throws RequestErrorException {
		String response = null;
		// For example, if the first attempt throws IOException and the second returns a body, the
		// loop breaks after the second and the third is never made; three IOExceptions leave
		// response null.
		for (int i=0; i<MAX_ATTEMPS; i++) {
			try {
				URL configUrl = new URL(url);
				// A new connection is opened on each attempt.
				HttpURLConnection connection = (HttpURLConnection) configUrl.openConnection();		
				InputStream inputStream = new BufferedInputStream(connection.getInputStream());
				response = getStringFromInputStream(inputStream);
				if (response == null) {
					continue;
				}
				break;
			} catch (MalformedURLException e) {
				e.printStackTrace();
				continue;
			} catch (IOException e) {
				e.printStackTrace();
				continue;
			}
		}
		return response;
	}

	private static String getStringFromInputStream(InputStream is) {
		BufferedReader br = null;
		StringBuilder sb = new StringBuilder();
		try {
			// readLine drops line terminators, so a body of "{\n}" comes back as "{}", which
			// leaves JSON parsing unaffected.
			br = new BufferedReader(new InputStreamReader(is));
			String line;
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			// A read error partway through returns whatever was appended up to that point.
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					// Closing the reader also closes the wrapped stream.
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}
	
}
