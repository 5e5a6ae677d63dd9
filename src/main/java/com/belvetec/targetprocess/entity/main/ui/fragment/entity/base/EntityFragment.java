/*
 * Base screen for showing one entity. Static helpers map a type name to a concrete subclass, pack
 * id, type, name and open flags into its arguments, and push it through the host's
 * BackStackCallback. On view creation the arguments are read, the subclass layout is inflated, and
 * findViews and initViewsAtStart run. Once the activity exists, initWithSavedState either restores
 * saved entityData or starts the subclass's composite request. A loaded result is stored and
 * passed down the initViewsWithEntityData chain, which rebuilds the inner-lists section and
 * fetches its counters.
 */
package com.belvetec.targetprocess.entity.main.ui.fragment.entity.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.analytics.model.OpenEntityParams;
import com.belvetec.targetprocess.common.data.model.Entity;
import com.belvetec.targetprocess.common.data.model.General;
import com.belvetec.targetprocess.common.event.BusProvider;
import com.belvetec.targetprocess.common.network.NetworkRequestException;
import com.belvetec.targetprocess.common.ui.BackStackCallback;
import com.belvetec.targetprocess.common.ui.fragment.BaseFragment;
import com.belvetec.targetprocess.common.util.ToastManager;
import com.belvetec.targetprocess.common.util.Utils;
import com.belvetec.targetprocess.entity.innerlists.main.request.InnerListCountersRequest;
import com.belvetec.targetprocess.entity.innerlists.main.ui.view.InnerListsSectionView;
import com.belvetec.targetprocess.entity.main.event.EntityChangedEvent;
import com.belvetec.targetprocess.entity.main.event.EntityConvertedEvent;
import com.belvetec.targetprocess.entity.main.model.EntityData;
import com.belvetec.targetprocess.entity.main.request.composite.CompositeEntityRequest;
import com.belvetec.targetprocess.entity.main.request.exception.EntityConvertedException;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.BugFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.BuildFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.EpicFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.FeatureFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.ImpedimentFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.IterationFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.ProgramFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.ProjectFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.ReleaseFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.RequestFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.TaskFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.TeamFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.TeamIterationFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.TestCaseFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.TestPlanFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.TestPlanRunFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.UserFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.UserStoryFragment;
import com.belvetec.targetprocess.entity.main.util.EntityUtils;
import com.belvetec.targetprocess.entity.time.db.TimeTrackingDbManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

public abstract class EntityFragment<DATA extends EntityData<? extends Entity>> extends BaseFragment
        implements InnerListsSectionView.Callback, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Source-only annotation that limits initialScreen parameters to the two constants below.
     */
    @IntDef(value = {
            INITIAL_SCREEN_COMMENTS, INITIAL_SCREEN_DEFAULT
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface InitialScreen {
    }

    /**
     * Only COMMENTS changes behaviour, because arguments stores the choice as a boolean. DEFAULT
     * (-1), or any other value, gives false.
     */
    public static final int INITIAL_SCREEN_DEFAULT = -1;
    public static final int INITIAL_SCREEN_COMMENTS = 1;

    private static final String ARGUMENT_ID = "ARGUMENT_ID";
    private static final String ARGUMENT_TYPE = "ARGUMENT_TYPE";
    private static final String ARGUMENT_NAME = "ARGUMENT_NAME";
    private static final String ARGUMENT_OPEN_ENTITY_PARAMS = "ARGUMENT_OPEN_ENTITY_PARAMS";
    protected static final String ARGUMENT_OPEN_COMMENTS = "ARGUMENT_OPEN_COMMENTS";

    /**
     * Bundle keys used by onSaveInstanceState and initWithSavedState to carry the loaded data and
     * inner-list counts across recreation.
     */
    private static final String KEY_DATA = "KEY_DATA";
    private static final String KEY_INNER_LISTS_COUNT_MAP = "KEY_INNER_LISTS_COUNT_MAP";

    /**
     * Request code passed to addToReloadQueue after a failed load and matched again in
     * onReloadData.
     */
    protected static final int REQUEST_ENTITY = 0;

    /**
     * Filled from the arguments by initFromArguments in onCreateView. Until then, and when there
     * are no arguments, they stay 0 and null.
     */
    protected long entityId;
    protected String entityType;
    protected String entityName;
    protected BackStackCallback backStackCallback;

    protected View progressBarView;

    /**
     * Null until the first successful load or a restore. addInnerListItem does nothing while it is
     * null.
     */
    protected DATA entityData;
    private SwipeRefreshLayout mSwipeLayout;
    private InnerListsSectionView mInnerListsView;
    /**
     * Item count per inner-list type. It is replaced by each counter response and survives
     * recreation through saved state.
     */
    private HashMap<String, Integer> mInnerListsCountMap = new HashMap<>();

    public static void createAndStart(long entityId, String entityType, String entityName, BackStackCallback backStackCallback,
                                      Context context, OpenEntityParams openEntityParams, ToastManager toastManager) {

        // Same as the full overload with INITIAL_SCREEN_DEFAULT, so the comments flag ends up
        // false.
        createAndStart(entityId, entityType, entityName, backStackCallback, context, openEntityParams, INITIAL_SCREEN_DEFAULT,
                toastManager);
    }

    public static void createAndStart(long entityId, String entityType, String entityName, BackStackCallback backStackCallback,
                                      Context context, OpenEntityParams openEntityParams, @InitialScreen int initialScreen,
                                      ToastManager toastManager) {

        // For a type not handled by resolveEntityFragment, the user gets a long toast naming the
        // type and id, and nothing is pushed.
        EntityFragment fragment = EntityFragment.resolveEntityFragment(entityType);
        if(fragment == null) {
            toastManager.showLongToast(context, context.getString(R.string.entity_unknown_type, entityType, entityId));
            return;
        }

        fragment.arguments(entityId, entityType, entityName, openEntityParams, initialScreen);
        backStackCallback.showFragment(fragment, true);
    }

    /**
     * Matches the type name case-insensitively against 18 names and returns a fresh subclass
     * instance. For example, "userstory" gives UserStoryFragment. An unknown or null name returns
     * null, because equalsIgnoreCase(null) is false.
     */
    @SuppressLint("DefaultLocale")
    public static EntityFragment resolveEntityFragment(String entityType) {
        if("Feature".equalsIgnoreCase(entityType)) {
            return new FeatureFragment();
        } else if("Bug".equalsIgnoreCase(entityType)) {
            return new BugFragment();
        } else if("UserStory".equalsIgnoreCase(entityType)) {
            return new UserStoryFragment();
        } else if("Build".equalsIgnoreCase(entityType)) {
            return new BuildFragment();
        } else if("Impediment".equalsIgnoreCase(entityType)) {
            return new ImpedimentFragment();
        } else if("Iteration".equalsIgnoreCase(entityType)) {
            return new IterationFragment();
        } else if("Project".equalsIgnoreCase(entityType)) {
            return new ProjectFragment();
        } else if("Release".equalsIgnoreCase(entityType)) {
            return new ReleaseFragment();
        } else if("Request".equalsIgnoreCase(entityType)) {
            return new RequestFragment();
        } else if("Task".equalsIgnoreCase(entityType)) {
            return new TaskFragment();
        } else if("Team".equalsIgnoreCase(entityType)) {
            return new TeamFragment();
        } else if("TeamIteration".equalsIgnoreCase(entityType)) {
            return new TeamIterationFragment();
        } else if("TestCase".equalsIgnoreCase(entityType)) {
            return new TestCaseFragment();
        } else if("TestPlan".equalsIgnoreCase(entityType)) {
            return new TestPlanFragment();
        } else if("TestPlanRun".equalsIgnoreCase(entityType)) {
            return new TestPlanRunFragment();
        } else if("User".equalsIgnoreCase(entityType)) {
            return new UserFragment();
        } else if("Epic".equalsIgnoreCase(entityType)) {
            return new EpicFragment();
        } else if("Program".equalsIgnoreCase(entityType)) {
            return new ProgramFragment();
        } else {
            return null;
        }
    }

    public EntityFragment arguments(long entityId, String entityType, String entityName, OpenEntityParams openEntityParams) {
        arguments(entityId, entityType, entityName, openEntityParams, INITIAL_SCREEN_DEFAULT);
        return this;
    }

    /**
     * Replaces any earlier arguments with a new bundle and returns this, so the call can be
     * chained after construction.
     */
    public EntityFragment arguments(long entityId, String entityType, String entityName, OpenEntityParams openEntityParams,
                                    @InitialScreen int initialScreen) {
        Bundle args = new Bundle();
        args.putLong(ARGUMENT_ID, entityId);
        args.putString(ARGUMENT_TYPE, entityType);
        args.putString(ARGUMENT_NAME, entityName);
        args.putSerializable(ARGUMENT_OPEN_ENTITY_PARAMS, openEntityParams);
        args.putBoolean(ARGUMENT_OPEN_COMMENTS, initialScreen == INITIAL_SCREEN_COMMENTS);

        setArguments(args);
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must run before the analytics call and the inflate, since both use entityType and
        // entityId and the layout id may depend on them.
        initFromArguments(getArguments());
        analytics.setString("LAST OPENED ENTITY", entityType + " " + entityId);

        View view = inflater.inflate(getViewLayoutId(), container, false);
        init(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the views exist, so the loads it starts can use progressBarView.
        initWithSavedState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The whole loaded data and the counts map are saved, so a recreated screen can show them
        // at once instead of waiting for the network.
        outState.putSerializable(KEY_DATA, entityData);
        outState.putSerializable(KEY_INNER_LISTS_COUNT_MAP, mInnerListsCountMap);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the host cannot manage the back stack, because opening child screens and
        // closing this one both go through backStackCallback.
        if(!(context instanceof BackStackCallback)) {
            throw new IllegalArgumentException("Context must be instance of BackStackCallback");
        }
        backStackCallback = (BackStackCallback) context;
    }

    @Override
    public void onDetach() {
        // Cleared so later callbacks do not reach a detached activity. onReceivedEmptyData and
        // showFragment check it for null.
        backStackCallback = null;
        super.onDetach();
    }

    @Override
    protected void logOpenEvent() {
        analytics.logOpenEntityEvent(entityType, (OpenEntityParams) getArguments().getSerializable(ARGUMENT_OPEN_ENTITY_PARAMS));
    }

    /**
     * An id of -1 counts as empty, as does a null entity.
     */
    protected static boolean notEmpty(Entity entity) {
        return entity != null && entity.id != -1;
    }

    protected static boolean notEmpty(String string) {
        return !TextUtils.isEmpty(string);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEvent(EntityChangedEvent event) {
        // Events for other entities are ignored. Only REFRESH reloads, and it does so without
        // showing the progress bar.
        if(event.entityId != entityId) {
            return;
        }

        switch (event.what){
            case REFRESH:
                requestEntityData(true);
            break;
        }
    }

    /**
     * Subclass hooks: the layout id to inflate, the composite request that loads DATA for an id,
     * and the per-type rules for inner lists.
     */
    protected abstract int getViewLayoutId();
    protected abstract CompositeEntityRequest<DATA> createCompositeEntityRequest(long entityId);
    protected abstract boolean isInnerListSupported(DATA entityData, String innerListType);
    protected abstract boolean isQuickAddOnInnerListAvailable(DATA entityData, String innerListType);

    @Override
    protected boolean hasOptionsMenuItems() {
        return true;
    }

    @Nullable
    @Override
    protected Integer getToolbarColor() {
        return EntityUtils.resolveEntityToolbarColor(entityType);
    }

    @Nullable
    @Override
    protected Integer getStatusBarColor() {
        return EntityUtils.resolveEntityStatusBarColor(entityType);
    }

    /**
     * Called when the load succeeds but yields no entity. Besides the toast, it aborts time
     * tracking for this entityId and leaves the screen when still attached.
     */
    protected void onReceivedEmptyData() {
        toastManager.showLongToast(getActivity(), R.string.entity_no_data);
        TimeTrackingDbManager.newInstance().abortTimeTrackingIfExists(0, entityId);
        if(backStackCallback != null) {
            backStackCallback.popBackStack();
        }
    }

    protected void findViews(View containerView) {
        progressBarView = findView(containerView, R.id.fragment_entity_progress);
        mInnerListsView = findView(containerView, R.id.fragment_entity_inner_lists);
        mSwipeLayout = findView(containerView, R.id.fragment_entity_swipe_refresh);
    }

    protected void initViewsAtStart() {
        if (mSwipeLayout != null) {
            mSwipeLayout.setOnRefreshListener(this);
        }
    }

    @CallSuper
    protected void initWithSavedState(@Nullable Bundle savedInstanceState) {
        // Three cases. A fresh start loads with the progress bar. A restore that has data shows it
        // at once and refreshes quietly. A restore without data loads as if fresh.
        if(savedInstanceState == null) {
            requestEntityData(false);
        } else {
            // Unchecked casts: the bundle holds only what onSaveInstanceState put there.
            entityData = (DATA) savedInstanceState.getSerializable(KEY_DATA);
            mInnerListsCountMap = (HashMap<String, Integer>) savedInstanceState.getSerializable(KEY_INNER_LISTS_COUNT_MAP);
            if(entityData != null) {
                onEntityDataLoaded(entityData);
                requestEntityData(true);
            } else {
                requestEntityData(false);
            }
        }
    }

    /**
     * Subclasses must call super, which rebuilds the inner-lists section before their own views
     * are filled.
     */
    @CallSuper
    protected void initViewsWithEntityData(DATA data) {
        initInnerLists();
        // The counters request uses whatever inner-list types the view holds at this moment, and
        // it is skipped when there are none.
        requestInnerListCounters();
    }

    protected void initInnerLists() {
        mInnerListsView.setVisibility(View.VISIBLE);
        // Existing items are removed first, so repeated loads and refreshes do not duplicate them.
        mInnerListsView.removeAllItems();
        mInnerListsView.setEntityId(entityId);
        mInnerListsView.setEntityType(entityType);
        mInnerListsView.setCallback(this);
    }

    /**
     * Receives the composite entity request result. Both outcomes stop the swipe spinner and hide
     * the progress bar, except a conversion, which leaves the screen instead.
     */
    private RequestListener<DATA> mCompositeEntityDataCallback = new RequestListener<DATA>() {

        @Override
        public void onRequestFailure(SpiceException exception) {
            // A converted entity is not shown as an error: the screen closes and the replacement
            // is announced.
            if(isEntityConvertedException(exception)) {
                onEntityConverted(exception);
                return;
            }

            if(mSwipeLayout != null) {
                mSwipeLayout.setRefreshing(false);
            }
            progressBarView.setVisibility(View.GONE);
            showError(R.string.notification_entity_error, exception);

            // Queues REQUEST_ENTITY so that onReloadData can later retry with the progress bar
            // shown.
            addToReloadQueue(REQUEST_ENTITY);
        }

        @Override
        public void onRequestSuccess(final DATA result) {
            if(mSwipeLayout != null) {
                mSwipeLayout.setRefreshing(false);
            }
            progressBarView.setVisibility(View.GONE);

            // A null result and a result without an entity are treated alike, as empty data.
            if(result == null || result.entity == null) {
                onReceivedEmptyData();
                return;
            }

            onEntityDataLoaded(result);
        }
    };

    /**
     * True only for the exact cause chain SpiceException, then NetworkRequestException, then
     * EntityConvertedException.
     */
    private boolean isEntityConvertedException(SpiceException exception) {
        return exception.getCause() instanceof NetworkRequestException
                && ((NetworkRequestException)exception.getCause()).getCause() instanceof EntityConvertedException;
    }

    private void onEntityConverted(SpiceException exception) {
        // The screen is popped before the event is posted with the converted entity taken from the
        // end of that cause chain.
        backStackCallback.popBackStack();
        General convertedEntity = ((EntityConvertedException)exception.getCause().getCause()).getConvertedEntity();
        BusProvider.getInstance().post(new EntityConvertedEvent(convertedEntity));
    }

    /**
     * Counter failures only show an error, with no reload queued. On success the map is kept for
     * addInnerListItem and saved state, and the view's counters are updated.
     */
    private RequestListener<InnerListCountersRequest.Response> mInnerListCountersCallback = new RequestListener<InnerListCountersRequest.Response>() {

        @Override
        public void onRequestFailure(SpiceException exception) {
            showError(R.string.notification_entity_inner_lists_error, exception);
        }

        @Override
        public void onRequestSuccess(InnerListCountersRequest.Response result) {
            mInnerListsCountMap = result.countMap;
            mInnerListsView.updateInnerListCounters(result.countMap);
        }
    };

    @Override
    protected void onReloadData(int requestCode) {
        switch(requestCode) {
            case REQUEST_ENTITY:
                requestEntityData(false);
            break;
        }
    }

    /**
     * A swipe refresh also shows the progress bar, since it passes false for hideProgress.
     */
    @Override
    public void onRefresh() {
        requestEntityData(false);
    }

    @Override
    public void showFragment(Fragment fragment) {
        // A null fragment is ignored. Dialogs are shown in the child fragment manager with an
        // empty tag, and other fragments are pushed on the back stack only while attached.
        if(fragment == null) {
            return;
        }
        Utils.hideSoftKeyboard(getActivity());
        if(fragment instanceof DialogFragment) {
            ((DialogFragment)fragment).show(getChildFragmentManager(), "");
        } else if(backStackCallback != null) {
            backStackCallback.showFragment(fragment, true);
        }
    }

    private void requestEntityData(boolean hideProgress) {
        // The guard covers events and reloads that can arrive while the fragment is not added,
        // when views and the request manager should not be used.
        if(!isAdded()) {
            return;
        }
        progressBarView.setVisibility(hideProgress ? View.GONE : View.VISIBLE);
        request(createCompositeEntityRequest(entityId), mCompositeEntityDataCallback);
    }

    /**
     * Stores the data before the view chain runs, so subclasses and addInnerListItem see it.
     */
    private void onEntityDataLoaded(DATA result) {
        this.entityData = result;
        initViewsWithEntityData(result);
    }

    private void requestInnerListCounters() {
        if(mInnerListsView.getInnerListTypes().isEmpty()) {
            return;
        }
        request(new InnerListCountersRequest(entityId, entityType, mInnerListsView.getInnerListTypes()), mInnerListCountersCallback);
    }

    /**
     * Adds a row only once data is present and the subclass supports the type. The count is null
     * for a type missing from the map, for example before the counters arrive.
     */
    protected void addInnerListItem(String innerListType) {
        if(entityData == null) {
            return;
        }
        if(isInnerListSupported(entityData, innerListType)) {
            mInnerListsView.addInnerListItemView(
                    innerListType,
                    mInnerListsCountMap.get(innerListType),
                    isQuickAddOnInnerListAvailable(entityData, innerListType)
            );
        }
    }

    private void init(View containerView) {
        findViews(containerView);
        initViewsAtStart();
    }

    private void initFromArguments(Bundle arguments) {
        // With no arguments the id, type and name keep their defaults of 0, null and null.
        if(arguments == null) {
            return;
        }
        entityName = arguments.getString(ARGUMENT_NAME);
        entityType = arguments.getString(ARGUMENT_TYPE);
        entityId = arguments.getLong(ARGUMENT_ID);
    }
}
