/*
 * Builds a JSON body for an entity service under /api/v1/ and sends it, parsing the reply into
 * UpdateEntityResponse. Chained builder methods write into one shared JSON object: references
 * become {"id": n} objects, plain fields become strings, and member lists become arrays of wrapped
 * ids. The date and state setters also fill an include list, which buildUrl turns into an include
 * query parameter naming fields the reply should carry. All builder calls must therefore come
 * before the request runs, and setting a key again overwrites its earlier value.
 */
package com.belvetec.targetprocess.entity.main.request;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.util.Key;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.data.model.Entity;
import com.belvetec.targetprocess.common.data.model.EntityState;
import com.belvetec.targetprocess.common.network.request.FailFastRequest;
import com.belvetec.targetprocess.common.util.Formatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Http Post request to Update common data except custom fields
 */
public class UpdateEntityRequest extends FailFastRequest<UpdateEntityRequest.UpdateEntityResponse> {

    private final GenericUrl mUrl;
    private final JsonObject mParams;
    /**
     * Field selectors for the include parameter; it can hold duplicates when several date or state
     * setters are called.
     */
    private final List<String> mIncludes;

    /**
     * Reply fields are read by their key names; the strings default to empty and the state stays
     * null when the reply leaves them out.
     */
    public static class UpdateEntityResponse extends Entity {
        @Key("Description")
        public String description = "";

        @Key("EntityState")
        public EntityState state;

        @Key("StartDate")
        public String startDate = "";

        @Key("EndDate")
        public String endDate = "";

        @Key("BuildDate")
        public String buildDate = "";

        @Key("PlannedStartDate")
        public String plannedStartDate = "";

        @Key("PlannedEndDate")
        public String plannedEndDate = "";
    }

    /**
     * The body starts empty, with no id.
     */
    public UpdateEntityRequest(String entityName) {
        super(UpdateEntityResponse.class );

        mUrl = new GenericUrl(Data.getHost() + "/api/v1/" + entityName);

        mParams = new JsonObject();

        mIncludes = new ArrayList<>();
    }

    public UpdateEntityRequest(String entityName, long entityId) {
        super(UpdateEntityResponse.class );

        mUrl = new GenericUrl(Data.getHost() + "/api/v1/" + entityName);

        mParams = new JsonObject();
        // comments are linked to their entity instead of carrying an id
        if("Comments".equals(entityName)){
            this.object("general", entityId);
        }else
            mParams.addProperty("id", entityId);

        mIncludes = new ArrayList<>();
    }

    @Override
    protected GenericUrl buildUrl() {

        // With no include entries the URL goes out without the parameter. Example: startDate then
        // state gives [startDate,endDate,startDate,endDate,entityState[isFinal,name]], with the
        // duplicates kept. Since put replaces the key on the shared URL, a second call rewrites
        // the parameter instead of adding another.
        if (!mIncludes.isEmpty()) {
            final String includes = "[" + StringUtils.join(mIncludes, ",") + "]";
            mUrl.put("include", includes);
        }

        return mUrl;
    }

    @Override
    protected String getRequestContent() {
        return mParams.toString();
    }

    public UpdateEntityRequest name(String value) {
        return addPrimitiveParam("name", value);
    }

    public UpdateEntityRequest project(long projectId){
        return object("project", projectId);
    }

    public UpdateEntityRequest program(long programId){
        return object("program", programId);
    }

    public UpdateEntityRequest userStory(long userStoryId){
        return object("userStory", userStoryId);
    }

    public UpdateEntityRequest release(long releaseId){
        return object("release", releaseId);
    }

    public UpdateEntityRequest iteration(long iterationId) {
        return object("iteration", iterationId);
    }

    public UpdateEntityRequest build(long buildId) {
        return object("build", buildId);
    }

    public UpdateEntityRequest priority(long priorityId) {
        return object("priority", priorityId);
    }

    public UpdateEntityRequest feature(long featureId){
        return object("feature", featureId);
    }

    public UpdateEntityRequest epic(long epicId){
        return object("epic", epicId);
    }

    public UpdateEntityRequest severity(long severityId){
        return object("severity", severityId);
    }

    public UpdateEntityRequest teamIteration(long teamIterationId){
        return object("teamIteration", teamIterationId);
    }

    public UpdateEntityRequest responsible(long responsibleId){
        return object("responsible", responsibleId);
    }

    public UpdateEntityRequest assignable(long assignableId){
        return object("assignable", assignableId);
    }

    public UpdateEntityRequest owner(long ownerId){
        return object("owner", ownerId);
    }

    public UpdateEntityRequest team(long teamId){
        return object("team", teamId);
    }

    public UpdateEntityRequest requestType(long requestTypeId) {
        return object("requestType", requestTypeId);
    }

    /**
     * The body key is sourceType, not requestSource.
     */
    public UpdateEntityRequest requestSource(String requestSource) {
        return addPrimitiveParam("sourceType", requestSource);
    }

    /**
     * Asks the reply for both dates, and also for the state's final flag and name when recalculate
     * is true.
     */
    public UpdateEntityRequest startDate(Date value, boolean recalculate) {
        mIncludes.add("startDate");
        mIncludes.add("endDate");

        if(recalculate) mIncludes.add("entityState[isFinal,name]");

        return addPrimitiveParam("startDate", Formatter.getInstance().serverDate(value));
    }

    public UpdateEntityRequest endDate(Date value, boolean recalculate) {
        mIncludes.add("startDate");
        mIncludes.add("endDate");

        if(recalculate) mIncludes.add("entityState[isFinal,name]");

        return addPrimitiveParam("endDate", Formatter.getInstance().serverDate(value));
    }

    public UpdateEntityRequest buildDate(Date value) {
        // Unlike the other date setters, this one uses the server date-time format.
        return addPrimitiveParam("buildDate", Formatter.getInstance().serverDateTime(value));
    }

    public UpdateEntityRequest plannedStartDate(Date value) {
        return addPrimitiveParam("plannedStartDate", Formatter.getInstance().serverDate(value));
    }

    public UpdateEntityRequest plannedEndDate(Date value) {
        return addPrimitiveParam("plannedEndDate", Formatter.getInstance().serverDate(value));
    }

    public UpdateEntityRequest description(String description) {
        return addPrimitiveParam("description", description);
    }

    /**
     * Always asks the reply for both dates and the state's final flag and name, the same set
     * startDate asks for when recalculate is true.
     */
    public UpdateEntityRequest state(long stateId) {
        mIncludes.add("startDate");
        mIncludes.add("endDate");
        mIncludes.add("entityState[isFinal,name]");

        return object("entityState", stateId);
    }

    public UpdateEntityRequest tags(String tags) {
        return addPrimitiveParam("tags", tags);
    }

    /**
     * Example: object("project", 42) stores "project": {"id": 42}, while an id of -1 stores JSON
     * null, so passing -1 to any reference setter sends null. It is public, so callers can set
     * references that have no setter of their own.
     */
    public UpdateEntityRequest object(String name, long valueId) {
        final JsonObject value = new JsonObject();
        value.addProperty("id", valueId);

        mParams.add(name, -1 == valueId ? null : value);

        return this;
    }

    public UpdateEntityRequest projectMembers(List<Integer> ids) {
        mParams.add("projectMembers", getUsersJsonArray(ids));

        return this;
    }

    public UpdateEntityRequest teamMembers(List<Integer> ids) {
        mParams.add("teamMembers", getUsersJsonArray(ids));

        return this;
    }

    /**
     * Shares the projectMembers key with projectMembers, so whichever of the two is called last
     * wins; here the items wrap projects instead of users.
     */
    public UpdateEntityRequest projectsForUser(List<Integer> ids) {
        mParams.add("projectMembers", getProjectsJsonArray(ids));

        return this;
    }

    /**
     * Shares the teamProjects key with teamsForProject, so the later call wins.
     */
    public UpdateEntityRequest projectsForTeam(List<Integer> ids) {
        mParams.add("teamProjects", getProjectsJsonArray(ids));

        return this;
    }

    /**
     * Shares the teamMembers key with teamMembers, so the later call wins; here the items wrap
     * teams.
     */
    public UpdateEntityRequest teamsForUser(List<Integer> ids) {
        mParams.add("teamMembers", getTeamsJsonArray(ids));

        return this;
    }

    public UpdateEntityRequest teamsForProject(List<Integer> ids) {
        mParams.add("teamProjects", getTeamsJsonArray(ids));

        return this;
    }

    /**
     * Example: ids [3, 7] give [{"user":{"id":3}},{"user":{"id":7}}], and an empty list gives an
     * empty array. The project and team helpers below build the same shape under project and team
     * keys.
     */
    private JsonArray getUsersJsonArray(List<Integer> ids) {
        final JsonArray members = new JsonArray();

        for (Integer id : ids) {
            final JsonObject member = new JsonObject();

            final JsonObject user = new JsonObject();
            user.addProperty("id", id);

            member.add("user", user);

            members.add(member);
        }

        return members;
    }

    private JsonArray getProjectsJsonArray(List<Integer> ids) {
        final JsonArray members = new JsonArray();

        for (Integer id : ids) {
            final JsonObject member = new JsonObject();

            final JsonObject project = new JsonObject();
            project.addProperty("id", id);

            member.add("project", project);

            members.add(member);
        }

        return members;
    }

    private JsonArray getTeamsJsonArray(List<Integer> ids) {
        final JsonArray members = new JsonArray();

        for (Integer id : ids) {
            final JsonObject member = new JsonObject();

            final JsonObject team = new JsonObject();
            team.addProperty("id", id);

            member.add("team", team);

            members.add(member);
        }

        return members;
    }

    /**
     * Stores the value as a JSON string under the given key.
     */
    private UpdateEntityRequest addPrimitiveParam(String fieldName, String value) {
        mParams.addProperty(fieldName, value);

        return this;
    }

    /**
     * The same -1 that UnfollowEntityRequest returns.
     */
    @Override
    public long getDefaultCacheDuration() {
        return -1;
    }

}
