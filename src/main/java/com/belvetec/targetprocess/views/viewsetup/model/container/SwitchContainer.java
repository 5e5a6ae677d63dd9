/*
 * Snapshot of three switch flags (list mode, shrinking empty columns, and whether the shrink
 * option is offered), taken at construction and read by its creator. Equality needs all three
 * flags to match, and the hash mixes them in order.
 */
package com.belvetec.targetprocess.views.viewsetup.model.container;

import com.belvetec.targetprocess.views.viewsetup.ui.view.creator.SwitchContainerCreator;

public class SwitchContainer implements ViewSetupItemContainer {
    private boolean mIsListMode;
    private boolean mIsShrinkEmptyColumns;
    /**
     * Kept separately from the shrink flag, so that flag can be true while this one is false.
     */
    private boolean mIsShrinkEmptyColumnsOptionAvailable;

    public SwitchContainer(boolean isListMode, boolean isShrinkEmptyColumns, boolean isShrinkEmptyColumnsOptionAvailable) {
        mIsListMode = isListMode;
        mIsShrinkEmptyColumns = isShrinkEmptyColumns;
        mIsShrinkEmptyColumnsOptionAvailable = isShrinkEmptyColumnsOptionAvailable;
    }

    public boolean isListMode() {
        return mIsListMode;
    }

    public boolean isShrinkEmptyColumns() {
        return mIsShrinkEmptyColumns;
    }

    public boolean isShrinkEmptyColumnsOptionAvailable() {
        return mIsShrinkEmptyColumnsOptionAvailable;
    }

    @Override
    public SwitchContainerCreator getContainerCreator() {
        return new SwitchContainerCreator(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || SwitchContainer.class != o.getClass()) return false;

        SwitchContainer that = (SwitchContainer) o;

        if (mIsListMode != that.mIsListMode) return false;
        if (mIsShrinkEmptyColumns != that.mIsShrinkEmptyColumns) return false;
        return mIsShrinkEmptyColumnsOptionAvailable == that.mIsShrinkEmptyColumnsOptionAvailable;
    }

    @Override
    public int hashCode() {
        // Each flag adds 1 or 0, folded with the factor 31; for true, false, true: 1, then
        // 31*1+0=31, then 31*31+1=962.
        int result = (mIsListMode ? 1 : 0);
        result = 31 * result + (mIsShrinkEmptyColumns ? 1 : 0);
        result = 31 * result + (mIsShrinkEmptyColumnsOptionAvailable ? 1 : 0);
        return result;
    }
}
