/*
 * Makes a user follow an entity by sending a generalFollowers record that links the entity id, as
 * general, to the user id. The reply includes only the new record's id, and the default cache
 * duration is -1.
 */
package com.belvetec.targetprocess.entity.main.request;

import com.google.api.client.http.GenericUrl;
import com.google.gson.JsonObject;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.data.model.Entity;
import com.belvetec.targetprocess.common.network.request.FailFastRequest;

public class FollowEntityRequest extends FailFastRequest<FollowEntityRequest.FollowEntityResponse> {

    private final GenericUrl mUrl;
    private final long mEntityId;
    private final int mUserId;

    public FollowEntityRequest(long entityId, int userId) {
        super(FollowEntityResponse.class);
        // The URL and its include parameter are fixed at construction, and buildUrl returns the
        // same object every time.
        mUrl = new GenericUrl(Data.getHost() + "/api/v1/generalFollowers.asmx/");
        mUrl.put("include", "[id]");
        mEntityId = entityId;
        mUserId = userId;
    }

    @Override
    protected String getRequestContent() {
        // Entity 42 and user 7 give {"general":{"id":42},"user":{"id":7}}.
        JsonObject root = new JsonObject();

        JsonObject entity = new JsonObject();
        entity.addProperty("id", mEntityId);
        root.add("general", entity);

        JsonObject user = new JsonObject();
        user.addProperty("id", mUserId);
        root.add("user", user);

        return root.toString();
    }

    @Override
    protected GenericUrl buildUrl() {
        return mUrl;
    }

    @Override
    public long getDefaultCacheDuration() {
        return -1L;
    }

    public static class FollowEntityResponse extends Entity {}


}
