/*
 * Generic base for dialogs that edit one Filter. It holds the filter being edited, restores it
 * from the arguments bundle, and keeps two optional callbacks that the caller sets. Subclasses
 * build arguments with createArguments, add their own entries, read them back in an
 * initWithArguments that calls super, and supply the Dialog through createDialog.
 */
package com.belvetec.targetprocess.search.filter.ui.selectors;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.CallSuper;

import com.belvetec.targetprocess.common.ui.fragment.CloseOnRestoreDialogFragment;
import com.belvetec.targetprocess.search.filter.model.Filter;
import com.belvetec.targetprocess.search.filter.ui.views.FilterItemView;

public abstract class FilterSelectDialogFragment<T extends Filter> extends CloseOnRestoreDialogFragment
{
    private static final String ARG_FILTER = "ARG_FILTER";

    protected T filter;
    /**
     * Set through setters rather than arguments, so both callbacks are null unless the caller sets
     * them.
     */
    protected OnValueSelectedCallback<T> onValueChangedCallback;
    protected FilterItemView.Callback filterItemViewCallback;

    protected static Bundle createArguments(Filter currentFilter)
    {
        Bundle arguments = new Bundle();
        arguments.putSerializable(ARG_FILTER, currentFilter);

        return arguments;
    }

    @CallSuper
    protected void initWithArguments(Bundle arguments)
    {
        // Without arguments, filter stays null.
        if (arguments == null)
        {
            return;
        }

        // Unchecked cast: the filter stored under ARG_FILTER must be of the subclass's type T.
        filter = (T) arguments.getSerializable(ARG_FILTER);
    }

    public void setOnValueSelectedCallback(OnValueSelectedCallback<T> onValueChangedCallback)
    {
        this.onValueChangedCallback = onValueChangedCallback;
    }

    public void setFilterItemCallback(FilterItemView.Callback callback)
    {
        filterItemViewCallback = callback;
    }

    protected abstract Dialog createDialog();

    public interface OnValueSelectedCallback<T extends Filter>
    {
        void onValueSelected(T filter);
    }
}
