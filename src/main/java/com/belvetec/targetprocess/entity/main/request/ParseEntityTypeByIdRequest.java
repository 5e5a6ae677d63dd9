/*
 * Finds an entity's type name from its id by requesting <host>/entity/<id> with redirects turned
 * off and an empty user agent. The type is read from the Location header of the redirect reply, as
 * the segment between #page= and /<id>, and lower-cased. Null is returned for a non-redirect reply
 * or a Location that does not match.
 */
package com.belvetec.targetprocess.entity.main.request;

import android.support.annotation.Nullable;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpResponseException;
import com.google.api.client.http.HttpStatusCodes;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.network.request.NetworkRequest;

import java.io.IOException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class ParseEntityTypeByIdRequest extends NetworkRequest<String> {

    private long mEntityId;
    /**
     * The entity id is appended before matching; for id 42, a Location of
     * /restui/board.aspx?#page=userstory/42 yields userstory.
     */
    private static final String REDIRECT_LOCATION_HEADER_PATTERN = "/restui/board\\.aspx\\?#page=(.+)/";

    public ParseEntityTypeByIdRequest(long entityId) {
        super(String.class);
        mEntityId = entityId;
    }

    @Override
    protected GenericUrl buildUrl() {
        return new GenericUrl(Data.getHost() +"/entity/"+mEntityId);
    }

    @Override
    protected String executeRequest() throws Exception {
        HttpRequest request = getCommonRequest();

        // Redirects are not followed: the entity type is read from the redirect's Location header
        request.setFollowRedirects(false);
        request.getHeaders().setUserAgent("");

        try {
            // With redirects off, the client throws HttpResponseException for the 3xx reply, so
            // the catch block is where the result is produced.
            request.execute();
        } catch (IOException e){
            if(e instanceof HttpResponseException){
                HttpResponseException responseException = (HttpResponseException)e;
                return getEntityTypeFromRedirectData(responseException);
            }
            // Failures without an HTTP response, such as connection errors, propagate to the
            // caller.
            throw e;
        }
        // A successful reply carries no redirect, so no type can be read from it.
        return null;
    }

    @Nullable
    private String getEntityTypeFromRedirectData(HttpResponseException responseException) {
        // Non-redirect error statuses, such as 404, yield null instead of an exception.
        if (!HttpStatusCodes.isRedirect(responseException.getStatusCode())) {
            return null;
        }

        String entityType = parseEntityTypeFromLocationHeader(responseException.getHeaders().getLocation());
        // An empty match gives null; Locale.US lower-casing avoids locale-specific case rules.
        return StringUtils.isEmpty(entityType) ? null : entityType.toLowerCase(Locale.US);
    }

    @Nullable
    private String parseEntityTypeFromLocationHeader(String path) {
        // The pattern is compiled on each call because it embeds the entity id; a null Location
        // makes matcher throw a NullPointerException.
        Matcher matcher = Pattern.compile(REDIRECT_LOCATION_HEADER_PATTERN + mEntityId).matcher(path);
        return matcher.find() ? matcher.group(1) : null;
    }

}
