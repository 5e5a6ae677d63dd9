/*
 * Holds two strings describing how an entity was opened, a requester and a filter state, created
 * only through the nested builder since the constructor and setters are private. The builder
 * presets both to "none", so unset values read "none" rather than null. build returns the very
 * instance the builder mutates, so builder calls after build still change the built object.
 */
package com.belvetec.targetprocess.common.analytics.model;

import java.io.Serializable;

/**
 * This class contains additional information connected with opening entity
 */

public class OpenEntityParams implements Serializable {

    private String mRequester;
    private String mIsFilterSet;

    private OpenEntityParams() {
    }

    public String getRequester() {
        return mRequester;
    }

    /**
     * Returns the stored string, not a boolean, despite the is-prefix.
     */
    public String isFilterSet() {
        return mIsFilterSet;
    }

    private void setRequester(String requester) {
        this.mRequester = requester;
    }

    private void setIsFilterSet(String isFilterSet) {
        this.mIsFilterSet = isFilterSet;
    }

    public static class OpenEntityParamsBuilder {
        private OpenEntityParams mParams;

        public OpenEntityParamsBuilder() {
            mParams = new OpenEntityParams();
            requester("none");
            filterState("none");
        }

        public OpenEntityParamsBuilder requester(String requester) {
            mParams.setRequester(requester);
            return this;
        }

        public OpenEntityParamsBuilder filterState(String filterState) {
            mParams.setIsFilterSet(filterState);
            return this;
        }

        public OpenEntityParams build() {
            return mParams;
        }
    }
}
