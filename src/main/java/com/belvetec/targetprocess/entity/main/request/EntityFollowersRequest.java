/*
 * Checks whether a user follows an entity by querying generalFollowers for rows that link the two
 * ids, including only each row's id. An empty result means no follow link exists. The URL is built
 * once in the constructor, and results get a default cache duration of -1.
 */
package com.belvetec.targetprocess.entity.main.request;

import com.google.api.client.http.GenericUrl;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.data.model.Entity;
import com.belvetec.targetprocess.common.data.model.PagingCollection;
import com.belvetec.targetprocess.common.network.request.NetworkRequest;

import java.util.Locale;

public class EntityFollowersRequest extends NetworkRequest<EntityFollowersRequest.EntityFollowersResponse> {

    private final GenericUrl mUrl;

    public EntityFollowersRequest(long entityId, int userId) {
        super(EntityFollowersResponse.class);
        mUrl = new GenericUrl(Data.getHost() + "/api/v1/generalFollowers.asmx");
        // Locale.US keeps %d as plain digits without grouping; entity 42 and user 7 give
        // (general.id eq 42) and (user.id eq 7).
        mUrl.put("where", String.format(Locale.US, "(general.id eq %d) and (user.id eq %d)", entityId, userId));
        mUrl.put("include", "[id]");
    }

    @Override
    protected GenericUrl buildUrl() {
        return mUrl;
    }

    @Override
    public long getDefaultCacheDuration() {
        return -1L;
    }

    public static class EntityFollowersResponse extends PagingCollection<Entity> {}
}
