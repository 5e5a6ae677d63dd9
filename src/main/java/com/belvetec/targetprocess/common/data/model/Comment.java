/*
 * Holds a comment record whose fields the Google HTTP client fills from JSON keys such as
 * ParentId, Description and Owner. Equality and hashing combine the inherited id and name with
 * every field declared here. hasParent reports whether parentId refers to a real parent comment,
 * and toString returns only the description text.
 */
package com.belvetec.targetprocess.common.data.model;

import com.google.api.client.util.Key;

import java.io.Serializable;

public class Comment extends Entity implements Serializable {

    @Key("ParentId")
    public Integer parentId = Entity.NO_ENTITY_ID;

    @Key("Description")
    public String description;

    @Key("Owner")
    public User owner;

    @Key("CreateDate")
    public String createDate;

    @Key("General")
    public General general;

    /**
     * parentId counts as absent when it is null, -1 (NO_ENTITY_ID, its default) or 0; for example,
     * a parsed ParentId of 0 gives false and 42 gives true.
     */
    public boolean hasParent() {
        return parentId != null && parentId != NO_ENTITY_ID && parentId != 0;
    }

    @Override
    public String toString() {
        return description;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class check means a subclass instance never equals a Comment, which keeps
        // equals symmetric.
        if (o == null || Comment.class != o.getClass()) return false;
        if (!super.equals(o)) return false;

        Comment comment = (Comment) o;

        if (description != null ? !description.equals(comment.description) : comment.description != null) return false;
        if (parentId != null ? !parentId.equals(comment.parentId) : comment.parentId != null) return false;
        if (createDate != null ? !createDate.equals(comment.createDate) : comment.createDate != null) return false;
        if (general != null ? !general.equals(comment.general) : comment.general != null) return false;
        return owner != null ? owner.equals(comment.owner) : comment.owner == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (parentId != null ? parentId.hashCode() : 0);
        result = 31 * result + (createDate != null ? createDate.hashCode() : 0);
        result = 31 * result + (general != null ? general.hashCode() : 0);
        result = 31 * result + (owner != null ? owner.hashCode() : 0);
        return result;
    }
}
