/*
 * Posts a batch of analytics events as JSON to the host's /taus path and returns the response body
 * as a string. Both URL and body are fixed in the constructor from Data.getHost() and the events
 * as they are then, so later changes to either do not alter this request.
 */
package com.belvetec.targetprocess.common.analytics.request;

import com.google.api.client.http.ByteArrayContent;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpResponse;
import com.google.gson.Gson;
import com.octo.android.robospice.request.googlehttpclient.GoogleHttpClientSpiceRequest;
import com.belvetec.targetprocess.common.analytics.TauAnalyticsManager;
import com.belvetec.targetprocess.common.data.Data;

import java.util.List;

public class TauActionRequest extends GoogleHttpClientSpiceRequest<String> {

	private GenericUrl mUrl;

	private String mContent;

	public TauActionRequest(List<TauAnalyticsManager.Event> events) {
		super(String.class);
		mUrl = new GenericUrl(Data.getHost() + "/taus");
		// Each Event becomes an object whose single key "android.actions" holds its TauAction; the
		// transient isPending flag is omitted.
		mContent = new Gson().toJson(events);
	}

	@Override public String loadDataFromNetwork() throws Exception {
		ByteArrayContent content = ByteArrayContent.fromString("application/json; charset=utf-8;",
				mContent);
		HttpRequest httpRequest = getHttpRequestFactory().buildPostRequest(mUrl, content);
		HttpResponse httpResponse = httpRequest.execute();

		return httpResponse.parseAsString();
	}
}
