/*
 * Describes one change to an entity identified by entityId, built by a constructor followed by
 * chained setters that each store a new value and tag the event with a What kind. Listeners read
 * what to learn which payload field holds the news, then read that field. Every field is public
 * and mutable, so a receiver can also read or overwrite any value directly. The What enum is
 * shared with EntityChangeFailedEvent, which reports the same kinds when a change does not
 * succeed.
 */
package com.belvetec.targetprocess.entity.main.event;

import com.belvetec.targetprocess.common.data.model.Assignable;
import com.belvetec.targetprocess.common.data.model.Assignment;
import com.belvetec.targetprocess.common.data.model.Build;
import com.belvetec.targetprocess.common.data.model.EntityState;
import com.belvetec.targetprocess.common.data.model.Epic;
import com.belvetec.targetprocess.common.data.model.Feature;
import com.belvetec.targetprocess.common.data.model.Iteration;
import com.belvetec.targetprocess.common.data.model.Priority;
import com.belvetec.targetprocess.common.data.model.Program;
import com.belvetec.targetprocess.common.data.model.Project;
import com.belvetec.targetprocess.common.data.model.Release;
import com.belvetec.targetprocess.common.data.model.RequestType;
import com.belvetec.targetprocess.common.data.model.Severity;
import com.belvetec.targetprocess.common.data.model.Team;
import com.belvetec.targetprocess.common.data.model.TeamIteration;
import com.belvetec.targetprocess.common.data.model.TestPlan;
import com.belvetec.targetprocess.common.data.model.User;
import com.belvetec.targetprocess.common.data.model.UserStory;

import java.util.Date;

public class EntityChangedEvent {

    /**
     * Payload slots; each setter fills at most one of them, and any slot no setter touched stays
     * null.
     */
    public String tags;
    public Team team;
    public Project project;
    public Epic epic;
    public Feature feature;
    public Iteration iteration;
    public User responsible;
    public User owner;
    public String name;
    public String description;
    public Priority priority;
    public Severity severity;
    public TeamIteration teamIteration;
    public Build build;
    public Date buildDate;
    public Release release;
    public UserStory userStory;
    public TestPlan testPlan;
    public Date startDate;
    public Date endDate;
    public String entityType;
    public Program program;
    public Date plannedStartDate;
    public Date plannedEndDate;
    public Assignable assignable;
    public Assignment assignment;
    public EntityState state;
    /**
     * Set by every setter, so in a chain the last call wins: new
     * EntityChangedEvent(5).name("A").tags("x") leaves what as TAGS while name still holds "A".
     * Null until a setter runs.
     */
    public What what;
    public RequestType requestType;
    public String requestSource;

    /**
     * Id of the changed entity; final, so it is fixed by whichever constructor is used.
     */
    public final long entityId;

    public EntityChangedEvent(final long entityId) {
        super();
        this.entityId = entityId;
    }

    /**
     * Also records the entity type string, which no setter in this class changes afterwards.
     */
    public EntityChangedEvent(final long entityId, String entityRequestType) {
        super();
        this.entityId = entityId;
        this.entityType = entityRequestType;
    }

    /**
     * Each setter returns this so calls can chain; it assigns the value as given, null included,
     * without checking it.
     */
    public EntityChangedEvent severity(final Severity severity) {
        this.severity = severity;
        what = What.SEVERITY;
        return this;
    }

    /**
     * Assignable and Assignment are distinct: this fills assignable with kind ASSIGNABLE, while
     * assign and unassign fill assignment.
     */
    public EntityChangedEvent assignable(final Assignable assignable) {
        this.assignable = assignable;
        what = What.ASSIGNABLE;
        return this;
    }

    public EntityChangedEvent feature(final Feature feature) {
        this.feature = feature;
        what = What.FEATURE;
        return this;
    }

    public EntityChangedEvent priority(final Priority priority) {
        this.priority = priority;
        what = What.PRIORITY;
        return this;
    }

    public EntityChangedEvent build(final Build build) {
        this.build = build;
        what = What.BUILD;
        return this;
    }

    /**
     * Writes teamIteration, not the iteration field, despite the parameter name, and tags the
     * event TEAM_ITERATION rather than ITERATION.
     */
    public EntityChangedEvent teamIteration(final TeamIteration iteration) {
        teamIteration = iteration;
        what = What.TEAM_ITERATION;
        return this;
    }

    public EntityChangedEvent owner(final User owner) {
        this.owner = owner;
        what = What.OWNER;
        return this;
    }

    public EntityChangedEvent iteration(final Iteration iteration) {
        this.iteration = iteration;
        what = What.ITERATION;
        return this;
    }

    public EntityChangedEvent project(final Project project) {
        this.project = project;
        what = What.PROJECT;
        return this;
    }

    public EntityChangedEvent program(final Program program) {
        this.program = program;
        what = What.PROGRAM;
        return this;
    }

    public EntityChangedEvent userStory(final UserStory userStory) {
        this.userStory = userStory;
        what = What.USER_STORY;
        return this;
    }

    public EntityChangedEvent release(final Release release) {
        this.release = release;
        what = What.RELEASE;
        return this;
    }

    public EntityChangedEvent team(final Team team) {
        this.team = team;
        what = What.TEAM;
        return this;
    }

    public EntityChangedEvent name(final String name) {
        this.name = name;
        what = What.NAME;
        return this;
    }

    public EntityChangedEvent description(final String description) {
        this.description = description;
        what = What.DESCRIPTION;
        return this;
    }

    /**
     * Fills responsible, a separate User slot from owner, so the two never overwrite each other.
     */
    public EntityChangedEvent responsible(final User user) {
        responsible = user;
        what = What.RESPONSIBLE;
        return this;
    }

    public EntityChangedEvent epic(final Epic epic) {
        this.epic = epic;
        what = What.EPIC;
        return this;
    }

    public EntityChangedEvent tags(final String tags) {
        this.tags = tags;
        what = What.TAGS;
        return this;
    }

    /**
     * Here what is assigned before the field; both are plain assignments, so the order does not
     * change the result.
     */
    public EntityChangedEvent startDate(final Date startDate) {
        what = What.START_DATE;
        this.startDate = startDate;
        return this;
    }

    public EntityChangedEvent endDate(final Date endDate) {
        what = What.END_DATE;
        this.endDate = endDate;
        return this;
    }

    /**
     * buildDate is its own slot, kept apart from build, so BUILD and BUILD_DATE changes can be
     * told apart.
     */
    public EntityChangedEvent buildDate(final Date buildDate) {
        what = What.BUILD_DATE;
        this.buildDate = buildDate;
        return this;
    }

    public EntityChangedEvent plannedStartDate(final Date plannedStartDate) {
        what = What.PLANNED_START_DATE;
        this.plannedStartDate = plannedStartDate;
        return this;
    }

    public EntityChangedEvent plannedEndDate(final Date plannedEndDate) {
        what = What.PLANNED_END_DATE;
        this.plannedEndDate = plannedEndDate;
        return this;
    }

    /**
     * assign and unassign share the assignment field, so only what tells a listener whether the
     * assignment was added or removed.
     */
    public EntityChangedEvent assign(final Assignment assignment) {
        what = What.ASSIGN;
        this.assignment = assignment;
        return this;
    }

    public EntityChangedEvent unassign(final Assignment assignment) {
        what = What.UNASSIGN;
        this.assignment = assignment;
        return this;
    }

    /**
     * Sets only what and carries no payload; entityId alone names the target. refresh,
     * refreshCustomFields and updateCustomField below work the same way.
     */
    public EntityChangedEvent delete() {
        what = What.DELETE;
        return this;
    }

    public EntityChangedEvent refresh() {
        what = What.REFRESH;
        return this;
    }

    public EntityChangedEvent refreshCustomFields() {
        what = What.REFRESH_CUSTOM_FIELDS;
        return this;
    }

    public EntityChangedEvent updateCustomField() {
        what = What.UPDATE_CUSTOM_FIELD;
        return this;
    }

    /**
     * requestType and requestSource fill separate slots with their own What kinds, REQUEST_TYPE
     * and REQUEST_SOURCE.
     */
    public EntityChangedEvent requestType(final RequestType requestType) {
        this.requestType = requestType;
        what = What.REQUEST_TYPE;
        return this;
    }

    public EntityChangedEvent requestSource(final String requestSource) {
        this.requestSource = requestSource;
        what = What.REQUEST_SOURCE;
        return this;
    }

    /**
     * Kinds of change. Constants with no setter here, such as CREATE, EFFORT or TEST_PLAN, can
     * only be recorded by assigning the public what field directly.
     */
    public enum What {
        NAME, DESCRIPTION, PROJECT, TEAM, OWNER, BUSINESS_VALUE, USER_STORY, SEVERITY, RELEASE, ITERATION, TEAM_ITERATION, BUILD, PRIORITY, FEATURE, ASSIGNABLE, RESPONSIBLE, TEST_PLAN, EPIC, TAGS, DELETE, CREATE, START_DATE, END_DATE, BUILD_DATE, PROGRAM, EFFORT, ASSIGN, UNASSIGN, PLANNED_START_DATE, PLANNED_END_DATE, REFRESH, REFRESH_CUSTOM_FIELDS, UPDATE_CUSTOM_FIELD, REQUEST_TYPE, REQUEST_SOURCE
    }
}
