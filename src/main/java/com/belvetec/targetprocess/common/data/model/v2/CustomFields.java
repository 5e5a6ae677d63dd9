/*
 * Wraps the list read from the JSON "customFields" key. The list starts empty rather than null.
 */
package com.belvetec.targetprocess.common.data.model.v2;

import com.google.api.client.util.Key;

import java.io.Serializable;
import java.util.ArrayList;

public class CustomFields implements Serializable {

    @Key("customFields")
    public ArrayList<CustomFieldValue> customFields = new ArrayList<>();

}
