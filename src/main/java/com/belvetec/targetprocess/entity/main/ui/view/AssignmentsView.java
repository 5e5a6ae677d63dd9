/*
 * Shows and edits the people assigned to an assignable entity. For each available role it lists a
 * role row, with an optional editable effort field, followed by the users assigned to that role,
 * and ends with a footer showing tasks effort and total effort. setAssignments must run first,
 * because it fills the ids, unit, assignment list and role-effort map that the click and event
 * handlers read later. Unassigning and effort changes are sent out through the Callback or
 * EntityModel, and the bus events received while attached update or rebuild the list.
 */
package com.belvetec.targetprocess.entity.main.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.analytics.Analytics;
import com.belvetec.targetprocess.common.analytics.model.OpenEntityParams;
import com.belvetec.targetprocess.common.data.model.Assignable;
import com.belvetec.targetprocess.common.data.model.Assignment;
import com.belvetec.targetprocess.common.data.model.Bug;
import com.belvetec.targetprocess.common.data.model.Entity;
import com.belvetec.targetprocess.common.data.model.Request;
import com.belvetec.targetprocess.common.data.model.Role;
import com.belvetec.targetprocess.common.data.model.RoleEffort;
import com.belvetec.targetprocess.common.data.model.Task;
import com.belvetec.targetprocess.common.data.model.TestPlan;
import com.belvetec.targetprocess.common.data.model.TestPlanRun;
import com.belvetec.targetprocess.common.data.model.User;
import com.belvetec.targetprocess.common.data.model.UserStory;
import com.belvetec.targetprocess.common.event.BusProvider;
import com.belvetec.targetprocess.common.network.request.CachedRequest;
import com.belvetec.targetprocess.common.util.ImageLoader;
import com.belvetec.targetprocess.common.util.Utils;
import com.belvetec.targetprocess.entity.editor.info.fragment.AssignmentsSelectorFragment;
import com.belvetec.targetprocess.entity.main.event.EntityChangeFailedEvent;
import com.belvetec.targetprocess.entity.main.event.EntityChangedEvent;
import com.belvetec.targetprocess.entity.main.request.DeleteEntityRequest;
import com.belvetec.targetprocess.entity.main.request.composite.CompositeUserRequest;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.UserFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.base.EntityFragment;
import com.belvetec.targetprocess.entity.main.util.EntityModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class AssignmentsView extends ExpandableView {

    private LayoutInflater mInflater;
    private int mEntityId;
    private String mEntityType;
    private String mEffortUnit;
    /**
     * Holds -1 when the entity has no project; the same holds for the team id below. Both are
     * passed unchanged to the selector fragment.
     */
    private int mProjectId = -1;
    private int mTeamId = -1;
    /**
     * Role efforts keyed by role id, so role rows and the focus handler can find a role's effort
     * in one lookup; the LinkedHashMap keeps the input order.
     */
    private Map<Integer, RoleEffort> mRoleEfforts;
    private List<Assignment> mAssignments;
    private List<Role> mAvailableRoles;
    /**
     * Written only for user stories and read by getTotalEffort only when the entity type is
     * UserStory.
     */
    private double mTasksEffortSum;
    /**
     * Footer view kept so that each rebuild of the role and assignment rows appends it again at
     * the bottom; null until the first footer is built.
     */
    private View mEffortsView;

    /**
     * Prints at most two decimals and no trailing zeros, so 3.0 gives "3", 2.5 gives "2.5" and
     * 1.236 gives "1.24".
     */
    private final DecimalFormat mEffortDecimalFormat = new DecimalFormat("#.##");

    private Callback mCallback;


    public AssignmentsView(Context context) {
        this(context, null);
    }

    public AssignmentsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AssignmentsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflater = LayoutInflater.from(getContext());
    }

    @Override
    protected void init() {
        super.init();
        setHeaderTitle(R.string.entity_assignments_header);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach limits bus delivery to while the view
        // is on screen; sticky changed events posted earlier arrive at registration.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        BusProvider.getInstance().unregister(this);
    }

    public void setListener(Callback callback) {
        mCallback = callback;
    }

    /**
     * mAssignments becomes the assignable's own list object, not a copy, so the add and remove
     * calls in onEvent change that list too.
     */
    public void setAssignments(Assignable assignable, List<Role> availableRoles) {
        mAvailableRoles = new ArrayList<>(availableRoles);
        mEntityId = assignable.id;
        mEntityType = assignable.type.name;
        mEffortUnit = assignable.getUnits();
        Entity project = assignable.project;
        mProjectId = project == null ? -1 : project.id;
        Entity team = assignable.team;
        mTeamId = team == null ? -1 : team.id;
        mAssignments = assignable.assignments.items;
        mRoleEfforts = new LinkedHashMap<>();
        for (RoleEffort roleEffort : assignable.roleEfforts.items) {
            mRoleEfforts.put(roleEffort.role.id, roleEffort);
        }
        // Cleared before the rebuild so buildAssignmentsViews does not append a previous entity's
        // footer; initTasksTotalEffortViews then adds and stores a fresh one.
        mEffortsView = null;
        buildAssignmentsViews(mAssignments);
        initTasksTotalEffortViews(assignable);
    }

    /**
     * Rows follow the order of mAvailableRoles, each role row followed by its matching
     * assignments, so an assignment whose role is not in the available roles is not shown.
     */
    private void buildAssignmentsViews(List<Assignment> assignments) {
        removeAllItemsFromContainer();
        for (final Role role : mAvailableRoles) {
            addRoleView(role, mRoleEfforts.get(role.id));
            for (final Assignment assignment : assignments) {
                if (role.id == assignment.role.id) {
                    addAssignmentView(assignment);
                }
            }
        }
        if (mEffortsView != null) {
            addItemToContainer(mEffortsView);
        }
    }

    /**
     * Tapping the row opens the user's screen, while the unassign button inside it starts the
     * removal.
     */
    private void addAssignmentView(final Assignment assignment) {
        String avatarUri = assignment.user.avatarUri;
        String name = assignment.user.getNameForUi();
        View view = mInflater.inflate(R.layout.view_assignment, this, false);
        ImageLoader.loadAvatar((ImageView) view.findViewById(R.id.view_assignment_avatar), avatarUri);

        TextView nameTextView = (TextView) view.findViewById(R.id.view_assignment_name);
        nameTextView.setText(name);

        view.findViewById(R.id.view_assignment_unassign)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unassign(assignment);
                    }
                });
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showAssignedUser(assignment.user);
            }
        });
        addItemToContainer(view);
    }

    /**
     * Only user stories get both the tasks and total parts, which is the only case where the
     * divider shows; the other five supported types show total effort only, and any other type
     * hides the whole footer.
     */
    private void initTasksTotalEffortViews(Assignable assignable) {
        View view = mInflater.inflate(R.layout.view_assignments_efforts, this, false);
        final View effortsContainer = view.findViewById(R.id.efforts_container);
        final View tasksEffortContainer = view.findViewById(R.id.tasks_effort_container);
        final TextView tasksEffortTextView = (TextView) view.findViewById(R.id.tasks_effort_text_view);
        final View effortsDivider = view.findViewById(R.id.efforts_divider);
        final View totalEffortContainer = view.findViewById(R.id.total_effort_container);
        final TextView totalEffortTextView = (TextView) view.findViewById(R.id.total_effort_text_view);
        final boolean isTasksEffortAvailable = isTasksEffortAvailable(assignable);
        final boolean isTotalEffortAvailable = isTotalEffortAvailable(assignable);
        effortsContainer.setVisibility(isTasksEffortAvailable || isTotalEffortAvailable ? VISIBLE : GONE);
        effortsDivider.setVisibility(isTasksEffortAvailable && isTotalEffortAvailable ? VISIBLE : GONE);
        if (isTasksEffortAvailable) {
            tasksEffortContainer.setVisibility(VISIBLE);
            // The cast holds because isTasksEffortAvailable only passes UserStory instances. This
            // value is always labelled in hours, whatever mEffortUnit is.
            mTasksEffortSum = ((UserStory) assignable).tasksEffortSum;
            tasksEffortTextView.setText(mEffortDecimalFormat.format(mTasksEffortSum) + " h");
        } else {
            tasksEffortContainer.setVisibility(GONE);
        }
        if (isTotalEffortAvailable) {
            totalEffortContainer.setVisibility(VISIBLE);
            // Uses the role efforts stored in setAssignments and, for user stories, the tasks sum
            // set just above.
            totalEffortTextView.setText(getEffortTextWithUnit(mEffortDecimalFormat.format(getTotalEffort())));
        } else {
            totalEffortContainer.setVisibility(GONE);
        }
        mEffortsView = view;
        addItemToContainer(view);
    }

    private boolean isTasksEffortAvailable(Assignable assignable) {
        return assignable instanceof UserStory;
    }

    private boolean isTotalEffortAvailable(Assignable assignable) {
        return assignable instanceof UserStory
                || assignable instanceof Task
                || assignable instanceof Bug
                || assignable instanceof Request
                || assignable instanceof TestPlan
                || assignable instanceof TestPlanRun;
    }

    /**
     * Opens the user's screen with "entity_screen" as the requester, and does nothing when no
     * callback is set.
     */
    private void showAssignedUser(User user) {
        if (mCallback != null) {
            OpenEntityParams.OpenEntityParamsBuilder builder = new OpenEntityParams.OpenEntityParamsBuilder();
            builder.requester("entity_screen");
            OpenEntityParams params = builder.build();
            EntityFragment<CompositeUserRequest.UserDataResponse> fragment = new UserFragment();
            fragment.arguments(user.id, "User", user.name, params);
            mCallback.showFragment(fragment);
        }
    }

    /**
     * Assignments with id -1 are skipped. The rows are rebuilt from a copy without this
     * assignment, so mAssignments still holds it until the success event removes it. On failure,
     * the failed event rebuilds from mAssignments and the row comes back.
     */
    private void unassign(final Assignment assignment) {
        if (mCallback != null && assignment.id != -1) {
            List<Assignment> newAssignments = new ArrayList<>(mAssignments);
            newAssignments.remove(assignment);
            buildAssignmentsViews(newAssignments);
            mCallback.onAnalyticsEvent(new Analytics.EventModel("Action: user unassigned", null));
            mCallback.executeRequest(new DeleteEntityRequest("Assignments", assignment.id),
                    new RequestListener<String>() {
                        @Override
                        public void onRequestFailure(SpiceException spiceException) {
                            BusProvider.getInstance().post(
                                    new EntityChangeFailedEvent(
                                            assignment.id,
                                            R.string.entity_error_change_unassign,
                                            spiceException,
                                            EntityChangedEvent.What.UNASSIGN));
                        }

                        @Override
                        public void onRequestSuccess(String result) {
                            // The posted event is received by onEvent, whose UNASSIGN branch drops
                            // the assignment from mAssignments.
                            EntityChangedEvent event = new EntityChangedEvent(mEntityId);
                            event.unassign(assignment);
                            BusProvider.getInstance().post(event);
                        }
                    });
        }
    }

    /**
     * The role row is tagged with the role id. Its click handler reads mAssignments at click time,
     * so the selector always gets the user ids currently assigned to this role.
     */
    private void addRoleView(final Role role, @Nullable final RoleEffort roleEffort) {
        View view = mInflater.inflate(R.layout.view_role, this, false);
        TextView tvRoleName = (TextView) view.findViewById(R.id.role_name_text_view);
        tvRoleName.setText(role.name);
        initRoleEfforts(view, roleEffort);
        view.setTag(role.id);
        addItemToContainer(view);

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback == null) return;
                final HashSet<Integer> selectedUserIds = new HashSet<>();
                for (Assignment assignment : mAssignments) {
                    if (role.id == assignment.role.id) {
                        selectedUserIds.add(assignment.user.id);
                    }
                }
                AssignmentsSelectorFragment fragment = new AssignmentsSelectorFragment();
                fragment.arguments(mEntityId, role, mProjectId, mTeamId, selectedUserIds);
                mCallback.showFragment(fragment);
            }
        });
    }

    /**
     * Matches the entity type name without regard to case, accepting the same six types that
     * isTotalEffortAvailable accepts by class.
     */
    private boolean isRoleEffortsAvailable(String type) {
        return "UserStory".equalsIgnoreCase(type)
                || "Task".equalsIgnoreCase(type)
                || "Bug".equalsIgnoreCase(type)
                || "Request".equalsIgnoreCase(type)
                || "TestPlan".equalsIgnoreCase(type)
                || "TestPlanRun".equalsIgnoreCase(type);
    }

    /**
     * The effort field stays hidden when the role has no effort record, when the entity type does
     * not support role efforts, or when the role's hasEffort flag is false.
     */
    private void initRoleEfforts(View view, @Nullable final RoleEffort roleEffort) {
        final EditText roleEffortEditText = (EditText) view.findViewById(R.id.role_effort_edit_text);
        if (roleEffort == null) {
            roleEffortEditText.setVisibility(GONE);
            return;
        }
        if (isRoleEffortsAvailable(mEntityType)) {
            roleEffortEditText.setVisibility(roleEffort.role.hasEffort ? VISIBLE : GONE);
            roleEffortEditText.setTag(roleEffort.role.id);
            roleEffortEditText.setText(getEffortTextWithUnit(mEffortDecimalFormat.format(roleEffort.effort)));
            roleEffortEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Posted so it runs after the focus change finishes: the unit suffix is
                    // stripped, the whole number is selected for overtyping, and the keyboard
                    // opens.
                    if (hasFocus) {
                        roleEffortEditText.post(new Runnable() {
                            @Override
                            public void run() {
                                roleEffortEditText.setText(getEffortTrimUnit(roleEffortEditText.getText().toString()));
                                roleEffortEditText.setSelection(0, roleEffortEditText.length());
                                Utils.showSoftKeyboard(roleEffortEditText.getContext(), roleEffortEditText);
                            }
                        });
                    } else {
                        // On focus loss the typed text, with the unit stripped, is parsed with 0
                        // as the fallback, so an empty or unparseable entry counts as 0.
                        String oldValue = roleEffortEditText.getText().toString();
                        float newValue = Utils.parseFloat(getEffortTrimUnit(roleEffortEditText.getText().toString()), 0);
                        int roleId = (Integer) roleEffortEditText.getTag();
                        RoleEffort changedEffort = mRoleEfforts.get(roleId);
                        // Only a value that differs from the stored effort logs analytics and
                        // sends the change.
                        if (!changedEffort.effort.equals(newValue)) {
                            mCallback.onAnalyticsEvent(Analytics.buildChangeEffortEvent(mEntityType));
                            EntityModel.Effort.changeEffort(mEntityId, changedEffort.id, newValue);
                        }
                        // Shows the typed text again with the unit added, for example "4.5"
                        // becomes "4.5 h", rather than reformatting the parsed number.
                        roleEffortEditText.setText(getEffortTextWithUnit(oldValue));
                        Utils.hideSoftKeyboard(roleEffortEditText.getContext(), roleEffortEditText);
                    }
                }
            });
            roleEffortEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean result = false;
                    // Pressing Done clears focus, which runs the focus-lost branch above and
                    // commits the value; other editor actions are left to the default handling.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        roleEffortEditText.clearFocus();
                        result = true;
                    }
                    return result;
                }
            });
        } else {
            roleEffortEditText.setVisibility(GONE);
        }
    }

    private String getEffortTextWithUnit(String source) {
        return source + getTimeUnitSuffix();
    }

    /**
     * Cuts at the first occurrence of a space plus the unit, so with unit "pt" the text "3 pt"
     * gives "3"; text without the suffix is returned unchanged.
     */
    private String getEffortTrimUnit(String effort) {
        int indexOfUnit = effort.indexOf(getTimeUnitSuffix());
        String valueWithoutUnit = indexOfUnit == -1 ? effort : effort.substring(0, indexOfUnit);
        return valueWithoutUnit;
    }

    private String getTimeUnitSuffix() {
        return " " + mEffortUnit;
    }

    /**
     * Sums every stored role effort. For example, role efforts 3 and 2 with a tasks sum of 4.5
     * give 9.5 when a user story's unit is "h", but 5 when its unit is "pt".
     */
    private float getTotalEffort() {
        float effort = 0;
        Collection<RoleEffort> roleEfforts = mRoleEfforts.values();
        for (RoleEffort roleEffort : roleEfforts) {
            effort += roleEffort.effort;
        }
        // Task effort is counted in hours, so it is only added when the story uses hours too
        if ("UserStory".equalsIgnoreCase(mEntityType) && "h".equalsIgnoreCase(mEffortUnit)) {
            effort += mTasksEffortSum;
        }
        return effort;
    }

    /**
     * UNASSIGN only updates the list, because unassign already rebuilt the rows. ASSIGN adds the
     * assignment and rebuilds, then removes the sticky event so a later registration does not
     * apply it again. Events are not filtered by entity id here.
     */
    @Subscribe(sticky = true)
    public void onEvent(EntityChangedEvent event) {
        switch (event.what) {
            case UNASSIGN:
                mAssignments.remove(event.assignment);
                break;
            case ASSIGN:
                mAssignments.add(event.assignment);
                buildAssignmentsViews(mAssignments);
                BusProvider.getInstance().removeStickyEvent(EntityChangedEvent.class);
                break;
        }
    }

    /**
     * Rebuilding from mAssignments undoes an optimistic unassign and replaces edited effort text
     * with the stored values; other failure kinds are ignored.
     */
    @Subscribe
    public void onEvent(EntityChangeFailedEvent event) {
        switch (event.what) {
            case UNASSIGN:
            case EFFORT:
                buildAssignmentsViews(mAssignments);
                break;
        }
    }

    /**
     * Supplied by the host through setListener. Without it, tapping a role row, an assignment row
     * or an unassign button does nothing.
     */
    public interface Callback {
        <T> void executeRequest(CachedRequest<T> cachedRequest, RequestListener<T> requestListener);

        void showFragment(Fragment fragment);

        void onAnalyticsEvent(Analytics.EventModel event);
    }
}
