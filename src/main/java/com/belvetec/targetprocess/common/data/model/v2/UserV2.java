/*
 * Models a user whose fields are mapped to JSON keys by the Google HTTP client's @Key annotations.
 * It adds name parts, email, login, role, avatar URI and an active flag to the id and name
 * inherited from EntityV2. It can be built from the User model and shows itself in the UI by name
 * or by email. equals and hashCode cover the same set of fields.
 */
package com.belvetec.targetprocess.common.data.model.v2;

import com.google.api.client.util.Key;
import com.belvetec.targetprocess.common.data.model.User;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

public class UserV2 extends EntityV2 implements Serializable {

    @Key("firstName")
    public String firstName = "";

    @Key("lastName")
    public String lastName = "";

    @Key("email")
    public String email = "";

    @Key("login")
    public String login = "";

    @Key("role")
    public RoleV2 role;

    @Key("avatarUri")
    public String avatarUri;

    @Key("isActive")
    public Boolean isActive;

    public UserV2(){}

    /**
     * Copies every shown field except role, which is not set here and stays null.
     */
    public UserV2(User user) {
        id = user.id;
        name = user.name;
        firstName = user.firstName;
        lastName = user.lastName;
        email = user.email;
        login = user.login;
        avatarUri = user.avatarUri;
        isActive = user.isActive;
    }

    @Override
    public String toString() {
        return getNameForUi();
    }

    @Override
    public String getNameForUi() {
        // When both names are null or empty, the email is returned instead. Otherwise the two
        // names are joined with one space, so firstName "Ann" and lastName "" give "Ann ".
        if (StringUtils.isEmpty(firstName) && StringUtils.isEmpty(lastName)) {
            return email;
        }

        return String.format("%s %s", firstName, lastName);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // role is left out of the comparison, and hashCode leaves it out too, so the two stay
        // consistent.
        if (!super.equals(o)) return false;

        UserV2 userV2 = (UserV2) o;

        if (firstName != null ? !firstName.equals(userV2.firstName) : userV2.firstName != null)
            return false;
        if (lastName != null ? !lastName.equals(userV2.lastName) : userV2.lastName != null)
            return false;
        if (email != null ? !email.equals(userV2.email) : userV2.email != null)
            return false;
        if (login != null ? !login.equals(userV2.login) : userV2.login != null)
            return false;
        if (avatarUri != null ? !avatarUri.equals(userV2.avatarUri) : userV2.avatarUri != null)
            return false;
        return isActive != null ? isActive.equals(userV2.isActive) : userV2.isActive == null;
    }

    @Override
    public int hashCode() {
        // Starts from EntityV2's hash so that the inherited fields count here, just as
        // super.equals makes them count in equals.
        int hash = super.hashCode();

        hash = 31 * hash + (firstName != null ? firstName.hashCode() : 0);
        hash = 31 * hash + (lastName != null ? lastName.hashCode() : 0);
        hash = 31 * hash + (email != null ? email.hashCode() : 0);
        hash = 31 * hash + (login != null ? login.hashCode() : 0);
        hash = 31 * hash + (avatarUri != null ? avatarUri.hashCode() : 0);
        hash = 31 * hash + (isActive != null ? isActive.hashCode() : 0);

        return hash;
    }
}
