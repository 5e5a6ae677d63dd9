/*
 * Backs an editor field holding a User as owner, whose selector is scoped by a project and team
 * that callers supply, not by the edited entity's own project. The chained project and team
 * setters must run before prefetch or editing for the scope to apply, because both read the fields
 * at call time and send -1 for any that is unset. The open path shows the owner in a UserFragment,
 * and OWNER change events update the value.
 */
package com.belvetec.targetprocess.entity.editor.info.view.entity;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.belvetec.targetprocess.common.analytics.model.OpenEntityParams;
import com.belvetec.targetprocess.common.data.model.Project;
import com.belvetec.targetprocess.common.data.model.Team;
import com.belvetec.targetprocess.common.data.model.User;
import com.belvetec.targetprocess.entity.editor.base.view.EntitySelectorFieldView;
import com.belvetec.targetprocess.entity.editor.info.fragment.OwnerSelectorFragment;
import com.belvetec.targetprocess.entity.main.event.EntityChangedEvent;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.UserFragment;

public class OwnerEditorView extends EntitySelectorFieldView<User> {
    /**
     * Scope for the selector; each field stays null until its setter is called.
     */
    private Project mProject;
    private Team mTeam;

    public OwnerEditorView(Context context) {
        super(context);
    }

    /**
     * Returns this for chaining; a null team makes the selector receive -1.
     */
    public OwnerEditorView team(Team team) {
        mTeam = team;
        return this;
    }

    public OwnerEditorView project(Project project) {
        mProject = project;
        return this;
    }

    /**
     * The inherited prefetch runs first, then owners are prefetched for the project and team ids,
     * in that order.
     */
    @Override
    protected void prefetch() {
        super.prefetch();
        OwnerSelectorFragment.prefetch(getEntityProjectId(), getEntityTeamId());
    }

    @Override
    protected Fragment getEditFragment() {
        OwnerSelectorFragment fragment = new OwnerSelectorFragment();
        // The project and team ids follow the entity id, type name and current owner id, in the
        // same order prefetch uses.
        fragment.arguments(getEntity().id, getEntity().type.name, value.id, getEntityProjectId(), getEntityTeamId());
        return fragment;
    }

    @Override
    protected Fragment getOpenFragment() {
        OpenEntityParams.OpenEntityParamsBuilder builder = new OpenEntityParams.OpenEntityParamsBuilder();
        builder.requester("entity_screen");
        OpenEntityParams params = builder.build();
        UserFragment fragment = new UserFragment();
        // Opens the owner by id and name under the fixed type "User".
        fragment.arguments(value.id, "User", value.name, params);
        return fragment;
    }

    @Override
    protected void handleEntityChangedEvent(EntityChangedEvent e) {
        if (e.what == EntityChangedEvent.What.OWNER) {
            value(e.owner);
        }
    }

    // -1 means no team is set
    private int getEntityTeamId() {
        // Example: team(t) with t.id 5 gives 5; with no team set it gives -1, so with project id 3
        // prefetch is called as (3, -1).
        return mTeam == null ? -1 : mTeam.id;
    }

    // -1 means no project is set
    private int getEntityProjectId() {
        return mProject == null ? -1 : mProject.id;
    }
}
