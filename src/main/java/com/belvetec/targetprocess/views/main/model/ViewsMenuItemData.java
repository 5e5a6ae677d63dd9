/*
 * Holds one views-menu entry as mapped by the Google HTTP client's @Key annotations, together with
 * small nested value types for board axes, axis ordering, the user's card filter and
 * prioritization. Getters supply fallbacks: the name falls back to the key, and the effective acid
 * prefers the user's value over the shared one. Each type is Serializable and defines value
 * equality over its mapped fields, so instances compare and hash by content rather than identity.
 */
package com.belvetec.targetprocess.views.main.model;

import android.support.annotation.NonNull;

import com.google.api.client.util.Key;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ViewsMenuItemData implements Serializable {

    /**
     * Value of sectionType that denotes the favorites section.
     */
    public static final String SECTION_TYPE_FAVORITES = "favorites";
    /**
     * Sentinel group keys; isFictiveGroup matches key against either one, ignoring case.
     */
    public static final String FICTIVE_FAVORITES_GROUP_KEY = "___FICTIVE_FAVORITES_GROUP__KEY___";
    public static final String FICTIVE_UNGROUPED_GROUP_KEY = "___FICTIVE_UNGROUPED_GROUP__KEY___";

    @Key
    public String key;

    @Key
    public String menuGroupKey;

    /**
     * Read through getName, which replaces a null or empty value with key.
     */
    @Key("name")
    private String mName;

    @Key
    public String viewMode;

    @Key
    public String itemType;

    @Key
    public String acid;

    @Key
    public String sectionType;

    /**
     * When non-empty, this overrides acid in getActualAcid.
     */
    @Key
    public String userAcid;

    @Key
    public BoardAxis cells;

    @Key
    public BoardAxis x;

    @Key
    public BoardAxis y;

    @Key
    public Prioritization prioritization;

    /**
     * Starts as an empty UserData; getUserFilter still checks for null in case the field is
     * replaced.
     */
    @Key("user")
    private UserData mUser = new UserData();

    @Key
    public boolean isFavorite = false;

    @Key
    public boolean menuIsVisible = true;

    /**
     * Copies key into mName when the name is null or empty, and the copy persists, so after the
     * first call equals and hashCode see the key as the name. Example: mName "" and key "board1"
     * returns "board1" and stores it in mName.
     */
    public String getName() {
        if (StringUtils.isEmpty(mName)) {
            mName = key;
        }
        return mName;
    }

    /**
     * Returns userAcid unless it is null or empty, otherwise acid, which may itself be null.
     */
    public String getActualAcid() {
        return StringUtils.isEmpty(userAcid) ? acid : userAcid;
    }

    /**
     * A null key yields false, because String.equalsIgnoreCase returns false for a null argument.
     */
    public boolean isFictiveGroup() {
        return FICTIVE_FAVORITES_GROUP_KEY.equalsIgnoreCase(key) ||
                FICTIVE_UNGROUPED_GROUP_KEY.equalsIgnoreCase(key);
    }

    public UserData getUser() {
        return mUser;
    }

    /**
     * Never returns null: yields "" when there is no user or its cardFilter is null.
     */
    @NonNull
    public String getUserFilter() {
        String cardFilter = "";
        if (mUser != null && mUser.cardFilter != null) {
            cardFilter = mUser.cardFilter;
        }
        return cardFilter;
    }

    public void setName(String name) { mName = name; }

    /**
     * Per-user card filter text and an on/off flag; equals and hashCode both use the two fields.
     */
    public static class UserData implements Serializable {

        @Key
        public String cardFilter = "";

        @Key
        public boolean cardFilterEnabled;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || UserData.class != o.getClass()) return false;

            UserData userData = (UserData) o;

            if (cardFilterEnabled != userData.cardFilterEnabled) return false;
            return cardFilter != null ? cardFilter.equals(userData.cardFilter) : userData.cardFilter == null;

        }

        @Override
        public int hashCode() {
            int result = cardFilter != null ? cardFilter.hashCode() : 0;
            result = 31 * result + (cardFilterEnabled ? 1 : 0);
            return result;
        }
    }

    /**
     * One board axis: entity types, filter text, whether that filter applies, and an ordering.
     * useFilter is a boxed Boolean that starts true but can be null, and equality treats null as a
     * distinct value.
     */
    public static class BoardAxis implements Serializable {
        @Key
        public List<String> types;

        @Key
        public String filter;

        @Key
        public Boolean useFilter = true;

        @Key
        public BoardAxisOrdering ordering;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || BoardAxis.class != o.getClass()) return false;

            BoardAxis boardAxis = (BoardAxis) o;

            if (types != null ? !types.equals(boardAxis.types) : boardAxis.types != null) return false;
            if (filter != null ? !filter.equals(boardAxis.filter) : boardAxis.filter != null) return false;
            if (useFilter != null ? !useFilter.equals(boardAxis.useFilter) : boardAxis.useFilter != null) return false;
            return ordering != null ? ordering.equals(boardAxis.ordering) : boardAxis.ordering == null;

        }

        @Override
        public int hashCode() {
            int result = types != null ? types.hashCode() : 0;
            result = 31 * result + (filter != null ? filter.hashCode() : 0);
            result = 31 * result + (useFilter != null ? useFilter.hashCode() : 0);
            result = 31 * result + (ordering != null ? ordering.hashCode() : 0);
            return result;
        }
    }

    /**
     * Prioritization setting read from the mode string.
     */
    public static class Prioritization implements Serializable {

        @Key
        public String mode;

        /**
         * True only for a mode equal to "enabled" in any letter case; null gives false.
         */
        public boolean isEnabled() {
            return mode != null && "enabled".equalsIgnoreCase(mode);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || Prioritization.class != o.getClass()) return false;

            Prioritization that = (Prioritization) o;

            return mode != null ? mode.equals(that.mode) : that.mode == null;

        }

        @Override
        public int hashCode() {
            return mode != null ? mode.hashCode() : 0;
        }
    }

    /**
     * Ordering of an axis by field name and direction; equality and hash use both.
     */
    public static class BoardAxisOrdering implements Serializable {

        @Key
        public String name;

        @Key
        public String direction;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || BoardAxisOrdering.class != o.getClass()) return false;

            BoardAxisOrdering ordering = (BoardAxisOrdering) o;

            if (name != null ? !name.equals(ordering.name) : ordering.name != null) return false;
            return direction != null ? direction.equals(ordering.direction) : ordering.direction == null;

        }

        @Override
        public int hashCode() {
            int result = name != null ? name.hashCode() : 0;
            result = 31 * result + (direction != null ? direction.hashCode() : 0);
            return result;
        }
    }

    /**
     * Field-by-field value equality over every mapped field except sectionType, with nested values
     * compared through their own equals. mName is compared directly rather than through getName,
     * so an item whose getName has already run can differ from an otherwise identical one that has
     * not.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ViewsMenuItemData.class != o.getClass()) return false;

        ViewsMenuItemData data = (ViewsMenuItemData) o;

        if (isFavorite != data.isFavorite) return false;
        if (menuIsVisible != data.menuIsVisible) return false;
        if (key != null ? !key.equals(data.key) : data.key != null) return false;
        if (menuGroupKey != null ? !menuGroupKey.equals(data.menuGroupKey) : data.menuGroupKey != null) return false;
        if (viewMode != null ? !viewMode.equals(data.viewMode) : data.viewMode != null) return false;
        if (itemType != null ? !itemType.equals(data.itemType) : data.itemType != null) return false;
        if (acid != null ? !acid.equals(data.acid) : data.acid != null) return false;
        if (userAcid != null ? !userAcid.equals(data.userAcid) : data.userAcid != null) return false;
        if (cells != null ? !cells.equals(data.cells) : data.cells != null) return false;
        if (x != null ? !x.equals(data.x) : data.x != null) return false;
        if (y != null ? !y.equals(data.y) : data.y != null) return false;
        if (mUser != null ? !mUser.equals(data.mUser) : data.mUser != null) return false;
        if (mName != null ? !mName.equals(data.mName) : data.mName != null) return false;
        return prioritization != null ? prioritization.equals(data.prioritization) : data.prioritization == null;

    }

    /**
     * Combines the same fields as equals with the usual multiplier 31, so equal items hash alike;
     * each boolean contributes 1 or 0.
     */
    @Override
    public int hashCode() {
        int result = key != null ? key.hashCode() : 0;
        result = 31 * result + (menuGroupKey != null ? menuGroupKey.hashCode() : 0);
        result = 31 * result + (viewMode != null ? viewMode.hashCode() : 0);
        result = 31 * result + (itemType != null ? itemType.hashCode() : 0);
        result = 31 * result + (acid != null ? acid.hashCode() : 0);
        result = 31 * result + (userAcid != null ? userAcid.hashCode() : 0);
        result = 31 * result + (cells != null ? cells.hashCode() : 0);
        result = 31 * result + (x != null ? x.hashCode() : 0);
        result = 31 * result + (y != null ? y.hashCode() : 0);
        result = 31 * result + (mUser != null ? mUser.hashCode() : 0);
        result = 31 * result + (isFavorite ? 1 : 0);
        result = 31 * result + (menuIsVisible ? 1 : 0);
        result = 31 * result + (mName != null ? mName.hashCode() : 0);
        result = 31 * result + (prioritization != null ? prioritization.hashCode() : 0);
        return result;
    }
}
