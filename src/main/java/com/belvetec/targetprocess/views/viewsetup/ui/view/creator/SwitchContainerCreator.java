/*
 * Builds the view setup section holding two switches: list versus board mode, and shrinking empty
 * columns. The second is shown only when the container says the option is available. Each switch
 * starts from the container's state and, on change, sends the callback its own view id and a
 * Bundle under one of the two public keys.
 */
package com.belvetec.targetprocess.views.viewsetup.ui.view.creator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.views.viewsetup.model.container.SwitchContainer;

public class SwitchContainerCreator extends ContainerCreator<SwitchContainer> {

    /**
     * These keys are public so receivers can read the boolean out of the event bundle.
     */
    public static final String KEY_IS_LIST_MODE = "KEY_IS_LIST_MODE";
    public static final String KEY_IS_SHRINK_EMPTY_COLUMNS = "KEY_IS_SHRINK_EMPTY_COLUMNS";

    public SwitchContainerCreator(SwitchContainer container) {
        super(container);
    }

    @Override
    public View createContainer(LayoutInflater inflater, ViewGroup viewGroup, ViewSetupContainerCallback callback) {
        return createSwitchContainer(inflater, viewGroup, callback);
    }

    private View createSwitchContainer(LayoutInflater inflater, ViewGroup viewGroup, ViewSetupContainerCallback callback) {
        View view = inflateView(inflater, viewGroup, R.layout.view_view_setup_switch_container);
        // The board mode switch is set up first, then the shrink switch with its current value and
        // availability flag.
        initBoardModeSwitch(view, container.isListMode(), callback);
        initShrinkEmptyColumnsSwitch(
                view,
                container.isShrinkEmptyColumns(),
                container.isShrinkEmptyColumnsOptionAvailable(),
                callback);
        return view;
    }

    private void initBoardModeSwitch(View view, boolean isListMode, final ViewSetupContainerCallback callback) {
        CompoundButton boardModeSwitch = findView(view, R.id.board_mode_switch);
        // The checked state is set before the listener is attached, so setting the initial state
        // raises no event.
        boardModeSwitch.setChecked(isListMode);
        boardModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isListMode) {
                Bundle args = new Bundle();
                // The bundle carries the new state, for example true when switched into list mode,
                // under KEY_IS_LIST_MODE.
                args.putBoolean(KEY_IS_LIST_MODE, isListMode);
                callback.onEvent(compoundButton.getId(), args);
            }
        });
    }

    private void initShrinkEmptyColumnsSwitch(View view, boolean isShrinkEmptyColumns, boolean shrinkEmptyColumnsOption, final ViewSetupContainerCallback callback) {
        CompoundButton shrinkEmptyColumnsSwitch = findView(view, R.id.shrink_empty_columns_switch);
        // Hiding uses GONE, so the row takes no space. The switch still receives its state and
        // listener, though the user cannot reach it.
        shrinkEmptyColumnsSwitch.setVisibility(shrinkEmptyColumnsOption ? View.VISIBLE : View.GONE);
        // As with the board mode switch, the state is set before the listener so that setup raises
        // no event.
        shrinkEmptyColumnsSwitch.setChecked(isShrinkEmptyColumns);
        shrinkEmptyColumnsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isShrinkEmptyColumns) {
                Bundle args = new Bundle();
                // The new state is stored under KEY_IS_SHRINK_EMPTY_COLUMNS, and the event id is
                // the switch's view id.
                args.putBoolean(KEY_IS_SHRINK_EMPTY_COLUMNS, isShrinkEmptyColumns);
                callback.onEvent(compoundButton.getId(), args);
            }
        });
    }
}
