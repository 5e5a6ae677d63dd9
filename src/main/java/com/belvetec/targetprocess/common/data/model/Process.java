/*
 * Process entity with its default flag and practices, mapped from API fields by @Key.
 */
package com.belvetec.targetprocess.common.data.model;

import com.google.api.client.util.Key;

public class Process extends Entity {

    @Key("IsDefault")
    public boolean isDefault;

    @Key("Practices")
    public PagingCollection<Practice> practices;
}
