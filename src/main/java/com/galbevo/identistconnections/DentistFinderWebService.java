/*
 * Sends GET and POST requests through a single static AsyncHttpClient, and each caller receives
 * the answer in its own handler. Callers may put the query in the URL itself and pass null params.
 */
package com.galbevo.identistconnections;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * The one HTTP client the app's requests share.
 */
public class DentistFinderWebService {

	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		client.get(url, params, responseHandler);
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		client.post(url, params, responseHandler);
	}
}
