/*
 * Read-only view of a board's setup, built from optional board data plus axis names and display
 * flags. Every accessor copes with missing board data or missing cells, axis or user parts by
 * returning "" or an empty list, so callers need no null checks. The "is…Set" checks count a
 * filter as set only when its use flag is on and its text is non-empty. Only the personal filter
 * and the list-mode and shrink flags can be changed after construction.
 */
package com.belvetec.targetprocess.views.viewsetup.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.belvetec.targetprocess.views.main.model.ViewsMenuItemData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ViewSetupModel implements Serializable {
    @Nullable private ViewsMenuItemData mBoardData;
    private String mAxisXName;
    private String mAxisYName;
    private boolean mIsListMode;
    private boolean mIsShrinkEmptyColumns;
    private boolean mIsShrinkEmptyColumnsOptionAvailable;

    public ViewSetupModel(@Nullable ViewsMenuItemData boardData,
                          @NonNull String axisXName,
                          @NonNull String axisYName,
                          boolean isListMode,
                          boolean isShrinkEmptyColumns,
                          boolean isShrinkEmptyColumnsOptionAvailable) {
        mBoardData = boardData;
        mAxisXName = axisXName;
        mAxisYName = axisYName;
        mIsListMode = isListMode;
        mIsShrinkEmptyColumns = isShrinkEmptyColumns;
        mIsShrinkEmptyColumnsOptionAvailable = isShrinkEmptyColumnsOptionAvailable;
    }

    public String getBoardKey() {
        // Returns "" both when there is no board data and when the board has no key.
        return hasBoardData() ? mBoardData.key == null ? "" : mBoardData.key : "";
    }

    public String getAcid() {
        if (!hasBoardData()) {
            return "";
        }
        final String actualAcid = mBoardData.getActualAcid();
        return actualAcid == null ? "" : actualAcid;
    }

    /**
     * Returns a fresh list on each call, so callers may change it without touching the board data.
     */
    public List<String> getCardTypesList() {
        if (hasCellsData()) {
            final List<String> cellTypes = mBoardData.cells.types;
            return cellTypes != null ? new ArrayList<>(cellTypes) : new ArrayList<String>();
        }
        return new ArrayList<>();
    }

    public String getPersonalFilter() {
        return hasBoardData() ? mBoardData.getUserFilter() : "";
    }

    /**
     * A non-empty personal filter implies board data exists, and this is checked before the user's
     * enabled flag is read.
     */
    public boolean isPersonalFilterSet() {
        return !StringUtils.isEmpty(getPersonalFilter())
                && mBoardData.getUser().cardFilterEnabled;
    }

    /**
     * Ignored when there is no board data or no user section, so the change is silently lost.
     */
    public void setPersonalFilter(String filter) {
        if (hasUserData()) {
            mBoardData.getUser().cardFilter = filter;
        }
    }

    public String getViewSetupFilter() {
        return hasCellsData() ? mBoardData.cells.filter == null ? "" : mBoardData.cells.filter : "";
    }

    /**
     * Needs cells data, the cells' use flag on and non-empty filter text; text alone does not
     * count.
     */
    public boolean isViewSetupFilterSet() {
        return hasCellsData()
                && mBoardData.cells.useFilter
                && !StringUtils.isEmpty(getViewSetupFilter());
    }

    /**
     * Horizontal lanes map to the Y axis; vertical lanes below map to the X axis.
     */
    public String getHorizontalLaneName() {
        return mAxisYName;
    }

    public boolean isHorizontalLaneNameSet() {
        return !StringUtils.isEmpty(mAxisYName);
    }

    public String getVerticalLaneName() {
        return mAxisXName;
    }

    public boolean isVerticalLaneNameSet() {
        return !StringUtils.isEmpty(mAxisXName);
    }

    public String getVerticalLaneFilter() {
        return hasXAxisData() ? mBoardData.x.filter == null ? "" : mBoardData.x.filter : "";
    }

    public boolean isVerticalLaneFilterSet() {
        return hasXAxisData()
                && mBoardData.x.useFilter
                && !StringUtils.isEmpty(getVerticalLaneFilter());
    }

    public String getHorizontalLaneFilter() {
        return hasYAxisData() ? mBoardData.y.filter == null ? "" : mBoardData.y.filter : "";
    }

    public boolean isHorizontalLaneFilterSet() {
        return hasYAxisData()
                && mBoardData.y.useFilter
                && !StringUtils.isEmpty(getHorizontalLaneFilter());
    }

    public boolean isListMode() {
        return mIsListMode;
    }

    public void setListMode(boolean isListMode) {
        mIsListMode = isListMode;
    }

    public boolean isShrinkEmptyColumns() {
        return mIsShrinkEmptyColumns;
    }

    public void setShrinkEmptyColumns(boolean isShrinkEmptyColumns) {
        mIsShrinkEmptyColumns = isShrinkEmptyColumns;
    }

    public boolean isShrinkEmptyColumnsOptionAvailable() {
        return mIsShrinkEmptyColumnsOptionAvailable;
    }

    private boolean hasBoardData() {
        return mBoardData != null;
    }

    private boolean hasUserData() {
        return hasBoardData() && mBoardData.getUser() != null;
    }

    private boolean hasCellsData() {
        return hasBoardData() && mBoardData.cells != null;
    }

    private boolean hasXAxisData() {
        return hasBoardData() && mBoardData.x != null;
    }

    private boolean hasYAxisData() {
        return hasBoardData() && mBoardData.y != null;
    }

    @NonNull
    public String getViewMode() {
        return hasBoardData() && !StringUtils.isEmpty(mBoardData.viewMode)
                ? mBoardData.viewMode
                : "";
    }
}
