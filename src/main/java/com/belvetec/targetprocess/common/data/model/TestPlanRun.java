/*
 * Maps a test plan run from JSON with its plan, build and paged bugs.
 */
package com.belvetec.targetprocess.common.data.model;

import com.google.api.client.util.Key;

public class TestPlanRun extends Assignable {

    @Key("TestPlan")
    public TestPlan testPlan;

    @Key("Build")
    public Build build;

    @Key("Bugs")
    public PagingCollection<Bug> bugs;
}
