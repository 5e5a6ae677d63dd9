package com.belvetec.targetprocess.common.network.request;

import com.octo.android.robospice.request.googlehttpclient.GoogleHttpClientSpiceRequest;

/**
 * NetworkRequest with cache.
 */
public abstract class CachedRequest<RESULT> extends GoogleHttpClientSpiceRequest<RESULT> {

    /**
     * clazz is the type the response is parsed into. Requests with equal cache keys share a cached
     * result, kept for getDefaultCacheDuration() ms unless a caller passes its own lifetime.
     */
    public CachedRequest(Class<RESULT> clazz) {
        super(clazz);
    }

    /**
     * Returns the request cache key.
     *
     * @return Request cache key.
     */
    public abstract Object getCacheKey();

    /**
     * Default duration of request cache in ms.
     * Returning {@value com.octo.android.robospice.persistence.DurationInMillis#ALWAYS_RETURNED} means cache always return result from the cache.
     * Returning {@value com.octo.android.robospice.persistence.DurationInMillis#ALWAYS_EXPIRED} means load result
     * without checking if it is in cache or not.
     *
     * @return Duration in ms.
     */
    public abstract long getDefaultCacheDuration();

}
