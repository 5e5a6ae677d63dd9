/*
 * Builds a collapsible section as a vertical LinearLayout that inflates view_expandable into
 * itself and keeps its header and container views. A click on the header flips the container
 * between VISIBLE and GONE. Subclasses set the header text and fill or clear the container through
 * the protected helpers, all of which rely on init having run in the constructor.
 */
package com.belvetec.targetprocess.entity.main.ui.view;

import android.content.Context;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvetec.targetprocess.R;

/**
 * Section with a header that shows or hides its items on click.
 */
public class ExpandableView extends LinearLayout {

    private TextView mHeaderView;
    private ViewGroup mContainer;

    public ExpandableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init runs inside the constructor, so a subclass override of it executes before that
        // subclass's own field initializers.
        init();
    }

    protected void init() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.view_expandable, this);
        mHeaderView = (TextView) findViewById(R.id.expandable_header);
        mContainer = (ViewGroup) findViewById(R.id.expandable_container);
        mHeaderView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // GONE rather than INVISIBLE, so a collapsed container takes no space. The
                // starting state is whatever the inflated layout sets.
                mContainer.setVisibility(mContainer.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
    }

    protected void setHeaderTitle(@StringRes int titleResId) {
        mHeaderView.setText(titleResId);
    }

    protected void addItemToContainer(View view) {
        mContainer.addView(view);
    }

    protected void removeAllItemsFromContainer() {
        mContainer.removeAllViews();
    }
}
