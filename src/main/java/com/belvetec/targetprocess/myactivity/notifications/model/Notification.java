/*
 * Models one entry of the user's notification history as it is deserialized from JSON through the
 * @Key field mappings. The typed getters for state change and comment text read from the free-form
 * key/value context list, through a linear search by key. updateCommentText edits the matching
 * pair in place, so later reads of getCommentText see the new text. Equality and hashing cover
 * every mapped field, context included, so that two notifications compare equal only when all of
 * their server data matches.
 */
package com.belvetec.targetprocess.myactivity.notifications.model;

import android.support.annotation.Nullable;

import com.google.api.client.util.Key;
import com.belvetec.targetprocess.common.data.Data;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

public class Notification implements Serializable {
    /**
     * Keys looked up in the context list; only these three are read by the getters below.
     */
    public static final String KEY_OLD_ENTITY_STATE = "OldEntityStateName";
    public static final String KEY_NEW_ENTITY_STATE = "NewEntityStateName";
    public static final String KEY_COMMENT_TEXT = "CommentText";

    /**
     * Raw numeric type from the server, compared against the NotificationTypes constants.
     */
    @Key("NotificationType")
    public int type;

    @Key("AuthorId")
    public int authorId;

    @Key("AuthorFullName")
    public String authorName;

    @Key("EntityId")
    public int entityId;

    @Key("EntityName")
    public String entityName;

    @Key("EntityTypeName")
    public String entityType;

    /**
     * Kept as the raw server string; callers format it later, for example into a relative time.
     */
    @Key("NotificationDate")
    public String date;

    /**
     * Type-specific extra data as key/value pairs, searched linearly by the getters.
     */
    @Key("NotificationDataContext")
    public List<KeyValuePair> context;

    public String getOldEntityState() {
        return findValueByKey(KEY_OLD_ENTITY_STATE);
    }

    public String getNewEntityState() {
        return findValueByKey(KEY_NEW_ENTITY_STATE);
    }

    public String getCommentText() {
        return findValueByKey(KEY_COMMENT_TEXT);
    }

    /**
     * Does nothing when no CommentText pair exists, so it never adds a new entry to the context.
     */
    public void updateCommentText(final String commentText) {
        final KeyValuePair kv = findKeyValuePairByKey(KEY_COMMENT_TEXT);
        if (kv != null) {
            kv.value = commentText;
        }
    }

    /**
     * Returns the first pair whose key matches, so with duplicate keys later pairs are ignored; a
     * pair with a null key never matches, because the comparison is called on the argument.
     */
    @Nullable
    private KeyValuePair findKeyValuePairByKey(String key) {
        for (KeyValuePair kv : context) {
            if (key.equals(kv.key)) {
                return kv;
            }
        }

        return null;
    }

    /**
     * Returns null both when the key is absent and when the pair's value is itself null.
     */
    @Nullable
    private String findValueByKey(String key) {
        KeyValuePair kv = findKeyValuePairByKey(key);
        if (kv != null) {
            return kv.value;
        }

        return null;
    }

    /**
     * Locale.US keeps the id in ASCII digits on every device locale; for authorId 42 the result
     * ends in "/avatar.ashx?UserId=42" after the current host.
     */
    public String getAuthorAvatarUri() {
        return String.format(Locale.US, "%s/avatar.ashx?UserId=%d", Data.getHost(), authorId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class comparison means an instance of a subclass never equals a plain
        // Notification.
        if (o == null || Notification.class != o.getClass()) return false;

        Notification that = (Notification) o;

        if (type != that.type) return false;
        if (authorId != that.authorId) return false;
        if (entityId != that.entityId) return false;
        if (authorName != null ? !authorName.equals(that.authorName) : that.authorName != null)
            return false;
        if (entityName != null ? !entityName.equals(that.entityName) : that.entityName != null)
            return false;
        if (entityType != null ? !entityType.equals(that.entityType) : that.entityType != null)
            return false;
        if (date != null ? !date.equals(that.date) : that.date != null) return false;
        // List equality compares the pairs element by element in order, using KeyValuePair.equals.
        return context != null ? context.equals(that.context) : that.context == null;

    }

    /**
     * Combines the same fields as equals with the usual multiply-by-31 scheme, so equal
     * notifications hash alike.
     */
    @Override
    public int hashCode() {
        int result = type;
        result = 31 * result + authorId;
        result = 31 * result + (authorName != null ? authorName.hashCode() : 0);
        result = 31 * result + entityId;
        result = 31 * result + (entityName != null ? entityName.hashCode() : 0);
        result = 31 * result + (entityType != null ? entityType.hashCode() : 0);
        result = 31 * result + (date != null ? date.hashCode() : 0);
        result = 31 * result + (context != null ? context.hashCode() : 0);
        return result;
    }

    /**
     * One context entry; both fields may be null and are compared null-safely below.
     */
    public static class KeyValuePair implements Serializable {
        @Key("Key")
        public String key;

        @Key("Value")
        public String value;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof KeyValuePair)) return false;

            KeyValuePair that = (KeyValuePair) o;

            if (key != null ? !key.equals(that.key) : that.key != null) return false;
            return value != null ? value.equals(that.value) : that.value == null;

        }

        @Override
        public int hashCode() {
            int result = key != null ? key.hashCode() : 0;
            result = 31 * result + (value != null ? value.hashCode() : 0);
            return result;
        }
    }
}
