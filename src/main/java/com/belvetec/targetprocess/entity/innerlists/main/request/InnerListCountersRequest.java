/*
 * Computes how many items each inner list of one entity holds, as a map from list type to count.
 * The constructor maps each requested list type to server counter field names and gathers the
 * union of those names. executeRequest fetches all of those counters in a single
 * EntityCountersRequest and sums the fields for each list. For "Projects" it then replaces the
 * value with a count of active projects, found through separate membership or entity queries
 * chosen by the owner type.
 */
package com.belvetec.targetprocess.entity.innerlists.main.request;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.belvetec.targetprocess.common.data.model.Project;
import com.belvetec.targetprocess.common.network.request.CompositeNetworkRequest;
import com.belvetec.targetprocess.entity.main.request.EntityCountersRequest;
import com.belvetec.targetprocess.entity.main.request.ProjectMembersRequest;
import com.belvetec.targetprocess.entity.main.request.TeamProjectRequest;
import com.belvetec.targetprocess.entity.main.request.base.EntityRequest;
import com.belvetec.targetprocess.entity.main.request.base.ProgramRequest;
import com.belvetec.targetprocess.entity.main.request.base.ReleaseRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class InnerListCountersRequest extends CompositeNetworkRequest<InnerListCountersRequest.Response> {

    private final long mEntityId;
    private final String mEntityType;
    /**
     * Kept as given, because the constructor derives both key collections from it and
     * executeRequest checks it for "Projects".
     */
    private final Set<String> mInnerListTypes;
    /**
     * Maps each list type to the counter fields whose values are summed for it.
     */
    private final Map<String, List<String>> mKeyMap;
    /**
     * Union of all counter fields, sent in one request; lists that share a field, such as
     * TeamMembers-Count, ask for it only once.
     */
    private final Set<String> mKeySet;

    public InnerListCountersRequest(long entityId, String entityType, Set<String> innerListTypes) {
        super(Response.class);
        mEntityId = entityId;
        mEntityType = entityType;
        mInnerListTypes = innerListTypes;

        mKeyMap = new HashMap<>();
        mKeySet = new HashSet<>();


        for (String innerListType : mInnerListTypes) {
            List<String> keys = resolveCounterRequestKeys(innerListType, entityType);
            mKeyMap.put(innerListType, keys);
            mKeySet.addAll(keys);
        }
    }

    @Override
    protected Response executeRequest() throws Exception {
        Response response = new Response();

        // Asks only for the counters in mKeySet, restricted to the entity with mEntityId.
        EntityCountersRequest request = new EntityCountersRequest(mEntityType, mKeySet);
        request.where(mEntityId);
        String countersJson = request.loadDataAsStringFromNetwork();
        // The parse expects a top-level object with an "Items" array; another shape makes Gson
        // throw here.
        JsonArray jsonArray = new JsonParser().parse(countersJson).getAsJsonObject().get("Items").getAsJsonArray();
        // With no returned item, countMap keeps the empty default, so only "Projects" can get an
        // entry.
        if (jsonArray.size() > 0) {
            JsonObject countersJsonModel = jsonArray.get(0).getAsJsonObject();
            response.countMap = prepareInnerListCounters(countersJsonModel, mKeyMap);
        }

        // "Projects" has no counter key, so the summing step stores 0 for it; this line overwrites
        // that 0 with the real count.
        if (mInnerListTypes.contains("Projects")) {
            response.countMap.put("Projects", getProjectsCount(mEntityId, mEntityType));
        }

        return response;
    }


    /**
     * Each list's count is the sum of its fields; a field absent from the JSON adds 0, and a list
     * with no keys gets 0. For example, Relations with SlaveRelations-Count 2 and
     * MasterRelations-Count 3 gives 5.
     */
    private HashMap<String, Integer> prepareInnerListCounters(JsonObject countersJsonModel, Map<String, List<String>> keyMap) {
        HashMap<String, Integer> countMap = new HashMap<>();
        for (Map.Entry<String, List<String>> entry : keyMap.entrySet()) {
            int innerListTotalCount = 0;
            for (String counterKey : entry.getValue()) {
                if (countersJsonModel.has(counterKey)) {
                    innerListTotalCount += countersJsonModel.get(counterKey).getAsInt();
                }
            }
            countMap.put(entry.getKey(), innerListTotalCount);
        }
        return countMap;
    }

    /**
     * "Members" and "Teams" depend on the owner type, while the other known types map to fixed
     * keys. "Projects" and unknown types get an empty list and so count 0 unless counted
     * separately.
     */
    private static List<String> resolveCounterRequestKeys(String innerListType, String type) {
        switch (innerListType) {
            case "Members":
                return getUserCounterRequestKeys(type);
            case "Teams":
                return getTeamCounterRequestKeys(type);
            case "Epic":
                return Collections.singletonList("Epics-Count");
            case "Features":
                return Collections.singletonList("Features-Count");
            case "UserStories":
                return Collections.singletonList("UserStories-Count");
            case "Bugs":
                return Collections.singletonList("Bugs-Count");
            case "Tasks":
                return Collections.singletonList("Tasks-Count");
            case "Relations":
                return Arrays.asList("SlaveRelations-Count", "MasterRelations-Count");
            case "TestPlans":
                return Collections.singletonList("TestPlans-Count");
            case "TestCases":
                return Collections.singletonList("TestCases-Count");
            case "TestPlanRuns":
                return Collections.singletonList("TestPlanRuns-Count");
            case "Impediments":
                return Collections.singletonList("Impediments-Count");
            case "Iterations":
                return Collections.singletonList("Iterations-Count");
            case "Releases":
                return Collections.singletonList("Releases-Count");
            case "Projects":
                return new ArrayList<>();
            default:
                return new ArrayList<>();
        }
    }

    /**
     * Under a User the team list counts TeamMembers; under a Project it counts TeamProjects; any
     * other owner gets no key.
     */
    private static List<String> getTeamCounterRequestKeys(String type) {
        switch (type) {
            case "User":
                return Collections.singletonList("TeamMembers-Count");
            case "Project":
                return Collections.singletonList("TeamProjects-Count");
        }
        return new ArrayList<>();
    }

    /**
     * Under a Project the member list counts ProjectMembers; under a Team it counts TeamMembers;
     * any other owner gets no key.
     */
    private static List<String> getUserCounterRequestKeys(String type) {
        switch (type) {
            case "Project":
                return Collections.singletonList("ProjectMembers-Count");
            case "Team":
                return Collections.singletonList("TeamMembers-Count");
        }
        return new ArrayList<>();
    }

    /**
     * Owner types other than User, Team, Release and Program get 0 without a network call.
     */
    private int getProjectsCount(
            long itemId,
            String type
    ) throws Exception {
        switch (type) {
            case "User":
                return getUserProjectsCount(itemId);
            case "Team":
                return getTeamProjectsCount(itemId);
            case "Release":
                return getReleaseProjectsCount(itemId);
            case "Program":
                return getProgramProjectsCount(itemId);
            default:
                return 0;
        }
    }

    /**
     * The count is the number of ProjectMember records returned whose project is active.
     */
    private int getUserProjectsCount(
            long userId
    ) throws Exception {
        ProjectMembersRequest request = new ProjectMembersRequest();
        // For userId 5 the filter reads "(project.isActive eq 1) and (User.id eq 5)".
        String where = String.format(
                Locale.US,
                "(project.isActive eq 1) and (%s.id eq %s)",
                "User",
                userId
        );
        request.where(where);
        ProjectMembersRequest.ProjectMembersResponse response = request.loadDataFromNetworkWithRetry();
        return response.items.size();
    }

    /**
     * Counts TeamProject records for the team whose project is active, using the same filter shape
     * with "Team".
     */
    private int getTeamProjectsCount(
            long teamId
    ) throws Exception {
        TeamProjectRequest request = new TeamProjectRequest();
        String where = String.format(
                Locale.US,
                "(project.isActive eq 1) and (%s.id eq %s)",
                "Team",
                teamId
        );
        request.where(where);
        TeamProjectRequest.TeamProjectsResponse response = request.loadDataFromNetworkWithRetry();
        return response.items.size();
    }

    /**
     * Loads the release with its projects and counts the active ones locally. If the response has
     * no items, get(0) throws IndexOutOfBoundsException.
     */
    private int getReleaseProjectsCount(
            long releaseId
    ) throws Exception{
        EntityRequest<ReleaseRequest.ReleaseResponse> request = createReleaseRequest(releaseId);
        ReleaseRequest.ReleaseResponse response = request.loadDataFromNetworkWithRetry();
        List<Project> projects = response.items.get(0).projects.items;
        return getActiveProjectsCount(projects);
    }

    /**
     * Works like getReleaseProjectsCount but for a Program, with the same behaviour when the
     * response is empty.
     */
    private int getProgramProjectsCount(
            long programId
    ) throws Exception {
        EntityRequest<ProgramRequest.ProgramResponse> request = createProgramRequest(programId);
        ProgramRequest.ProgramResponse response = request.loadDataFromNetworkWithRetry();
        List<Project> projects = response.items.get(0).projects.items;
        return getActiveProjectsCount(projects);
    }

    private int getActiveProjectsCount(List<Project> projects) {
        int count = 0;
        for (Project project : projects) {
            if (project.isActive) {
                ++count;
            }
        }
        return count;
    }

    /**
     * The selector limits the response to the release's Projects with the fields listed, and
     * isActive is the field the count uses.
     */
    private EntityRequest<ReleaseRequest.ReleaseResponse> createReleaseRequest(long id) {
        EntityRequest<ReleaseRequest.ReleaseResponse> request = new ReleaseRequest() {
            @Override
            public String getDataSelector() {
                return "[Projects[id,color,isActive,name,entityType[id,name],entityState[numericPriority,isInitial,id,isCommentRequired,name,role[id],isFinal,isPlanned]]]";
            }
        };

        request.where(id);
        return request;
    }

    private EntityRequest<ProgramRequest.ProgramResponse> createProgramRequest(long id) {
        EntityRequest<ProgramRequest.ProgramResponse> request = new ProgramRequest() {
            @Override
            public String getDataSelector() {
                return "[Projects[id,color,isActive,name,entityType[id,name],entityState[numericPriority,isInitial,id,isCommentRequired,name,role[id],isFinal,isPlanned]]]";
            }
        };

        request.where(id);
        return request;
    }

    public static class Response {
        /**
         * Created non-null so executeRequest can put "Projects" even when no counters came back.
         */
        public HashMap<String, Integer> countMap = new HashMap<>();
    }
}
