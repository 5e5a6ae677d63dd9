/*
 * Maps a user from JSON. Names, email and login start as empty strings rather than null. The class
 * also gives a display name and value equality over the mapped fields.
 */
package com.belvetec.targetprocess.common.data.model;

import com.google.api.client.util.Key;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class User extends Entity {

    @Key("FirstName")
    public String firstName = "";

    @Key("LastName")
    public String lastName = "";

    @Key("Email")
    public String email = "";

    @Key("Login")
    public String login = "";

    @Key("Role")
    public Role role;

    @Key("AvatarUri")
    public String avatarUri;

    @Key("IsActive")
    public boolean isActive;

    @Override
    public String getNameForUi() {
        // StringUtils.isEmpty counts null as empty, so a user with neither name shows the email
        // instead. Otherwise "Ann" and "Lee" give "Ann Lee".
        if (StringUtils.isEmpty(firstName) && StringUtils.isEmpty(lastName)) {
            return email;
        }

        return String.format("%s %s", firstName, lastName);
    }

    @Override
    public boolean equals(Object o) {
        // Two users are equal only when they have the same runtime class and the base entity's
        // equality holds. The role is not compared.
        if (o == null || getClass() != o.getClass() || !super.equals(o)) return false;
        User user = (User) o;
        return isActive == user.isActive && Objects.equals(firstName, user.firstName) && Objects.equals(lastName, user.lastName)
                && Objects.equals(email, user.email) && Objects.equals(login, user.login) && Objects.equals(avatarUri, user.avatarUri);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal users always get equal hash codes.
        return 31 * super.hashCode() + Objects.hash(firstName, lastName, email, login, avatarUri, isActive);
    }
}
