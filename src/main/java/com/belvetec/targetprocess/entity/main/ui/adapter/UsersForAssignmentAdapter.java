/*
 * Groups users by role for an assignment list, sorting them first so the given top role leads,
 * other roles follow by role name, and users within a role go by name ignoring case. Since groups
 * appear in order of their first entity, the sort fixes the group order too.
 */
package com.belvetec.targetprocess.entity.main.ui.adapter;

import android.content.Context;

import com.belvetec.targetprocess.common.data.model.Role;
import com.belvetec.targetprocess.common.data.model.User;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Special Users list for task assignment dialog. Puts users of the top role first and sorts by roles
 */
public class UsersForAssignmentAdapter extends GroupedEntitiesAdapter<User, Role> {
    private int mTopRoleId = -1;

    public UsersForAssignmentAdapter(Context context, int topRole, List<User> users) {
        super(context, users);
        mTopRoleId = topRole;
        // The base constructor has already called setEntities while mTopRoleId held its default 0,
        // as field initializers run after super(); this second call sorts with the real top role.
        setEntities(users);
    }

    @Override
    public void setEntities(List<User> entities) {
        // Sorts the caller's list in place before grouping.
        sortUsers(mTopRoleId, entities);
        super.setEntities(entities);
    }

    private void sortUsers(final int topUserRole, List<User> users) {
        Collections.sort(users, new Comparator<User>() {
            @Override
            public int compare(User lhs, User rhs) {
                final int leftRole = lhs.role.id;
                final int rightRole = rhs.role.id;
                if (leftRole == rightRole) {
                    return lhs.getNameForUi().compareToIgnoreCase(rhs.getNameForUi());
                } else if (leftRole == topUserRole) {
                    return -1;
                } else if (rightRole == topUserRole) {
                    return 1;
                } else {
                    return lhs.role.getNameForUi().compareTo(rhs.role.getNameForUi());
                }
            }
        });
    }

    @Override
    protected Role getGroupField(User entity) {
        return entity.role;
    }

}
