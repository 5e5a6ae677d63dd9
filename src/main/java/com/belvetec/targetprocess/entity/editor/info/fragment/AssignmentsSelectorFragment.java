/*
 * Lists users grouped by role so one can be assigned to an entity in a given role. Callers
 * configure it with arguments(). onCreate copies those arguments into fields, and
 * onActivityCreated then loads candidates through AssignmentsSelectorRequest, using the project
 * id, team id and the ids of users already assigned. Tapping a user sends an UpdateEntityRequest
 * for "Assignments" with the user, entity and role ids. On success a sticky EntityChangedEvent
 * carrying the assignment is posted, and on failure an EntityChangeFailedEvent. In both cases
 * backStackCallback, when set, pops the back stack. A failed candidate load is queued for reload
 * under REQUEST_AVAILABLE_ENTITIES.
 */
package com.belvetec.targetprocess.entity.editor.info.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.Assignment;
import com.belvetec.targetprocess.common.data.model.Role;
import com.belvetec.targetprocess.common.data.model.User;
import com.belvetec.targetprocess.common.event.BusProvider;
import com.belvetec.targetprocess.entity.main.event.EntityChangeFailedEvent;
import com.belvetec.targetprocess.entity.main.event.EntityChangedEvent;
import com.belvetec.targetprocess.entity.main.request.AssignmentsSelectorRequest;
import com.belvetec.targetprocess.entity.main.request.UpdateEntityRequest;
import com.belvetec.targetprocess.entity.main.ui.adapter.GroupedEntitiesAdapter;
import com.belvetec.targetprocess.entity.main.ui.adapter.UsersForAssignmentAdapter;
import com.belvetec.targetprocess.entity.main.ui.fragment.list.BaseGroupedEntitiesFragment;

import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class AssignmentsSelectorFragment
        extends BaseGroupedEntitiesFragment<User, Role> {

    private static final String ARGUMENT_ENTITY_ID = "ARGUMENT_ENTITY_ID";
    private static final String ARGUMENT_PROJECT_ID = "ARGUMENT_PROJECT_ID";
    private static final String ARGUMENT_TEAM_ID = "ARGUMENT_TEAM_ID";
    private static final String ARGUMENT_ROLE = "ARGUMENT_ROLE";
    private static final String ARGUMENT_ASSIGNED_USERS_IDS = "ARGUMENT_ASSIGNED_USERS_IDS";

    private static final int REQUEST_AVAILABLE_ENTITIES = 0;

    private static final int MIN_ENTITIES_NUMBER_TO_SHOW_FILTER = 6;

    /**
     * Ids of users already assigned, forwarded unchanged to the candidate request.
     */
    private HashSet<Integer> mAssignedUsersIds;

    /**
     * These stay at -1 only when the fragment has no arguments bundle at all.
     */
    private int mEntityId = -1;
    private int mEntityTeamId = -1;
    private int mEntityProjectId = -1;
    private Role mRole;

    /**
     * Returns this so creation can be chained. It must be called before the fragment is added, as
     * Android requires for setArguments. The role and the id set are stored as Serializable.
     */
    public Fragment arguments(int entityId, Role role, int projectId, int teamId, HashSet<Integer> assignedUsersIds) {
        Bundle args = new Bundle();
        args.putInt(ARGUMENT_ENTITY_ID, entityId);
        args.putSerializable(ARGUMENT_ROLE, role);
        args.putInt(ARGUMENT_PROJECT_ID, projectId);
        args.putInt(ARGUMENT_TEAM_ID, teamId);
        args.putSerializable(ARGUMENT_ASSIGNED_USERS_IDS, assignedUsersIds);
        setArguments(args);

        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields are filled here so they are set before onActivityCreated and getAdapter read
        // them.
        initFromArguments(getArguments());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the list is already loaded, for example after a state restore, the progress view
        // stays hidden while the request runs again.
        requestEntitiesForSelection(
                isEntitiesListLoaded()
        );
    }

    @Override
    protected GroupedEntitiesAdapter<User, Role> getAdapter(List<User> items) {
        // The adapter receives the chosen role's id along with the users.
        return new UsersForAssignmentAdapter(getActivity(), mRole.id, items);
    }

    private void requestEntitiesForSelection(boolean isDataRestoredFromSavedState) {
        // True hides the progress view, and false shows it until one of the callbacks below hides
        // it again.
        progressView.setVisibility(isDataRestoredFromSavedState ? View.GONE : View.VISIBLE);
        requestManager.execute(new AssignmentsSelectorRequest(mEntityProjectId, mEntityTeamId, mAssignedUsersIds),
                mAssignmentsSelectorCallback
        );
    }

    @Override
    protected void handleItemClick(Object item) {
        // Only User items trigger an assignment, and clicks on any other item type are ignored.
        if (item instanceof User) {
            onUserSelectedForAssignment((User) item);
        }
    }

    private void onUserSelectedForAssignment(User user) {
        Assignment assignment = new Assignment();
        assignment.user = user;
        assignment.role = mRole;
        saveAssignment(mEntityId, assignment);
    }

    private void saveAssignment(final long entityId, final Assignment assignment) {
        // Logged before the request is sent, so the event is recorded even when saving fails.
        analytics.logEvent("Action: user assigned");

        progressView.setVisibility(View.VISIBLE);

        // Each field is sent as a bare id. The entity id is widened from int to long on its way in
        // through the parameter.
        UpdateEntityRequest request = new UpdateEntityRequest("Assignments");
        request.object("generalUser", assignment.user.id);
        request.object("assignable", entityId);
        request.object("role", assignment.role.id);

        request(request, new RequestListener<UpdateEntityRequest.UpdateEntityResponse>() {
            @Override
            public void onRequestFailure(SpiceException error) {
                progressView.setVisibility(View.GONE);

                // The failure event carries the entity id, a message resource, the cause and the
                // kind of change, so other parts of the app can report it.
                BusProvider.getInstance().post(new EntityChangeFailedEvent(
                        entityId,
                        R.string.entity_error_change_assign,
                        error,
                        EntityChangedEvent.What.ASSIGN
                ));

                // The selector closes on failure too, so the user is returned to the previous
                // screen either way.
                if (backStackCallback != null) backStackCallback.popBackStack();
            }

            @Override
            public void onRequestSuccess(UpdateEntityRequest.UpdateEntityResponse response) {
                progressView.setVisibility(View.GONE);

                EventBus bus = BusProvider.getInstance();

                // Posted as sticky, so with EventBus the latest event stays available to
                // subscribers that register later, after this fragment is gone.
                EntityChangedEvent event = new EntityChangedEvent(mEntityId);
                event.assign(assignment);
                bus.postSticky(event);

                if (backStackCallback != null) backStackCallback.popBackStack();
            }
        });
    }

    protected void initFromArguments(Bundle arguments) {
        if (arguments == null) return;
        // Bundle.getInt returns 0 for a missing key, so an absent id becomes 0 here, not -1.
        mEntityId = arguments.getInt(ARGUMENT_ENTITY_ID);
        mEntityProjectId = arguments.getInt(ARGUMENT_PROJECT_ID);
        mEntityTeamId = arguments.getInt(ARGUMENT_TEAM_ID);
        mRole = (Role) arguments.getSerializable(ARGUMENT_ROLE);
        mAssignedUsersIds = (HashSet<Integer>) arguments.getSerializable(ARGUMENT_ASSIGNED_USERS_IDS);
    }

    @Override
    protected boolean isFilterable() {
        // The filter appears only from 6 entries up: 5 users give false, and 6 give true.
        return getEntitiesNumber() >= MIN_ENTITIES_NUMBER_TO_SHOW_FILTER;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.entity_assignments_title, mRole.getNameForUi());
    }

    @Override
    protected void onReloadData(int requestCode) {
        super.onReloadData(requestCode);
        if (requestCode == REQUEST_AVAILABLE_ENTITIES) {
            // The retry passes true, which keeps the progress view hidden during the reload.
            requestEntitiesForSelection(true);
        }
    }

    private RequestListener<AssignmentsSelectorRequest.Response> mAssignmentsSelectorCallback
            = new RequestListener<AssignmentsSelectorRequest.Response>() {
        @Override
        public void onRequestFailure(SpiceException error) {
            // INVISIBLE keeps the progress view's layout space, unlike the GONE used elsewhere in
            // this class.
            progressView.setVisibility(View.INVISIBLE);
            // Queued under the same code that onReloadData checks, so the retry calls
            // requestEntitiesForSelection again.
            addToReloadQueue(REQUEST_AVAILABLE_ENTITIES);
            showError(R.string.notification_error_available_entities, error);
            Timber.e(error);
        }

        @Override
        public void onRequestSuccess(AssignmentsSelectorRequest.Response response) {
            progressView.setVisibility(View.INVISIBLE);
            updateListView(response);
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.fragment_assignments_selector;
    }

    @Override
    protected String getOpenEntityRequester() {
        return "assignments";
    }

}
