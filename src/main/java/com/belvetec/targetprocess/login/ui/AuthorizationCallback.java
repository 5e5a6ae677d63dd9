package com.belvetec.targetprocess.login.ui;

import com.belvetec.targetprocess.common.data.model.User;

/**
 * Told by the login screens when the user has signed in.
 */
public interface AuthorizationCallback {

    void onAuthorizationSuccessful(User user);
}
