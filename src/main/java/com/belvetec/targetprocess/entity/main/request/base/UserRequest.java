/*
 * Builds a query for users under the "Users" key; it extends EntityRequest rather than
 * GeneralEntityRequest, and its fixed selector asks for names, email, role, active flag, avatar
 * and login.
 */
package com.belvetec.targetprocess.entity.main.request.base;

import com.belvetec.targetprocess.common.data.model.PagingCollection;
import com.belvetec.targetprocess.common.data.model.User;

public class UserRequest
    extends EntityRequest<UserRequest.UserResponse> {

  public UserRequest() {
    super(UserResponse.class, KEY);
  }

  @Override public String getDataSelector() {
    return "[lastName,id,firstName,email,role[id,name,hasEffort],isActive,"
        + "avatarUri,login]";
  }

  public static final String KEY = "Users";

  public static class UserResponse extends PagingCollection<User> {
    // empty
  }

}
