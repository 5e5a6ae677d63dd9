/*
 * Shared builder for the header-plus-chips sections, where subclasses supply the header text, the
 * items and a click id. createContainer inflates a scrollable row and adds one item view per index
 * from 0 to getItemsCount() - 1. It then sets a counter to the item count. The counter is hidden
 * when the only item is the catch-all entry. Otherwise it is hidden or shown after the first
 * layout, depending on whether the chips fit beside the arrow.
 */
package com.belvetec.targetprocess.views.viewsetup.ui.view.creator;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.views.viewsetup.model.container.ViewSetupItemContainer;

/**
 * Subclasses implement the abstract hooks below and inherit a final createContainer, so the layout
 * and counter logic cannot be overridden.
 */
abstract class ContextSelectorContainerCreator<T extends ViewSetupItemContainer> extends ContainerCreator<T> {

    ContextSelectorContainerCreator(T container) {
        super(container);
    }

    @Override
    public final View createContainer(LayoutInflater inflater, ViewGroup viewGroup, ViewSetupContainerCallback callback) {
        View view = inflateView(inflater, viewGroup, R.layout.view_view_setup_list_container);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // A tap anywhere on the section reports the subclass's container id, not a view
                // id, with no data bundle.
                callback.onEvent(getOnClickContainerId(), null);
            }
        });
        TextView projectsHeaderView = findView(view, R.id.header);
        projectsHeaderView.setText(getHeaderTitle());
        ViewGroup customValuesContainer = findView(view, R.id.list_container);
        // getItemsCount is called on every pass, so it must stay stable while the loop runs.
        for (int i = 0; i < getItemsCount(); i++) {
            customValuesContainer.addView(createItemView(inflater, customValuesContainer, i));
        }

        final HorizontalScrollView horizontalScrollView = view.findViewById(R.id.scroll_view);
        final ImageView arrowIcon = findView(view, R.id.arrow_icon);
        final TextView countTextView = findView(view, R.id.count_text_view);
        // The counter holds the total item count, for example "3" for three chips, before deciding
        // whether to show it.
        countTextView.setText(String.valueOf(getItemsCount()));
        if (isContainsOnlyAnyItem(countTextView.getContext())) {
            countTextView.setVisibility(View.GONE);
        } else {
            setShowCounterIfContentNotFitContainerWidth(view, horizontalScrollView, countTextView, arrowIcon);
        }

        return view;
    }

    /**
     * String resource used as the section header.
     */
    @StringRes
    protected abstract int getHeaderTitle();

    /**
     * Id sent through the callback when the section is tapped.
     */
    protected abstract int getOnClickContainerId();

    protected abstract int getItemsCount();

    protected abstract View createItemView(LayoutInflater inflater, ViewGroup customValuesContainer, int position);

    /**
     * True when the section holds only the catch-all entry, in which case the counter is hidden
     * without waiting for layout.
     */
    protected abstract boolean isContainsOnlyAnyItem(Context context);

    private void setShowCounterIfContentNotFitContainerWidth(final View containerView, final HorizontalScrollView scrollView, final View countTextView, final View arrowIcon) {
        // Widths are zero until layout has run, so the check is deferred to the first global
        // layout pass.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                countTextView.setVisibility(isScrollContentFitsScreenWidth(containerView, scrollView, arrowIcon)
                        ? View.GONE : View.VISIBLE);
                // The listener removes itself, so visibility is decided once and later layout
                // passes leave it unchanged.
                scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private boolean isScrollContentFitsScreenWidth(View containerView, HorizontalScrollView scrollView, View arrowIcon) {
        // For example, with chips 300px wide, an arrow 24px wide and a container 400px wide, 324 <
        // 400 gives true and the counter is hidden. At 380px of chips, 404 is not less than 400,
        // so the counter is shown. The first child of the scroll view is the chip row.
        return scrollView.getChildAt(0).getWidth() + arrowIcon.getWidth() < containerView.getWidth();
    }
}
