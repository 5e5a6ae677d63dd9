/*
 * Fetches users from the v2 User service with a selector for names, login, email, role, activity
 * and avatar, parsing the "items" array of the reply into UserV2 objects.
 */
package com.belvetec.targetprocess.entity.main.request.v2;

import com.google.api.client.util.Key;
import com.belvetec.targetprocess.common.data.model.v2.UserV2;

import java.util.ArrayList;
import java.util.List;

public class UsersV2Request extends EntityV2Request<UsersV2Request.Response> {
    public UsersV2Request() {
        super(Response.class, "User");
    }

    @Override
    public String getDataSelector() {
        return "{lastName,id,login,firstName,email,role:{role.id,role.name,role.hasEffort},isActive,avatarUri}";
    }

    public static class Response {
        @Key("items")
        public List<UserV2> items = new ArrayList<>();
    }
}
