package com.belvetec.targetprocess.views.board.ui.view.board;

import android.view.LayoutInflater;
import android.view.View;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.views.board.ui.item.BoardItemRegistry;
import com.belvetec.targetprocess.views.board.ui.view.board.grid.item.ItemsProvider;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class CardsPlaceholderHelper {

    private static final int DELAY_MILLIS_BEFORE_NEXT_REPLACE = 5;
    private static final int CREATED_ITEMS_LIMIT = 3;

    private boolean mIsZooming = false;
    private int mNumberOfCreatedItems = 0;
    private Set<Object> mPlaceholderItemsIds = new HashSet<>();
    private boolean mHasPendingReplacePlaceholdersTask = false;

    private BoardView mBoardView;

    public CardsPlaceholderHelper(BoardView boardView) {
        mBoardView = boardView;
    }

    public void onPlaceholderAdded(Object viewDataId) {
        mPlaceholderItemsIds.add(viewDataId);
    }

    private void replacePlaceholdersWithRealViews() {
        if (!mHasPendingReplacePlaceholdersTask && mPlaceholderItemsIds.size() != 0) {
            mHasPendingReplacePlaceholdersTask = true;
            mBoardView.postDelayed(new ReplacePlaceholdersTask(), DELAY_MILLIS_BEFORE_NEXT_REPLACE);
        }
    }

    void onZoomEnd() {
        mIsZooming = false;
        replacePlaceholdersWithRealViews();
    }

    void onNonPlaceholderCreated() {
        mNumberOfCreatedItems++;
    }

    View createPlaceholderView() {
        return LayoutInflater.from(mBoardView.getContext()).inflate(R.layout.card_placeholder, mBoardView, false);
    }

    Object getPlaceholderType() {
        return BoardItemRegistry.PLACEHOLDER;
    }

    void onAfterFillGrid() {
        replacePlaceholdersWithRealViews();
        mNumberOfCreatedItems = 0;
    }

    boolean shouldRenderAsPlaceholder(int itemRow, int itemColumn, int childIndex) {
        boolean result = false;
        boolean isAxisItem = mBoardView.getData() != null && mBoardView.getData().isAxisItem(itemRow, itemColumn);
        if (!isAxisItem) {
            if (mIsZooming) {
                result = true;
            } else {
                result = !(mNumberOfCreatedItems < CREATED_ITEMS_LIMIT);
            }
        }
        return result;
    }

    void onZoomStart() {
        mIsZooming = true;
    }

    private class ReplacePlaceholdersTask implements Runnable {

        @Override
        public void run() {
            Iterator<Object> iterator = mPlaceholderItemsIds.iterator();
            int viewsToReplace = CREATED_ITEMS_LIMIT;
            while (iterator.hasNext() && viewsToReplace > 0) {
                Object id = iterator.next();
                mBoardView.removeItem(id);
                iterator.remove();
                viewsToReplace--;
            }

            mHasPendingReplacePlaceholdersTask = false;
            mBoardView.requestLayout();
        }
    }
}
