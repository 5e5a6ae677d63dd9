/*
 * A serializable search filter that can give a display title and tell whether it currently
 * restricts anything.
 */
package com.belvetec.targetprocess.search.filter.model;

import java.io.Serializable;

public interface Filter extends Serializable {
    String getTitle();

    boolean isSet();
}
