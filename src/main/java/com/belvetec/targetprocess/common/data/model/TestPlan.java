/*
 * Maps a test plan from JSON and adds its initial effort estimate.
 */
package com.belvetec.targetprocess.common.data.model;

import com.google.api.client.util.Key;

public class TestPlan extends Assignable {

    @Key("InitialEstimate")
    public float initialEstimate;
}
