/*
 * Contract for running a CachedRequest and delivering its result to a RoboSpice listener, either
 * without a cache lifetime or with an explicit one in milliseconds.
 */
package com.belvetec.targetprocess.common.network;

import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.common.network.request.CachedRequest;

public interface RequestExecutor {

    <T> void request(CachedRequest<T> request, RequestListener<T> listener);

    <T> void request(CachedRequest<T> request, long ttlInMillis, RequestListener<T> listener);

}
