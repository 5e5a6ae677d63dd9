/*
 * Extends the general composite load for assignable entities: once the entity and its context are
 * loaded, it takes the first process from the context, fetches the workflows for that entity type
 * and process, and collects the roles used by their states into response.availableRoles.
 * handleEntityResponse is overridden so that an empty result leads to a conversion lookup, which
 * moves local time-tracking data and throws EntityConvertedException. Subclasses must set
 * response.entity before calling super.loadData, because both the context and the role steps
 * depend on it.
 */
package com.belvetec.targetprocess.entity.main.request.composite;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.Assignable;
import com.belvetec.targetprocess.common.data.model.Entity;
import com.belvetec.targetprocess.common.data.model.EntityState;
import com.belvetec.targetprocess.common.data.model.General;
import com.belvetec.targetprocess.common.data.model.GeneralConversion;
import com.belvetec.targetprocess.common.data.model.PagingCollection;
import com.belvetec.targetprocess.common.data.model.Role;
import com.belvetec.targetprocess.common.data.model.Workflow;
import com.belvetec.targetprocess.common.network.request.NetworkRequest;
import com.belvetec.targetprocess.entity.main.model.AssignableEntityData;
import com.belvetec.targetprocess.entity.main.model.EntityContext;
import com.belvetec.targetprocess.entity.main.request.GeneralEntityConversionsRequest;
import com.belvetec.targetprocess.entity.main.request.GeneralEntityConversionsRequest.Response;
import com.belvetec.targetprocess.entity.main.request.WorkflowRequest;
import com.belvetec.targetprocess.entity.main.request.WorkflowRequest.WorkflowResponse;
import com.belvetec.targetprocess.entity.main.request.base.EntityRequest;
import com.belvetec.targetprocess.entity.main.request.exception.EntityConvertedException;
import com.belvetec.targetprocess.entity.time.db.TimeTrackingDbManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

public abstract class CompositeAssignableEntityRequest<RESULT extends AssignableEntityData<? extends Assignable>>
    extends CompositeGeneralEntityRequest<RESULT> {

  CompositeAssignableEntityRequest(Context context, Class<RESULT> responseClass, long entityId,
      String entityName) {
    super(context, responseClass, entityId, entityName);
  }

  @Override @WorkerThread protected void loadData(RESULT response) throws Exception {
    // The parent runs first so that response.context is filled before the process id is read from
    // it.
    super.loadData(response);
    // -1 stands for no process; the workflow fetch is then skipped and availableRoles is left
    // unset.
    int processId = -1;
    if (response.context != null && response.context.processes != null
        && !response.context.processes.items.isEmpty()) {
      // Only the first process counts; a context listing processes 7 and 9 yields processId 7.
      processId = response.context.processes.items.get(0).id;
    }
    Assignable assignable = response.entity;
    if (assignable != null && processId != -1) {
      int entityTypeId = assignable.type.id;
      WorkflowResponse workflowResponse = loadWorkflow(entityTypeId, processId);
      response.availableRoles = parseAvailableRoles(workflowResponse);
    }
  }

  // If the entity is gone, checks whether it was converted to another type and reports that
  @Nullable @Override protected <ENTITY extends Entity> ENTITY handleEntityResponse(
      PagingCollection<ENTITY> collection) throws Exception {
    // The parent returns null for a missing collection, empty list or null first item, and only
    // that case triggers the conversion lookup.
    Entity entity = super.handleEntityResponse(collection);
    if (entity == null) {
      Response convResponse = new GeneralEntityConversionsRequest(entityId)
          .loadDataFromNetworkWithRetry();
      if (!convResponse.items.isEmpty()) {
        GeneralConversion conv = convResponse.items.get(0);
        General actual = conv.actualGeneral;
        // Stored time-tracking entries are repointed from the old id to the converted entity
        // before the exception leaves, so they follow the conversion.
        TimeTrackingDbManager.newInstance().updateTimeTrackingData(entityId, actual.id,
            actual.type.name, actual.getNameForUi());
        throw new EntityConvertedException(actual);
      }
    }
    return (ENTITY) entity;
  }

  private WorkflowResponse loadWorkflow(int entityTypeId, int processId) throws Exception {
    NetworkRequest request = createWorkflowRequest(entityTypeId, processId);
    try {
      return (WorkflowResponse) request.loadDataFromNetworkWithRetry();
    } catch (Exception e) {
      // Any failure is rewrapped with a localized message naming the workflow load as the failing
      // step.
      throw wrapException(context.getString(R.string.notification_entity_load_workflow_error), e);
    }
  }

  private EntityRequest<WorkflowResponse> createWorkflowRequest(int entityTypeId, int processId) {
    EntityRequest<WorkflowResponse> workflowRequest = new WorkflowRequest();
    // Locale.US keeps the ids as plain digits whatever the device locale; type 4 and process 2
    // give (entityType.id eq 4) and (process.id eq 2).
    String where = "(entityType.id eq %d) and (process.id eq %d)";
    workflowRequest.where(String.format(Locale.US, where, entityTypeId, processId));
    return workflowRequest;
  }

  @NonNull private ArrayList<Role> parseAvailableRoles(WorkflowResponse response) {
    // The TreeSet compares by name ignoring case, not by id, so roles named Developer and
    // developer collapse into the first one added, and the list comes out sorted by name.
    Set<Role> availableRoles = new TreeSet<>(COMPARATOR_ROLE_NAME_ASC);
    for (Workflow wf : response.items) {
      if (wf.entityStates != null && wf.entityStates.items != null
          && !wf.entityStates.items.isEmpty()) {
        for (EntityState state : wf.entityStates.items) {
          Entity role = state.role;
          if (role != null && role.id != -1) {
            availableRoles.add(state.role);
          }
        }
      }
    }
    return new ArrayList<>(availableRoles);
  }

  /**
   * Orders roles by name without regard to case, and in doing so also decides which roles the set
   * treats as duplicates.
   */
  private static final Comparator<Role> COMPARATOR_ROLE_NAME_ASC = new Comparator<Role>() {
    @Override public int compare(Role lhs, Role rhs) {
      return lhs.name.compareToIgnoreCase(rhs.name);
    }
  };

}
