/*
 * Fetches the signed-in user from the LoggedUser endpoint of the host currently stored in Data.
 */
package com.belvetec.targetprocess.login.request;

import com.google.api.client.http.GenericUrl;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.data.model.User;
import com.belvetec.targetprocess.common.network.request.NetworkRequest;

/**
 * Loads the signed-in user of the current host.
 */
public class AuthorizedUserRequest extends NetworkRequest<User> {

    /**
     * Data.getHost() is read when the request object is created, so a later change of host does
     * not affect this instance.
     */
    private final GenericUrl mUrl = new GenericUrl(Data.getHost() + "/api/v1/Users/LoggedUser");

    public AuthorizedUserRequest() {
        super(User.class);
    }

    @Override
    protected GenericUrl buildUrl() {
        return mUrl;
    }

    @Override
    public long getDefaultCacheDuration() {
        return -1L;
    }
}
