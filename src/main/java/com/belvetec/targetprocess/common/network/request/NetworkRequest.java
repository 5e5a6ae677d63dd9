/*
 * Base for JSON HTTP requests run through RoboSpice. A subclass supplies the URL and, optionally,
 * a body; this class then builds a GET when there is no body and a POST otherwise, sets JSON
 * headers and a parser, authorizes the request and parses the response into the result type. Every
 * failure leaving loadDataFromNetwork or loadDataAsStringFromNetwork is rethrown as
 * NetworkRequestException, carrying the URL and body. The cache key is computed once from URL and
 * body hashes, and that same step prepares the POST content, so it must run before a POST is
 * created. A manual retry loop lets a request run outside the RoboSpice service, e.g. on
 * CompositeParallelRequest's pool.
 */
package com.belvetec.targetprocess.common.network.request;

import android.os.Build;
import android.support.annotation.WorkerThread;

import com.google.api.client.http.ByteArrayContent;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpContent;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonObjectParser;
import com.google.api.client.json.gson.GsonFactory;
import com.octo.android.robospice.GoogleHttpClientSpiceService;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.belvetec.targetprocess.common.network.NetworkRequestException;
import com.belvetec.targetprocess.common.network.TLSSocketFactory;
import com.belvetec.targetprocess.common.util.Authorizer;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public abstract class NetworkRequest<RESULT> extends CachedRequest<RESULT> {

    /**
     * One parser per request, attached to every HttpRequest built, so that parseAs reads JSON.
     */
    private JsonObjectParser mJsonParser;
    /**
     * Set only by buildCacheKey; stays null for GET requests or an empty body.
     */
    private HttpContent mRequestContent;
    /**
     * Memoized key; once it is set, later changes in URL or body do not alter it.
     */
    private Object mCacheKey;

    public NetworkRequest(Class<RESULT> clazz) {
        super(clazz);
        mJsonParser = new GsonFactory().createJsonObjectParser();
    }

    protected abstract GenericUrl buildUrl();

    @Override
    public Object getCacheKey() {
        return buildCacheKey();
    }

    @Override
    public long getDefaultCacheDuration() {
        // One minute; subclasses override this to lengthen it or, as several here do, to return
        // -1L.
        return 60000L;
    }

    @Override
    public final RESULT loadDataFromNetwork() throws Exception {
        try {
            return executeRequest();
        } catch (Exception e) {
            // The original exception becomes the cause, which is where
            // AuthorizationFailureRequestListenerNotifier and NetworkRequestException.getMessage
            // look for the HTTP error.
            NetworkRequestException wrappedException = new NetworkRequestException(e.getMessage(), e);
            wrappedException.url = buildUrl().toString();
            // Records the raw body string, which is null for GET requests.
            wrappedException.content = getRequestContent();
            throw wrappedException;
        }
    }

    /**
     * Request should be executed in background thread after calling this method.
     *
     * @return Request result.
     * @throws Exception
     */
    @WorkerThread
    public final RESULT loadDataFromNetworkWithRetry() throws Exception {
        try {
            // Failures arrive already wrapped as NetworkRequestException, which is not a
            // SpiceException, so they are wrapped again for the policy below.
            return loadDataFromNetwork();
        } catch (Exception e) {
            if (getRetryPolicy() != null) {
                // The policy is told of each failure before its count is checked. With
                // FailFastRequest's policy the count goes from 1 to 0 on the first failure, so the
                // exception is rethrown without another attempt.
                getRetryPolicy().retry(e instanceof SpiceException ? (SpiceException) e : new SpiceException(e));
                if (getRetryPolicy().getRetryCount() > 0) {
                    // Sleeps the calling thread for the policy's delay and then recurses. The
                    // policy object keeps its decremented count across these calls, which is what
                    // bounds the recursion.
                    Thread.sleep(getRetryPolicy().getDelayBeforeRetry());
                    return loadDataFromNetworkWithRetry();
                }
            }
            throw e;
        }
    }

    @Override
    public HttpRequestFactory getHttpRequestFactory() {
        // API 19 and below use a transport built on TLSSocketFactory. If building it fails with
        // either security exception, the error is logged and the default factory below is used
        // instead.
        if (Build.VERSION.SDK_INT <= 19) {
            try {
                HttpTransport transport = new NetHttpTransport.Builder().setSslSocketFactory(new TLSSocketFactory()).build();
                return transport.createRequestFactory();
            } catch (NoSuchAlgorithmException e) {
                Timber.e(e);
            } catch (KeyManagementException e) {
                Timber.e(e);
            }
        }
        HttpRequestFactory requestFactory = super.getHttpRequestFactory();
        // When the superclass returns no factory, a fresh default one is created.
        if (requestFactory == null) {
            requestFactory = GoogleHttpClientSpiceService.createRequestFactory();
        }
        return requestFactory;
    }

    /**
     * Returns the raw response body with no parsing and no retries, wrapping failures the same way
     * as loadDataFromNetwork.
     */
    public String loadDataAsStringFromNetwork() throws Exception {
        try {
            return getCommonRequest().execute().parseAsString();
        } catch (Exception e) {
            NetworkRequestException wrappedException = new NetworkRequestException(e.getMessage(), e);
            wrappedException.url = buildUrl().toString();
            wrappedException.content = getRequestContent();
            throw wrappedException;
        }

    }

    /**
     * Returns a new request to get the result.
     */
    protected HttpRequest getCommonRequest() throws Exception {
        // Called for its side effect: it fills mRequestContent, which createPostRequest needs.
        buildCacheKey();
        HttpRequest request;
        // An empty string is non-null, so it still selects POST, but buildCacheKey then leaves the
        // content null.
        if (getRequestContent() == null) {
            request = createGetRequest();
        } else {
            request = createPostRequest();
        }
        request.getHeaders().setAccept("application/json");
        request.getHeaders().setUserAgent("Android TP");

        request.setParser(mJsonParser);
        // Runs last, so overrides see the fully built request with its headers already set.
        authorize(request);
        return request;
    }

    protected void authorize(HttpRequest request) {
        Authorizer.authorize(request);
    }

    /**
     * Executes a request returned by {@link #getCommonRequest} and
     * parses result.
     *
     * @return Parsed result.
     * @throws Exception
     */
    protected RESULT executeRequest() throws Exception {
        // Subclasses such as VersionRequest replace this to read something other than the body,
        // while keeping loadDataFromNetwork's wrapping.
        return getCommonRequest().execute().parseAs(getResultType());
    }

    protected String getRequestContent() {
        return null;
    }

    private HttpRequest createPostRequest() throws IOException {
        return getHttpRequestFactory().buildPostRequest(buildUrl(), mRequestContent);
    }

    private HttpRequest createGetRequest() throws IOException {
        return getHttpRequestFactory().buildGetRequest(buildUrl());
    }

    /**
     * Returns the cache key composed of request URL and request body.
     */
    private Object buildCacheKey() {
        // Later calls return the stored key; mRequestContent was already set during the first
        // call.
        if (mCacheKey != null) {
            return mCacheKey;
        }

        StringBuilder result = new StringBuilder();
        GenericUrl url = buildUrl();
        if (url != null) {
            // Hashes are appended as decimal text; e.g. a URL hash of 12345 and a body hash of
            // -678 give the key "12345-678".
            result.append(url.hashCode());
        }
        String requestBody = getRequestContent();
        if (StringUtils.isNotEmpty(requestBody)) {
            result.append(requestBody.hashCode());
            // The body is wrapped here rather than in createPostRequest, which is why the key must
            // be built before a POST is created.
            mRequestContent = ByteArrayContent.fromString("application/json; charset=utf-8;", requestBody);
        }
        mCacheKey = result.toString();
        return mCacheKey;
    }
}
