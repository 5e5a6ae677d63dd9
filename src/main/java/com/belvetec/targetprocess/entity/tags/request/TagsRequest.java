/*
 * Describes a request for the Tags collection that fetches only each tag's id and name. It can
 * narrow the results to tag names containing some text, and reports a default cache duration.
 */
package com.belvetec.targetprocess.entity.tags.request;

import com.belvetec.targetprocess.common.data.model.Entity;
import com.belvetec.targetprocess.common.data.model.PagingCollection;
import com.belvetec.targetprocess.entity.main.request.base.EntityRequest;

public class TagsRequest extends
        EntityRequest<TagsRequest.TagsResponse> {

    public TagsRequest() {
        super( TagsResponse.class, "Tags");
    }

    public TagsRequest contains(String text){
        where = String.format("name contains \"%s\"", text);
        return this;
    }

    @Override
    public String getDataSelector() {
        return "[id,name]";
    }

    @Override
    public long getDefaultCacheDuration() {
        // Evaluates to 3,600,000.
        return 1000 * 60 * 60;
    }

    public static class TagsResponse extends PagingCollection<Entity> {
    }
}
