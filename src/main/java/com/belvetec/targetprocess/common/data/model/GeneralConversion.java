/*
 * Entity record holding a nested General read from the ActualGeneral key.
 */
package com.belvetec.targetprocess.common.data.model;

import com.google.api.client.util.Key;

public class GeneralConversion extends Entity {

    @Key("ActualGeneral")
    public General actualGeneral;
}
