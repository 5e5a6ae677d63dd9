/*
 * Loads quick-add field templates for creating a sub-entity under a given parent entity, then
 * adjusts them for the parent's type. loadData fetches the templates through
 * EntityQuickAddTemplatesRequest with retry. updateDataTemplateWithProperValues first runs the
 * base class's adjustments. Then, for a Release parent that has a Project drop-down, it fetches
 * the release's projects and replaces the drop-down's options with them. For a TeamIteration
 * parent, the base class's No team item is kept out of the team multi-selector.
 */
package com.belvetec.targetprocess.quickadd.entity.request;

import android.content.Context;

import com.belvetec.targetprocess.common.data.model.Project;
import com.belvetec.targetprocess.common.data.model.Release;
import com.belvetec.targetprocess.common.data.model.templates.FieldTemplate;
import com.belvetec.targetprocess.common.data.model.templates.Value;
import com.belvetec.targetprocess.entity.main.request.base.EntityRequest;
import com.belvetec.targetprocess.entity.main.request.base.ReleaseRequest;
import com.belvetec.targetprocess.quickadd.base.model.DataTemplate;
import com.belvetec.targetprocess.quickadd.base.model.QuickAddTemplatesResponse;
import com.belvetec.targetprocess.quickadd.base.request.BaseCompositeQuickAddTemplatesRequest;

import java.util.ArrayList;
import java.util.List;

public class CompositeEntityQuickAddTemplatesRequest extends BaseCompositeQuickAddTemplatesRequest {

    /**
     * These hold the parent entity's id and type; mCreateEntityType is the type to create and is
     * sent as the template type filter.
     */
    private final long mEntityId;
    private final String mEntityType;
    private final String mCreateEntityType;

    public CompositeEntityQuickAddTemplatesRequest(Context context,
                                                   long entityId,
                                                   String entityType,
                                                   String subEntityType) {
        super(context);
        this.mEntityId = entityId;
        this.mEntityType = entityType;
        mCreateEntityType = subEntityType;
    }

    @Override
    protected QuickAddTemplatesResponse loadData() throws Exception {
        return new EntityQuickAddTemplatesRequest(mEntityId, mEntityType, mCreateEntityType)
                .loadDataFromNetworkWithRetry();
    }

    @Override
    protected void updateDataTemplateWithProperValues(List<DataTemplate> dataTemplates) throws Exception {
        super.updateDataTemplateWithProperValues(dataTemplates);

        // Type checks ignore case, so release and RELEASE both match. The project request runs
        // only when some template has a Project DDL field, and an empty project list leaves the
        // server's options untouched.
        if ("Release".equalsIgnoreCase(mEntityType) && hasProjectsSelector(dataTemplates)) {
            final List<Project> projects = loadProjectsForRelease(mEntityId);
            if (!projects.isEmpty()) {
                updateProjectSelectorTemplates(dataTemplates, projects);
            }
        }
    }

    @Override
    protected void addNoTeamItemForTeamMultiSelector(FieldTemplate fieldTemplate) {
        // no `No team` item for TeamIteration
        if ("TeamIteration".equalsIgnoreCase(mEntityType)) {
            return;
        }
        super.addNoTeamItemForTeamMultiSelector(fieldTemplate);
    }

    private boolean hasProjectsSelector(List<DataTemplate> dataTemplates) {
        for (DataTemplate dataTemplate : dataTemplates) {
            for (FieldTemplate fieldTemplate : dataTemplate.templates.items) {
                // A Project field counts only when its type is DDL, and the first match ends the
                // search across all data templates.
                if ("Project".equalsIgnoreCase(fieldTemplate.id)
                        && "DDL".equalsIgnoreCase(fieldTemplate.type)) {
                    return true;
                }
            }
        }
        return false;
    }

    private List<Project> loadProjectsForRelease(long releaseId) throws Exception {
        final List<Release> releases = createReleaseRequest(releaseId)
                .loadDataFromNetworkWithRetry().items;

        // Only the first returned release is read. An empty result yields an empty list, which the
        // caller treats as nothing to update.
        if (!releases.isEmpty()) {
            final Release release = releases.get(0);
            return release.projects.items;
        } else {
            return new ArrayList<>();
        }
    }

    private EntityRequest<ReleaseRequest.ReleaseResponse> createReleaseRequest(long releaseId) {
        // The anonymous subclass narrows the data selector so the response carries only the
        // release's projects, each with its id, colour, active flag, name, entity type and entity
        // state.
        final ReleaseRequest releaseRequest = new ReleaseRequest() {
            @Override
            public String getDataSelector() {
                return "[Projects[id,color,isActive,name,entityType[id,name],entityState[numericPriority,isInitial,id,isCommentRequired,name,role[id],isFinal,isPlanned]]]";
            }
        };
        releaseRequest.where(releaseId);
        return releaseRequest;
    }

    private void updateProjectSelectorTemplates(List<DataTemplate> dataTemplates, List<Project> projects) {
        for (DataTemplate dataTemplate : dataTemplates) {
            for (FieldTemplate fieldTemplate : dataTemplate.templates.items) {
                if ("Project".equalsIgnoreCase(fieldTemplate.id)
                        && "DDL".equalsIgnoreCase(fieldTemplate.type)) {
                    updateProjectValues(fieldTemplate, projects);
                    // The break stops at the first Project DDL field within each data template,
                    // while later data templates are still scanned, so each of them can have one
                    // field replaced.
                    break;
                }
            }
        }
    }

    private void updateProjectValues(FieldTemplate projectFieldTemplate, List<Project> projects) {
        // A new list replaces the old options rather than being appended to. Each project becomes
        // one option made of its id and its getNameForUi text, so two projects give exactly two
        // options.
        projectFieldTemplate.option.values = new ArrayList<>();
        for (Project project : projects) {
            projectFieldTemplate.option.values.add(new Value(project.id, project.getNameForUi()));
        }
    }
}
