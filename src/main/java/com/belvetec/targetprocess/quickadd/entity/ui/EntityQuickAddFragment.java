/*
 * Hosts a quick-add create form whose new entity is tied to a fixed parent entity. newInstance
 * stores the parent id, the parent type and the type to create in the fragment arguments. onCreate
 * reads them back and hands them to an EntityQuickAddPresenter, along with the inherited request
 * manager and analytics. The toolbar title is built from the type to create, while the toolbar and
 * status bar colours come from the parent type. When the presenter reports a created entity, a
 * snackbar offers to open it.
 */
package com.belvetec.targetprocess.quickadd.entity.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.util.SnackbarHelper;
import com.belvetec.targetprocess.entity.innerlists.main.util.InnerListUtils;
import com.belvetec.targetprocess.entity.main.util.EntityUtils;
import com.belvetec.targetprocess.quickadd.base.model.CreatedEntityData;
import com.belvetec.targetprocess.quickadd.base.ui.fragment.BaseQuickAddFragment;

/**
 * Entity quick add fragment for a create form with a fixed relation to a parent entity.
 */

public class EntityQuickAddFragment extends BaseQuickAddFragment {

    /**
     * Argument keys are shared by newInstance, which writes them, and by onCreate and the toolbar
     * getters, which read them back on each call.
     */
    private static final String ARG_PARENT_ENTITY_ID = "ARG_PARENT_ENTITY_ID";
    private static final String ARG_PARENT_ENTITY_TYPE = "ARG_PARENT_ENTITY_TYPE";
    private static final String ARG_NEW_ENTITY_TYPE = "ARG_NEW_ENTITY_TYPE";

    /**
     * Build the fragment through this factory, because onCreate and the toolbar getters call
     * getArguments() and read these three keys from it.
     */
    public static EntityQuickAddFragment newInstance(long entityId, String entityType, String newEntityType) {
        EntityQuickAddFragment fragment = new EntityQuickAddFragment();

        Bundle args = new Bundle();
        args.putLong(ARG_PARENT_ENTITY_ID, entityId);
        args.putString(ARG_PARENT_ENTITY_TYPE, entityType);
        args.putString(ARG_NEW_ENTITY_TYPE, newEntityType);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An id that was never stored reads back as 0, and a missing type string as null; both are
        // passed on to the presenter unchanged.
        long entityId = getArguments().getLong(ARG_PARENT_ENTITY_ID);
        String entityType = getArguments().getString(ARG_PARENT_ENTITY_TYPE);
        String newEntityType = getArguments().getString(ARG_NEW_ENTITY_TYPE);

        EntityQuickAddPresenter presenter = new EntityQuickAddPresenter(getActivity(), this,
                requestManager, analytics, entityId, entityType, newEntityType);
        setPresenter(presenter);
    }

    @Override
    protected void logOpenEvent() {
        analytics.logOpenQuickAddEvent("inner_list");
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_entity_quick_add;
    }

    @Override
    protected boolean shouldShowBackButton() {
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        // The %s placeholder in the title template is filled with the display name that
        // EntityUtils resolves for the type being created, not for the parent type.
        String entityType = getArguments().getString(ARG_NEW_ENTITY_TYPE);
        return String.format(getString(R.string.quick_add_entity_title),
                EntityUtils.resolveEntityTypeName(getActivity(), entityType));
    }

    @Nullable
    @Override
    protected Integer getToolbarColor() {
        // Colours follow the parent's type, so a form opened from one parent's inner list matches
        // that parent's styling. The result may be null, as the annotation allows.
        String parentEntityType = getArguments().getString(ARG_PARENT_ENTITY_TYPE);
        return InnerListUtils.resolveInnerListToolbarColor(parentEntityType);
    }

    @Nullable
    @Override
    protected Integer getStatusBarColor() {
        String parentEntityType = getArguments().getString(ARG_PARENT_ENTITY_TYPE);
        return InnerListUtils.resolveInnerListStatusBarColor(parentEntityType);
    }

    @Override
    public void onEntityCreated(final CreatedEntityData entity) {
        // The message names the type reported back on the created entity, not the type stored in
        // the arguments.
        String successMessage = String.format(getString(R.string.quick_add_create_success_message),
                EntityUtils.resolveEntityTypeName(getActivity(), entity.type));
        String openActionText = getString(R.string.quick_add_open_action);
        // The listener captures the final entity, so tapping the open action opens exactly the
        // entity this snackbar announced.
        SnackbarHelper.showSnackbar(getActivity(), -1, rootView, successMessage, openActionText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEntity(entity);
            }
        });
    }
}
