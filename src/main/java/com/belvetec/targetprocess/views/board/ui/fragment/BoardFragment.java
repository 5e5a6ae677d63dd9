/*
 * Displays one board of cards. It loads the board model through the request manager, builds a
 * BoardCardsProvider from it and passes that provider to a BoardView, which uses either a list
 * layout manager or a flow layout manager. After each successful load, a SignalRManager is started
 * for the board. Board modification events from the event bus then add, replace or remove cards in
 * the provider before the view redraws. The list-mode and shrink-empty-columns flags come from
 * Data on first creation and travel in the saved state. Toggling them from the view-setup screen
 * writes them back to Data. On recreation, the saved model and provider state are drawn at once,
 * followed by a silent reload.
 */
package com.belvetec.targetprocess.views.board.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.analytics.model.OpenEntityParams;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.ui.BackStackCallback;
import com.belvetec.targetprocess.common.ui.activity.FragmentHolderActivity;
import com.belvetec.targetprocess.common.ui.fragment.BaseFragment;
import com.belvetec.targetprocess.entity.main.ui.fragment.entity.base.EntityFragment;
import com.belvetec.targetprocess.views.board.comet.SignalRManager;
import com.belvetec.targetprocess.views.board.event.BoardModificationEvent;
import com.belvetec.targetprocess.views.board.model.BoardData;
import com.belvetec.targetprocess.views.board.request.BoardSliceRequest;
import com.belvetec.targetprocess.views.board.request.LoadBoardRequest;
import com.belvetec.targetprocess.views.board.ui.BoardCardsProvider;
import com.belvetec.targetprocess.views.board.ui.view.board.BoardDragNDropHelper;
import com.belvetec.targetprocess.views.board.ui.view.board.BoardView;
import com.belvetec.targetprocess.views.board.ui.view.board.grid.FlowItemsManager;
import com.belvetec.targetprocess.views.board.ui.view.board.grid.ListItemsManager;
import com.belvetec.targetprocess.views.board.ui.view.board.grid.item.Item;
import com.belvetec.targetprocess.views.board.ui.view.board.grid.item.ItemsLayoutManager;
import com.belvetec.targetprocess.views.board.utils.MoveHelper;
import com.belvetec.targetprocess.views.main.model.ViewsMenuItemData;
import com.belvetec.targetprocess.views.viewsetup.model.ViewSetupModel;
import com.belvetec.targetprocess.views.viewsetup.ui.fragment.ViewSetupFragment;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

/**
 * Shows data for a board.
 */
public class BoardFragment extends BaseFragment
        implements
        BoardCardsProvider.Callback,
        BoardDragNDropHelper.DragNDropCallback {

    public final static String TAG = BoardFragment.class.getSimpleName();
    /**
     * Reload id passed to addToReloadQueue when a board load fails; onReloadData matches it to
     * retry the load.
     */
    private final static int REQUEST_BOARD_DATA = 0;
    /**
     * Request code for the view-setup screen; onActivityResult handles only this code itself and
     * passes every other code to the superclass.
     */
    private static final int REQUEST_CODE_VIEW_DETAILS = 23;
    /**
     * blinkCards waits this many milliseconds before looking up the visible items and blinking
     * them.
     */
    private static final int CARD_BLINK_DELAY_MS = 200;

    /**
     * Written by create and read by initWithArguments; the remaining keys are used only for the
     * instance-state bundle.
     */
    private static final String ARG_BOARD_KEY = "ARG_BOARD_KEY";
    private static final String KEY_IS_LIST_MODE = "KEY_IS_LIST_MODE";
    private static final String KEY_SHRINK_EMPTY_COLUMNS = "KEY_SHRINK_EMPTY_COLUMNS";
    private static final String KEY_BOARD_CARD_PROVIDER_STATE = "KEY_BOARD_CARD_PROVIDER_STATE";
    private static final String KEY_BOARD_DATA_MODEL = "KEY_BOARD_DATA_MODEL";

    /**
     * A no-argument Handler binds to the looper of the thread constructing the fragment; here it
     * is used only to post the delayed blink.
     */
    private final Handler mHandler = new Handler();
    /**
     * Replaced on every loaded model: the previous manager is stopped before a new one starts, and
     * onDestroy stops the last one.
     */
    private SignalRManager mConnectionManager;
    private BoardView mBoardView;
    private View mProgressView;
    private View mEmptyView;
    private BackStackCallback mCallback;
    /**
     * Null until non-empty board data arrives or a modification event creates an empty provider;
     * set back to null when loaded data is empty, and several methods return early on null.
     */
    private BoardCardsProvider mBoardCardsProvider;
    /**
     * These defaults are overwritten in onCreate by initWithSavedBundle.
     */
    private boolean mIsListMode = true;
    private boolean mIsShrinkColumns = false;
    /**
     * Last loaded model; it is serialized into the instance state so a recreated fragment can draw
     * it before reloading.
     */
    private LoadBoardRequest.BoardDataModel mBoardDataModel;
    /**
     * Both managers are built once in onCreate, and getBoardItemsLayoutManager picks one of them
     * by mIsListMode.
     */
    private ListItemsManager mListLayoutManager;
    private FlowItemsManager mCardsLayoutManager;
    private String mBoardKey;
    private MoveHelper mMoveHelper;

    /**
     * onCreate and onCreateView both read the argument bundle set here.
     */
    public static BoardFragment create(String boardKey) {
        BoardFragment f = new BoardFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARG_BOARD_KEY, boardKey);
        f.setArguments(arguments);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // mBoardKey must be set from the arguments before initWithSavedBundle, because the
        // per-board defaults in Data are looked up by that key.
        super.onCreate(savedInstanceState);
        initWithArguments(getArguments());
        initWithSavedBundle(savedInstanceState);

        // Both layout managers share the same card gap; the flow manager also gets the isPhone
        // flag.
        int gap = getResources().getDimensionPixelOffset(R.dimen.divider_cards);
        mListLayoutManager = new ListItemsManager(gap);
        mCardsLayoutManager = new FlowItemsManager(gap, getResources().getBoolean(R.bool.isPhone));
        mMoveHelper = new MoveHelper(this);
    }

    @Override
    protected void logOpenEvent() {
        analytics.logEvent("Open: board");
    }

    private void initWithArguments(Bundle args) {
        // A null or empty key shows an error and removes the fragment through a transaction, then
        // returns to onCreate.
        mBoardKey = args.getString(ARG_BOARD_KEY);
        if (TextUtils.isEmpty(mBoardKey)) {
            showErrorAndExit();
        }
    }

    private void initWithSavedBundle(Bundle savedInstanceState) {
        // Without saved state, the flags come from Data's per-board settings; otherwise the saved
        // values apply, falling back to the current fields when a key is absent.
        if (savedInstanceState == null) {
            mIsListMode = Data.isListViewModeForBoard(mBoardKey);
            mIsShrinkColumns = Data.isShrinkEmptyColumns(mBoardKey);
        } else {
            mIsListMode = savedInstanceState.getBoolean(KEY_IS_LIST_MODE, mIsListMode);
            mIsShrinkColumns = savedInstanceState.getBoolean(KEY_SHRINK_EMPTY_COLUMNS, mIsShrinkColumns);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_IS_LIST_MODE, mIsListMode);
        outState.putBoolean(KEY_SHRINK_EMPTY_COLUMNS, mIsShrinkColumns);
        // The provider's current data, which can include cards added by events or paging, is
        // copied into the model before serialization so a restore shows the same cards.
        if (mBoardCardsProvider != null) {
            mBoardDataModel.boardData = mBoardCardsProvider.getBoardData();
            outState.putBundle(KEY_BOARD_CARD_PROVIDER_STATE, mBoardCardsProvider.getSavedState());
        }
        outState.putSerializable(KEY_BOARD_DATA_MODEL, mBoardDataModel);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() == null) {
            showErrorAndExit();
            return null;
        }
        // Views are found and the layout manager set before any load, because loading touches
        // mEmptyView, mProgressView and mBoardView.
        View v = inflater.inflate(R.layout.fragment_board, container, false);
        findViews(v);
        initViews();
        // Fresh start: load with the progress view. Restored model: draw it with its provider
        // state, then refresh silently. Restored state without a model: fall back to a normal
        // load.
        if (savedInstanceState == null) {
            loadBoardData(false);
        } else {
            mBoardDataModel = (LoadBoardRequest.BoardDataModel) savedInstanceState.getSerializable(KEY_BOARD_DATA_MODEL);
            if (mBoardDataModel == null) {
                loadBoardData(false);
            }
            else {
                Bundle boardProviderState = savedInstanceState.getBundle(KEY_BOARD_CARD_PROVIDER_STATE);
                onBoardDataLoaded(mBoardDataModel, boardProviderState);
                loadBoardData(true);
            }
        }
        return v;
    }

    /**
     * Shows the progress view only for a non-silent load and passes the provider's
     * getMaxCardGroupsLoaded value to LoadBoardRequest, or 0 when there is no provider.
     */
    private void loadBoardData(boolean silentLoading) {
        mEmptyView.setVisibility(View.INVISIBLE);
        mProgressView.setVisibility(silentLoading ? View.GONE : View.VISIBLE);
        int maxCardsLoaded = mBoardCardsProvider != null ? mBoardCardsProvider.getMaxCardGroupsLoaded() : 0;
        requestManager.execute(new LoadBoardRequest(getContext(), mBoardKey, maxCardsLoaded), mLoadBoardDataListener);
    }

    /**
     * Stores the model, restarts the real-time connection for this board, records analytics, then
     * rebuilds the provider.
     */
    private void onBoardDataLoaded(LoadBoardRequest.BoardDataModel boardDataModel, @Nullable Bundle savedBoardProviderState) {
        mBoardDataModel = boardDataModel;
        if (mConnectionManager != null) {
            mConnectionManager.stop();
        }
        mConnectionManager = new SignalRManager(mBoardDataModel.viewsMenuItemData);
        mConnectionManager.start();
        analytics.setString("LAST OPENED BOARD KEY", mBoardKey);
        analytics.logBoardLoadedEvent(mBoardDataModel.viewsMenuItemData);

        // An explicit saved bundle from onCreateView takes precedence; otherwise the existing
        // provider's state, if any, is carried into the new provider, else null.
        if (savedBoardProviderState != null) {
            setBoardData(mBoardDataModel.boardData, savedBoardProviderState);
        } else {
            Bundle boardCardProviderSavedState = null;
            if (mBoardCardsProvider != null) {
                boardCardProviderSavedState = mBoardCardsProvider.getSavedState();
            }
            setBoardData(mBoardDataModel.boardData, boardCardProviderSavedState);
        }
    }

    /**
     * Null or empty data shows the empty view, drops the provider, clears the BoardView and
     * refreshes the menu. Otherwise a new provider is built, optionally restored, and attached.
     */
    private void setBoardData(BoardData data, @Nullable Bundle savedBoardProviderState) {
        if (data == null || data.isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
            mBoardCardsProvider = null;
            mBoardView.setData(null);
            getActivity().invalidateOptionsMenu();
            return;
        }
        mBoardCardsProvider = new BoardCardsProvider(getActivity(), data, 30, getResources().getBoolean(R.bool.isPhone), this);
        if (savedBoardProviderState != null) {
            mBoardCardsProvider.restoreFromSavedState(savedBoardProviderState);
        }
        setupBoardView(mBoardCardsProvider);
    }

    /**
     * The mode flags are applied before setData so the view is drawn with them;
     * invalidateOptionsMenu reruns onPrepareOptionsMenu, which shows the view-setup item based on
     * mBoardDataModel.
     */
    private void setupBoardView(BoardCardsProvider provider) {
        mEmptyView.setVisibility(View.INVISIBLE);
        provider.setListMode(mIsListMode);
        provider.shrinkEmptyColumns(mIsShrinkColumns);
        mBoardView.setData(provider);
        getActivity().invalidateOptionsMenu();
    }

    @Override
    protected void onReloadData(int reloadId) {
        // Only REQUEST_BOARD_DATA is handled; any other id is ignored.
        switch (reloadId) {
            case REQUEST_BOARD_DATA:
                loadBoardData(false);
                break;
        }
    }

    /**
     * Applies a batch of changes from the event bus. Cleanup uses only the first item's entity id:
     * every cell holding that entity is collected, each cell the event updates or deletes in is
     * removed from the list, and the cells left over lose the card. Example: entity in cells A and
     * B, UPDATE for A where it exists, so A is replaced and dropped from the list, B remains, and
     * the card is deleted from B.
     */
    @Subscribe
    public void onBoardDataModified(final BoardModificationEvent event) {
        if (event.getItems().isEmpty()) {
            return;
        }
        // With no provider yet, an empty one is created and attached so the event's cards have
        // somewhere to go.
        if (mBoardCardsProvider == null) {
            mBoardCardsProvider = new BoardCardsProvider(getActivity(), 30, getResources().getBoolean(R.bool.isPhone), this);
            setupBoardView(mBoardCardsProvider);
        }
        String entityChangedIdBase64 = event.getItems().get(0).getDataItem().idBase64;
        List<BoardData.BoardCell> cellsContainingEntityIdBase64 = mBoardCardsProvider.findCellsWithEntity(entityChangedIdBase64);
        for (BoardModificationEvent.ModificationData item : event.getItems()) {
            // Cell found by the event's axis coordinates; null when the provider has no such cell.
            BoardData.BoardCell cell = mBoardCardsProvider.getCell(item.getAxisX(), item.getAxisY());
            switch (item.getType()) {
                case CREATE:
                    // A CREATE into an unknown cell is skipped; addCard also ignores an id already
                    // in the cell.
                    if (cell == null) {
                        continue;
                    }
                    addCard(cell, item.getDataItem());
                    break;

                case DELETE:
                    // With an unknown cell the entity is removed from the whole provider; with a
                    // known cell only from that cell, which is also excluded from the leftover
                    // cleanup.
                    if (cell == null) {
                        deleteCard(item.getDataItem().idBase64);
                    } else {
                        deleteCard(cell, item.getDataItem().idBase64);
                        cellsContainingEntityIdBase64.remove(cell);
                    }
                    break;

                case UPDATE:
                    if (cell == null) {
                        continue;
                    }

                    // The update is dropped if the provider holds no copy of the entity anywhere.
                    BoardData.BoardCellItem cachedEntity = mBoardCardsProvider.findEntityById(item.getDataItem().idBase64);
                    BoardData.BoardCellItem itemInCurrentCell = cell.findItemByIdBase64(item.getDataItem().idBase64);

                    if (cachedEntity == null) {
                        continue;
                    }
                    // The merge base is the copy already in this cell when present, else the copy
                    // found elsewhere in the provider.
                    if (itemInCurrentCell == null) {
                        cachedEntity = mBoardCardsProvider.mergeEntities(cachedEntity, item.getDataItem(), item.getJsonItem());
                    } else {
                        cachedEntity = mBoardCardsProvider.mergeEntities(itemInCurrentCell, item.getDataItem(), item.getJsonItem());
                    }

                    // Present in this cell: replaced in place. Absent: added here, and the
                    // leftover cleanup removes it from its old cells.
                    if (itemInCurrentCell != null) {
                        replaceCard(cell, cachedEntity);
                        cellsContainingEntityIdBase64.remove(cell);
                    } else {
                        addCard(cell, cachedEntity);
                    }

                    break;
            }
        }
        if (!cellsContainingEntityIdBase64.isEmpty()) {
            for (BoardData.BoardCell fromCell : cellsContainingEntityIdBase64) {
                deleteCard(fromCell, entityChangedIdBase64);
            }
        }
        // One redraw after the whole batch instead of one per item.
        onCardsChanged();
    }

    private void addCard(BoardData.BoardCell cell, BoardData.BoardCellItem item) {
        // Skipping an id already in the cell keeps repeated CREATE or UPDATE events from
        // duplicating a card.
        if (cell.findItemByIdBase64(item.idBase64) != null) {
            return;
        }
        // A fresh itemId is generated before insertion; the ordering comes from the board's cells
        // config, or null when the board has none.
        item.itemId = item.generateUniqueId();
        mBoardCardsProvider.add(cell.x, cell.y, item, mBoardDataModel.viewsMenuItemData.cells == null ? null :
                mBoardDataModel.viewsMenuItemData.cells.ordering);
    }

    private void deleteCard(BoardData.BoardCell cell, String entityIdBase64) {
        mBoardCardsProvider.removeEntityFromCell(cell, entityIdBase64);
    }

    private void deleteCard(String entityIdBase64) {
        mBoardCardsProvider.removeEntity(entityIdBase64);
    }

    private void replaceCard(BoardData.BoardCell cell, BoardData.BoardCellItem item) {
        mBoardCardsProvider.replace(cell, item);
    }

    /**
     * Called by the provider to page in more cards: requests a CELLS slice for the model's acid
     * and board config, skipping skipCount, filtered by the expanded group ids under the grouping;
     * the results go to mExtraCardsListener.
     */
    @Override
    public void onLoadMoreCards(List<String> expandedCardGroupIds, String grouping, int skipCount) {
        analytics.logEvent("Action: load more cards");
        BoardSliceRequest boardSliceRequest = new BoardSliceRequest(BoardSliceRequest.Target.CELLS,
                mBoardDataModel.acid, mBoardDataModel.viewsMenuItemData);
        boardSliceRequest.skip(skipCount);
        boardSliceRequest.where(expandedCardGroupIds, grouping);
        requestManager.execute(boardSliceRequest, mExtraCardsListener);
    }

    /**
     * Each item is matched to its currently visible view by id when the delayed runnable runs, not
     * when it is posted, and the provider is also read at that moment.
     */
    public void blinkCards(final List<Item> items, final int color) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (Item item : items) {
                    mBoardCardsProvider.blinkItem(mBoardView.getVisibleItem(item.id), color);
                }
            }
        }, CARD_BLINK_DELAY_MS);
    }

    /**
     * Redraws the view first, then hands the source cell coordinates, target index and dropped
     * cards to MoveHelper.
     */
    @Override
    public void onAfterCardsDrop(int fromCellX, int fromCellY, int toCellIndex, List<Item> cardsToInsert) {
        analytics.logEvent("Action: drag-n-drop");
        mBoardView.redrawItems();
        mMoveHelper.move(fromCellX, fromCellY, toCellIndex, cardsToInsert);
    }

    @Override
    public void onCardClick(Object itemView, BoardData.BoardCellItem item) {
        // Opens the entity by its data id and type, using item.toString() as the name.
        showEntity(item.data.id, item.type, item.toString());
    }

    @Override
    public void onCardsChanged() {
        mBoardView.redrawItems();
    }

    /**
     * This getter and getBoard dereference mBoardDataModel, so they need a loaded or restored
     * model.
     */
    public String getAcid() {
        return mBoardDataModel.acid;
    }

    public ViewsMenuItemData getBoard() {
        return mBoardDataModel.viewsMenuItemData;
    }

    public BoardCardsProvider getBoardCardsProvider() {
        return mBoardCardsProvider;
    }

    /**
     * Tells BaseFragment this fragment contributes options menu items.
     */
    @Override
    protected boolean hasOptionsMenuItems() {
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_board, menu);
        MenuItem menuItemViewSetup = menu.findItem(R.id.menu_view_setup);
        menuItemViewSetup.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                openViewSetupScreen();
                return true;
            }
        });
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // The view-setup item stays hidden until a model with board config exists, because
        // openViewSetupScreen reads that config.
        MenuItem viewSetupItem = menu.findItem(R.id.menu_view_setup);
        if (viewSetupItem != null) {
            viewSetupItem.setVisible(mBoardDataModel != null && mBoardDataModel.viewsMenuItemData != null);
        }
    }

    private void openViewSetupScreen() {
        // Swimlanes are offered only when the provider has an X axis and more than one column;
        // false with no provider.
        boolean isSwimlanesEnabled = mBoardCardsProvider != null && mBoardCardsProvider.hasAxisX()
                && mBoardCardsProvider.getColumnsCount() > 1;
        ViewSetupModel model = new ViewSetupModel(
                mBoardDataModel.viewsMenuItemData,
                mBoardDataModel.axisXName,
                mBoardDataModel.axisYName,
                mIsListMode,
                mIsShrinkColumns,
                isSwimlanesEnabled);
        Intent intent = FragmentHolderActivity.createIntent(getContext(),
                ViewSetupFragment.class,
                ViewSetupFragment.createArguments(model));
        startActivityForResult(intent, REQUEST_CODE_VIEW_DETAILS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for REQUEST_CODE_VIEW_DETAILS are handled only on RESULT_OK; other codes go to
        // the superclass.
        switch (requestCode) {
            case REQUEST_CODE_VIEW_DETAILS:
                if (resultCode == Activity.RESULT_OK) {
                    onViewSetupResultSuccess(data);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void onViewSetupResultSuccess(Intent data) {
        // Missing boolean extras default to the current flags, so an absent extra changes nothing.
        boolean isListMode = data.getBooleanExtra("KEY_RESULT_IS_LIST_MODE", mIsListMode);
        boolean isShrinkColumns = data.getBooleanExtra("KEY_RESULT_IS_SHRINK_EMPTY_COLUMNS", mIsShrinkColumns);
        String userFilter = data.getStringExtra("KEY_RESULT_PERSONAL_FILTER");
        String acid = data.getStringExtra("KEY_RESULT_ACID");
        // The switch methods flip their flag, so they are called only when the result differs from
        // the current value.
        if (isListMode != mIsListMode) {
            switchBoardMode();
        }
        if (isShrinkColumns != mIsShrinkColumns) {
            switchShrinkColumnsMode();
        }
        // A missing filter or acid extra is null, and equalsIgnoreCase returns false for null, so
        // it also leads to a reload.
        if (!mBoardDataModel.viewsMenuItemData.getUserFilter().equalsIgnoreCase(userFilter)) {
            loadBoardData(false);
        }
        if (!mBoardDataModel.acid.equalsIgnoreCase(acid)) {
            loadBoardData(false);
        }
    }

    private void initViews() {
        // Only logs when a provider already exists; the layout manager is set either way to match
        // mIsListMode.
        if (mBoardCardsProvider != null) {
            Timber.tag(TAG).w("Board view has been initialized previously.");
        }
        mBoardView.setItemsLayoutManager(getBoardItemsLayoutManager());
    }

    private void showErrorAndExit() {
        showError(R.string.board_error_no_board);
        // Casts the host to FragmentActivity to remove this fragment through the support fragment
        // manager.
        final FragmentTransaction ft = ((FragmentActivity) getActivity()).getSupportFragmentManager().beginTransaction();
        ft.remove(this);
        ft.commit();
    }

    private void switchShrinkColumnsMode() {
        // With no provider, the flag is neither flipped nor saved to Data.
        if (mBoardCardsProvider == null) {
            return;
        }
        mIsShrinkColumns = !mIsShrinkColumns;
        // Saved per board so the next fresh start reads it in initWithSavedBundle.
        Data.setShrinkEmptyColumnsForBoard(mBoardKey, mIsShrinkColumns);

        mBoardCardsProvider.shrinkEmptyColumns(mIsShrinkColumns);

        mBoardView.redrawItems();
    }

    private void switchBoardMode() {
        // Same guard as switchShrinkColumnsMode: without a provider the mode stays unchanged.
        if (mBoardCardsProvider == null) {
            return;
        }
        mIsListMode = !mIsListMode;
        Data.setViewModeForBoard(mBoardKey, mIsListMode);
        mBoardCardsProvider.setListMode(mIsListMode);
        // The layout manager is swapped to match the new mode before the redraw.
        mBoardView.setItemsLayoutManager(getBoardItemsLayoutManager());
        onCardsChanged();
    }

    private ItemsLayoutManager getBoardItemsLayoutManager() {
        ItemsLayoutManager manager = mIsListMode ? mListLayoutManager : mCardsLayoutManager;
        return manager;
    }

    private void findViews(View v) {
        mBoardView = (BoardView) findView(v, R.id.fragment_board_list);
        // Registering this fragment makes the BoardView call onAfterCardsDrop after a drop.
        mBoardView.setDragNDropCallback(this);
        mProgressView = findView(v, R.id.fragment_board_progress);
        mEmptyView = findView(v, R.id.fragment_board_empty);
    }

    private void showEntity(long entityId, String entityTypeName, String entityName) {
        // Marks the opening with requester "board"; mCallback may be null when the host lacks
        // BackStackCallback.
        OpenEntityParams params = new OpenEntityParams.OpenEntityParamsBuilder().
                requester("board").
                build();
        EntityFragment.createAndStart(entityId, entityTypeName, entityName, mCallback, getActivity(), params, toastManager);
    }

    public void reset() {
        // Does nothing before onCreateView has found the BoardView.
        if (mBoardView != null) {
            mBoardView.reset();
            mBoardView.requestLayout();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement BackStackCallback leaves mCallback null and is only
        // logged.
        try {
            mCallback = (BackStackCallback) context;
        } catch (ClassCastException e) {
            Timber.tag(TAG).i("Context doesn't implement BackStackCallback interface.");
        }
    }

    @Override
    public void onDetach() {
        mCallback = null;
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the real-time connection started by the last load.
        if (mConnectionManager != null) {
            mConnectionManager.stop();
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Always a fade in or out, regardless of transit and nextAnim.
        int anim = enter ? android.R.anim.fade_in : android.R.anim.fade_out;
        return AnimationUtils.loadAnimation(getActivity(), anim);
    }

    /**
     * Failure hides progress, shows the error and queues REQUEST_BOARD_DATA so onReloadData can
     * retry. Success passes a null bundle, so the existing provider's state carries over.
     */
    private final RequestListener<LoadBoardRequest.BoardDataModel> mLoadBoardDataListener = new RequestListener<LoadBoardRequest.BoardDataModel>() {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            mProgressView.setVisibility(View.GONE);
            showError("", spiceException);
            addToReloadQueue(REQUEST_BOARD_DATA);
        }

        @Override
        public void onRequestSuccess(LoadBoardRequest.BoardDataModel boardDataModel) {
            mProgressView.setVisibility(View.GONE);

            onBoardDataLoaded(boardDataModel, null);
        }
    };

    /**
     * Failure only shows a toast; success is ignored without a provider or with no items,
     * otherwise the cards are appended and the view redrawn.
     */
    private final RequestListener<BoardSliceRequest.Response> mExtraCardsListener = new RequestListener<BoardSliceRequest.Response>() {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            toastManager.showLongToast(getActivity(), R.string.board_loading_more_cards_failed);
        }

        @Override
        public void onRequestSuccess(BoardSliceRequest.Response response) {
            if (mBoardCardsProvider == null || response.items == null || response.items.size() == 0) {
                return;
            }
            mBoardCardsProvider.addCardsFromCells(response.items);
            mBoardView.redrawItems();
        }
    };
}
