package com.belvetec.targetprocess.common.network.request;

import com.google.api.client.http.GenericUrl;
import com.belvetec.targetprocess.common.data.Data;

import java.util.Locale;

/**
 * Request that contains more than 1 simple request.
 * Can't be simply cached.
 */
public abstract class CompositeNetworkRequest<RESULT> extends FailFastRequest<RESULT> {

    public CompositeNetworkRequest(Class<RESULT> clazz) {
        super(clazz);
    }

    @Override
    protected abstract RESULT executeRequest() throws Exception;

    @Override
    protected GenericUrl buildUrl() {
        // Subclasses fetch through their own executeRequest, so this host-only URL serves mainly
        // as the cache key and as the url recorded on a NetworkRequestException.
        return new GenericUrl(Data.getHost());
    }

    @Override
    public long getDefaultCacheDuration() {
        // Results combine several responses, so they are never cached.
        return -1L;
    }

    /**
     * Wraps the exception into a runtime exception with the given message prefix and throws it.
     *
     * @param message Message that will appear in exception description.
     * @param e       Exception to wrap.
     * @return Never returns normally.
     */
    protected Exception wrapException(String message, Exception e) {
        // The Exception return type lets callers write "throw wrapException(...)". Example: "Load
        // failed:" with cause message "timeout" gives "Load failed: timeout".
        throw new RuntimeException(String.format(Locale.getDefault(), "%s %s", message, e.getMessage()), e);
    }

}
