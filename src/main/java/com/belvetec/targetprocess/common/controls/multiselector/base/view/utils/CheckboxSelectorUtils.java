/*
 * Maps check-box states to drawable resources. A child box has two states. A container box can be
 * empty, unchecked, checked or semi-checked, and the IntDef annotation lists those four int
 * values.
 */
package com.belvetec.targetprocess.common.controls.multiselector.base.view.utils;

import android.support.annotation.DrawableRes;
import android.support.annotation.IntDef;

import com.belvetec.targetprocess.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CheckboxSelectorUtils {

    public static final int CHECKBOX_STATE_EMPTY = -1;
    public static final int CHECKBOX_STATE_UNCHECKED = 0;
    public static final int CHECKBOX_STATE_CHECKED = 1;
    public static final int CHECKBOX_STATE_SEMI_CHECKED = 2;

    /**
     * Source retention means lint can check ints passed as a container state, but nothing enforces
     * the values at run time.
     */
    @IntDef({CHECKBOX_STATE_EMPTY, CHECKBOX_STATE_UNCHECKED, CHECKBOX_STATE_CHECKED, CHECKBOX_STATE_SEMI_CHECKED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ContainerCheckboxState{}

    @DrawableRes
    public static int getChildCheckboxResId(boolean isCheckBoxChecked) {
        return isCheckBoxChecked ? R.drawable.checkbox_marked : R.drawable.checkbox_blank_outline;
    }

    @DrawableRes
    public static int getContainerCheckboxResId(int containerCheckboxState) {
        // Only CHECKED and SEMI_CHECKED get their own icons; UNCHECKED, EMPTY and any other int
        // all fall back to the blank outline.
        switch (containerCheckboxState) {
            case CheckboxSelectorUtils.CHECKBOX_STATE_CHECKED:
                return R.drawable.checkbox_marked;
            case CheckboxSelectorUtils.CHECKBOX_STATE_SEMI_CHECKED:
                return R.drawable.checkbox_semi_checked;
            default:
                return R.drawable.checkbox_blank_outline;
        }
    }

    /**
     * Counts a semi-checked container as checked, so a group with only some of its items ticked
     * returns true.
     */
    public static boolean isContainerCheckboxChecked(int containerCheckboxState) {
        return containerCheckboxState == CHECKBOX_STATE_CHECKED || containerCheckboxState == CHECKBOX_STATE_SEMI_CHECKED;
    }

}
