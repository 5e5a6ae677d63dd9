/*
 * Entity screen for a user. It creates a CompositeUserRequest for the id, and once data arrives it
 * fills the avatar, name, email and role views. It then hands the open assignments to a child list
 * fragment. That child is added in initViewsAtStart and looked up again by container id when data
 * is bound, so binding depends on the earlier step. Projects and Teams are registered as inner
 * lists, every inner list type is reported supported, and quick add is never offered.
 */
package com.belvetec.targetprocess.entity.main.ui.fragment.entity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.analytics.model.OpenEntityParams;
import com.belvetec.targetprocess.common.data.model.User;
import com.belvetec.targetprocess.common.ui.BackStackCallback;
import com.belvetec.targetprocess.common.util.ImageLoader;
import com.belvetec.targetprocess.common.util.ToastManager;
import com.belvetec.targetprocess.entity.main.request.composite.CompositeUserRequest;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.base.EntityFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.list.OpenAssignmentsListFragment;

public class UserFragment extends EntityFragment<CompositeUserRequest.UserDataResponse> {

    private ImageView mAvatarView;
    private TextView mNameView;
    private TextView mEmailView;
    private TextView mRoleView;

    /**
     * Opens the screen from a loaded User by passing its id, the "User" type name and its display
     * name to the general createAndStart overload.
     */
    public static void createAndStart(User user, BackStackCallback backStackCallback, Context context,
                                      OpenEntityParams openEntityParams, ToastManager toastManager) {
        createAndStart(user.id, "User", user.getNameForUi(), backStackCallback, context, openEntityParams, toastManager);
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_user;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.entity_type_name_user);
    }

    @Override
    protected void findViews(View containerView) {
        super.findViews(containerView);
        // The base class finds its own views first. These ids must exist in fragment_user, the
        // layout returned by getViewLayoutId.
        mAvatarView = findView(containerView, R.id.fragment_user_avatar);
        mNameView = findView(containerView, R.id.fragment_user_name);
        mEmailView = findView(containerView, R.id.fragment_user_email);
        mRoleView = findView(containerView, R.id.fragment_user_role);
    }

    @Override
    protected void initViewsAtStart() {
        super.initViewsAtStart();
        // The child is added only when the container is empty. After a configuration change the
        // fragment manager restores the earlier child, and replacing it again would throw that
        // instance away.
        if (getChildFragmentManager().findFragmentById(R.id.fragment_user_open_assignments) == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fragment_user_open_assignments, new OpenAssignmentsListFragment()).commit();
        }
    }

    @Override
    protected void initViewsWithEntityData(CompositeUserRequest.UserDataResponse data) {
        super.initViewsWithEntityData(data);

        User user = data.entity;
        ImageLoader.loadAvatar(mAvatarView, user.avatarUri);
        mNameView.setText(user.getNameForUi());
        mEmailView.setText(user.email);
        // A user without a role gets empty role text instead of failing on role.name.
        mRoleView.setText(user.role == null ? null : user.role.name);

        OpenAssignmentsListFragment openAssignments = (OpenAssignmentsListFragment)
                getChildFragmentManager().findFragmentById(R.id.fragment_user_open_assignments);
        // commit() runs asynchronously, so the lookup can still be null if data arrives before the
        // child transaction has executed; the assignments are then not set.
        if (openAssignments != null) {
            openAssignments.entities(data.openAssignments);
        }
    }

    @Override
    protected void initInnerLists() {
        super.initInnerLists();
        // Added after the base class's inner lists, in this order.
        addInnerListItem("Projects");
        addInnerListItem("Teams");
    }

    @Override
    protected CompositeUserRequest createCompositeEntityRequest(long entityId) {
        return new CompositeUserRequest(getActivity(), entityId);
    }

    @Override
    protected boolean isInnerListSupported(CompositeUserRequest.UserDataResponse entityData, String innerListType) {
        // Every inner list type is accepted for users, whatever the loaded data holds.
        return true;
    }

    @Override
    protected boolean isQuickAddOnInnerListAvailable(CompositeUserRequest.UserDataResponse entityData, String innerListType) {
        // Quick add is switched off for all of a user's inner lists.
        return false;
    }
}
