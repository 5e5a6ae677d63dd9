/*
 * Company record read from the Url and Description keys. Two companies are equal when the
 * inherited id and name match and both strings match, with null matching only null.
 */
package com.belvetec.targetprocess.common.data.model;

import com.google.api.client.util.Key;

import java.io.Serializable;

public final class Company extends Entity implements Serializable {

    @Key("Url")
    public String url;

    @Key("Description")
    public String description;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Company is final, so this instanceof test admits only Company objects, and null fails
        // it.
        if (!(o instanceof Company)) return false;
        if (!super.equals(o)) return false;

        Company company = (Company) o;

        if (url != null ? !url.equals(company.url) : company.url != null) return false;
        return description != null ? description.equals(company.description) : company.description == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        return result;
    }
}
