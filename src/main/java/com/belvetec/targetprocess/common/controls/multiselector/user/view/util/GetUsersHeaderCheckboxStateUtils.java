/*
 * Reduces a list of users and the set of selected ids to one header checkbox state code.
 */
package com.belvetec.targetprocess.common.controls.multiselector.user.view.util;

import com.belvetec.targetprocess.common.data.model.User;

import java.util.List;
import java.util.Set;

public class GetUsersHeaderCheckboxStateUtils {
    // -1: fewer than two users, 0: none selected, 1: all selected, 2: partially selected
    public static int getCheckboxState(List<User> entities, Set<Integer> selectedIndexes) {
        // With zero or one user there is no header state, even if that one user is selected.
        if (entities.size() < 2) {
            return -1;
        }

        boolean hasSelected = false;
        boolean hasUnselected = false;

        for (User user : entities) {
            // Membership is tested with each user's id, so the set must hold ids.
            if (selectedIndexes.contains(user.id)) {
                hasSelected = true;
            } else {
                hasUnselected = true;
            }

            // Stops at the first mix, e.g. selected then unselected returns 2 after two users.
            if (hasSelected && hasUnselected) {
                return 2;
            }
        }

        // The loop ends without a mix only if all users fell on one side: all selected gives 1,
        // none gives 0.
        return hasSelected ? 1 : 0;
    }
}
