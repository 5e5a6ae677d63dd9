/*
 * Serializable record of one time history entry; the Google API client fills its public fields by
 * the JSON key names given in @Key.
 */
package com.belvetec.targetprocess.entity.time.model;

import com.google.api.client.util.Key;
import com.belvetec.targetprocess.common.data.model.v2.GeneralV2;
import com.belvetec.targetprocess.common.data.model.v2.UserV2;

import java.io.Serializable;
import java.math.BigDecimal;

/** Base entity time history item. */
public class TimeHistoryItemData implements Serializable {
    @Key("id")
    public int id;

    @Key("spent")
    public BigDecimal spent;

    @Key("remain")
    public BigDecimal remain;

    @Key("description")
    public String description;

    @Key("user")
    public UserV2 user;

    @Key("entity")
    public GeneralV2 entity;

    @Key("date")
    public String date;

    /**
     * True only when description is non-null and has at least one character; text made only of
     * whitespace still counts.
     */
    public boolean hasDescription() {
        return null != description && !description.isEmpty();
    }
}
