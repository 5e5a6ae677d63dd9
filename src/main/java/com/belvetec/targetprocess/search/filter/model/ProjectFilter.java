/*
 * Filters results by project ids, set either directly or taken from Project objects. It is set
 * whenever at least one id is present, and its title is always empty.
 */
package com.belvetec.targetprocess.search.filter.model;

import com.belvetec.targetprocess.common.data.model.Project;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProjectFilter implements Filter, Serializable {
    private List<Integer> mIds = new ArrayList<>();

    public void setProjectIds(List<Integer> ids) {
        mIds = ids;
    }

    /**
     * Takes each project's id in order and replaces the whole list, without merging with earlier
     * ids.
     */
    public void setProjects(List<Project> projects) {
        List<Integer> result = new ArrayList<>();
        for (Project item : projects) {
            result.add(item.id);
        }
        setProjectIds(result);
    }

    public List<Integer> getIds() {
        // Returns a new list, so callers cannot change the stored ids through it.
        return new ArrayList<>(mIds);
    }

    @Override
    public boolean isSet() {
        return !mIds.isEmpty();
    }

    @Override
    public String getTitle() {
        return "";
    }
}
