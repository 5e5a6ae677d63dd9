/*
 * Request entity: an assignable with a request type, a source type string and a private flag.
 */
package com.belvetec.targetprocess.common.data.model;

import com.google.api.client.util.Key;

public class Request extends Assignable {

    @Key("RequestType")
    public RequestType requestType;

    @Key("SourceType")
    public String source;

    @Key("IsPrivate")
    public boolean isPrivate;
}
