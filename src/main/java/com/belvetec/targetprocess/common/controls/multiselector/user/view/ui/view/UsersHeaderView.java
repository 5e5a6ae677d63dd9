/*
 * Header row for a users multi-selector, made of an inflated layout holding one checkbox and
 * reporting check changes to a single registered listener. Two paths lead to the listener: a click
 * anywhere on the row sends the opposite of the checkbox's current state, and a change of the
 * checkbox itself sends its new state. Callers push the container state into the view through
 * showCheckbox. That method sets the checked flag and the drawable with the change listener
 * detached, so redrawing does not echo back to the listener.
 */
package com.belvetec.targetprocess.common.controls.multiselector.user.view.ui.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.controls.multiselector.base.view.utils.CheckboxSelectorUtils;

public class UsersHeaderView extends LinearLayout {
    private CheckBox mCheckBox;

    private UsersHeaderEventListener mListener;

    public UsersHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public UsersHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UsersHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Sets up the horizontal, vertically centred row, inflates the header layout into this view
     * and keeps a reference to its checkbox.
     */
    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        LayoutInflater.from(getContext()).inflate(R.layout.view_users_selector_header, this);

        mCheckBox = (CheckBox) findViewById(R.id.checkbox);

        // A row click does not toggle the checkbox itself; it only asks the listener for the
        // negated state, so the checkbox changes only when the owner calls showCheckbox again.
        setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                if (mListener != null) {
                    mListener.onUsersHeaderCheckboxCheckChanged(!mCheckBox.isChecked());
                }
            }
        });
    }

    public void setEventListener(UsersHeaderEventListener listener) {
        this.mListener = listener;
    }

    public void showCheckbox(int containerState) {
        // The listener is removed before setChecked so that this programmatic update is not
        // reported as a user change, then it is attached again afterwards.
        mCheckBox.setOnCheckedChangeListener(null);
        mCheckBox.setChecked(CheckboxSelectorUtils.isContainerCheckboxChecked(containerState));
        mCheckBox.setButtonDrawable(CheckboxSelectorUtils.getContainerCheckboxResId(containerState));
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mListener != null) {
                    mListener.onUsersHeaderCheckboxCheckChanged(isChecked);
                }
            }
        });
    }
}
