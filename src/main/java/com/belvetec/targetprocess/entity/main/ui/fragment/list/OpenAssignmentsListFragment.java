/*
 * State-grouped list of StatedEntity items that reports itself as "open_assignments" when an
 * entity is opened and when groups are expanded or collapsed.
 */
package com.belvetec.targetprocess.entity.main.ui.fragment.list;

import com.belvetec.targetprocess.common.data.model.StatedEntity;

public class OpenAssignmentsListFragment extends EntitiesByStateFragment<StatedEntity> {

    @Override
    protected String getOpenEntityRequester() {
        return "open_assignments";
    }

}
