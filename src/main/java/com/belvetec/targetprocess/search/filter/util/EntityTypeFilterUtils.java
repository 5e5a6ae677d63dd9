package com.belvetec.targetprocess.search.filter.util;

/**
 * Entity types (lower case names) that can be chosen in the type filter of each search version.
 */
public class EntityTypeFilterUtils {

    public static final String[] SUPPORTED_ENTITY_TYPES_SEARCH_V1 = {
            "epic", "feature", "userstory", "task", "bug", "request", "impediment"
    };

    public static final String[] SUPPORTED_ENTITY_TYPES_SEARCH_V2 = {
            "epic", "feature", "userstory", "task", "bug", "request", "impediment", "testcase", "testplan",
            "testplanrun", "build", "release", "iteration", "teamiteration", "project", "team"
    };
}
