/*
 * Base for filter dialogs built around one scrolling list. onCreateDialog inflates the shared
 * layout and runs findViews, initViews and initWithArguments in that order before asking the
 * subclass for the Dialog. Subclasses that override the @CallSuper hooks must call super, or
 * listView and the dividers stay unset. A scroll listener shows the top or bottom divider only
 * while list content is hidden past that edge.
 */
package com.belvetec.targetprocess.search.filter.ui.selectors;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.search.filter.model.Filter;

public abstract class FilterListSelectDialogFragment<T extends Filter> extends FilterSelectDialogFragment<T>
{
    protected ListView listView;

    protected View rootView;

    private View mDividerTop;
    private View mDividerBottom;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Inflated with no parent because the subclass hands rootView to the dialog builder as its
        // content.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.dialog_simple_list, null);
        findViews(rootView);
        initViews();
        // Arguments are read after the views are ready, so a subclass's initWithArguments may
        // already use them.
        initWithArguments(getArguments());

        return createDialog();
    }

    @CallSuper
    protected void findViews(View rootView)
    {
        listView = (ListView) rootView.findViewById(R.id.list_view);
        mDividerTop = rootView.findViewById(R.id.divider_top);
        mDividerBottom = rootView.findViewById(R.id.divider_bottom);
    }

    @CallSuper
    protected void initViews()
    {
        listView.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i)
            {
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2)
            {
                // Recomputed on every scroll callback, so both dividers follow the current scroll
                // position.
                boolean scrollOnTop = hasScrollOnTop(listView);
                mDividerTop.setVisibility(scrollOnTop ? View.VISIBLE : View.GONE);
                
                boolean hasScrollOnBottom = hasScrollOnBottom(listView);
                mDividerBottom.setVisibility(hasScrollOnBottom ? View.VISIBLE : View.GONE);
            }
        });
    }

    private boolean hasScrollOnTop(ListView listView)
    {
        if (listView == null)
        {
            return false;
        }

        boolean hasScrollOnTop = false;
        // When row 0 is the first visible row, content is hidden above only if that child is
        // partly scrolled off (negative top). Any later first row, such as 3, means rows are
        // hidden above.
        if (listView.getFirstVisiblePosition() == 0)
        {
            View topView = listView.getChildAt(0);
            hasScrollOnTop = topView != null && topView.getTop() < 0;
        }
        else
        {
            hasScrollOnTop = true;
        }

        return hasScrollOnTop;
    }
    
    private boolean hasScrollOnBottom(ListView listView)
    {
        if (listView == null)
        {
            return false;
        }

        boolean hasScrollOnBottom = false;
        // Mirrors the top check: when the last row is visible, content is hidden below only if its
        // bottom extends past the list's height. Otherwise, rows remain below.
        if (listView.getLastVisiblePosition() == listView.getCount() - 1)
        {
            View bottomView = listView.getChildAt(listView.getChildCount() - 1);
            hasScrollOnBottom = bottomView != null && bottomView.getBottom() > listView.getHeight();
        }
        else
        {
            hasScrollOnBottom = true;
        }

        return hasScrollOnBottom;
    }
}
