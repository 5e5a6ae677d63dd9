/*
 * Narrows candidate lists to the entries that are not yet linked. There is one method each for
 * users, projects and teams, and all three use the same loop.
 */
package com.belvetec.targetprocess.entity.innerlists.assign.util;

import com.belvetec.targetprocess.common.data.model.Project;
import com.belvetec.targetprocess.common.data.model.Team;
import com.belvetec.targetprocess.common.data.model.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class AssignUtils {

    /**
     * Keeps each member whose id is not in instances and preserves the input order. For members
     * with ids 1, 2 and 3 and instances {2}, the result holds 1 and 3. An empty members list gives
     * an empty result, and a null members list throws.
     */
    public static List<User> getUsersForAssignment(List<User> members, Set<Integer> instances) {
        List<User> result = new ArrayList<>();
        for (User member : members) {
            if (!instances.contains(member.id)) {
                result.add(member);
            }
        }
        return result;
    }

    public static List<Project> getProjectsForAssignment(List<Project> members, Set<Integer> instances) {
        List<Project> result = new ArrayList<>();
        for (Project member : members) {
            if (!instances.contains(member.id)) {
                result.add(member);
            }
        }
        return result;
    }

    public static List<Team> getTeamsForAssignment(List<Team> members, Set<Integer> instances) {
        List<Team> result = new ArrayList<>();
        for (Team member : members) {
            if (!instances.contains(member.id)) {
                result.add(member);
            }
        }
        return result;
    }
}
