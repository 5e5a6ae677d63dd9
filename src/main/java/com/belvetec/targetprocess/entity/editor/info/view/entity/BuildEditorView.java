/*
 * Backs an editor field holding a Build, whose selector is narrowed by the edited entity's project
 * and, when supplied, by a release and an iteration. Callers set the release and iteration through
 * the chained setters before prefetch or editing runs, because both read them at call time and
 * send -1 for any that is unset. getOpenFragment opens a BuildFragment for the chosen value, and
 * BUILD change events update the value.
 */
package com.belvetec.targetprocess.entity.editor.info.view.entity;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.belvetec.targetprocess.common.analytics.model.OpenEntityParams;
import com.belvetec.targetprocess.common.data.model.Build;
import com.belvetec.targetprocess.common.data.model.Iteration;
import com.belvetec.targetprocess.common.data.model.Release;
import com.belvetec.targetprocess.entity.editor.base.view.EntitySelectorFieldView;
import com.belvetec.targetprocess.entity.editor.info.fragment.BuildSelectorFragment;
import com.belvetec.targetprocess.entity.main.event.EntityChangedEvent;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.BuildFragment;

public class BuildEditorView extends EntitySelectorFieldView<Build> {
    /**
     * Optional context for the selector; null means none and is sent as -1.
     */
    private Release mEntityRelease;
    private Iteration mEntityIteration;

    public BuildEditorView(Context context) {
        super(context);
    }

    /**
     * Returns this so the setters can be chained; passing null clears the context.
     */
    public BuildEditorView release(Release entityRelease) {
        mEntityRelease = entityRelease;
        return this;
    }

    public BuildEditorView iteration(Iteration entityIteration) {
        mEntityIteration = entityIteration;
        return this;
    }

    /**
     * After the inherited prefetch, prefetches builds for the entity's project, release and
     * iteration ids; with no release set, that slot gets -1.
     */
    @Override
    protected void prefetch() {
        super.prefetch();
        BuildSelectorFragment.prefetch(getEntity().project.id, getEntityReleaseId(), getEntityIterationId());
    }

    @Override
    protected Fragment getEditFragment() {
        BuildSelectorFragment fragment = new BuildSelectorFragment();
        // The trailing project, release and iteration ids match those given to prefetch, after the
        // entity id, type name and current build id.
        fragment.arguments(getEntity().id, getEntity().type.name, value.id, getEntity().project.id, getEntityReleaseId(), getEntityIterationId());
        return fragment;
    }

    @Override
    protected Fragment getOpenFragment() {
        OpenEntityParams.OpenEntityParamsBuilder builder = new OpenEntityParams.OpenEntityParamsBuilder();
        builder.requester("entity_screen");
        OpenEntityParams params = builder.build();
        BuildFragment fragment = new BuildFragment();
        // The type name is the literal "Build" rather than one read from value.
        fragment.arguments(value.id, "Build", value.name, params);
        return fragment;
    }

    @Override
    protected void handleEntityChangedEvent(EntityChangedEvent e) {
        if (e.what == EntityChangedEvent.What.BUILD) {
            value(e.build);
        }
    }

    // -1 means no release is set
    private long getEntityReleaseId() {
        // Example: after release(r) with r.id 7 this returns 7; before any call, or after
        // release(null), it returns -1.
        return mEntityRelease == null ? -1 : mEntityRelease.id;
    }

    // -1 means no iteration is set
    private long getEntityIterationId() {
        return mEntityIteration == null ? -1 : mEntityIteration.id;
    }
}
