/*
 * Passive view for a program/project multi-selector that leaves every decision to a presenter.
 * Clicks on the header, rows and expand arrows are sent to the presenter as the negation of the
 * current state. The presenter answers through onProjectsListReady and the show*Header methods,
 * which redraw the list and the tri-state header. Apart from a filter-active flag, the view keeps
 * no selection data. State is saved as a Bundle that nests super's state with the presenter's
 * Serializable state.
 */
package com.belvetec.targetprocess.common.controls.multiselector.project.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.controls.multiselector.base.view.OnCheckStateChangedListener;
import com.belvetec.targetprocess.common.controls.multiselector.base.view.utils.CheckboxSelectorUtils;
import com.belvetec.targetprocess.common.controls.multiselector.project.view.data.ProgramItem;
import com.belvetec.targetprocess.common.controls.multiselector.project.view.data.ProjectAdapterItem;
import com.belvetec.targetprocess.common.controls.multiselector.project.view.data.ProjectItem;
import com.belvetec.targetprocess.common.data.model.Project;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ProjectSelectorView extends LinearLayout implements ProjectSelectorContract.View {

    /**
     * Bundle keys under which the framework's own state and the presenter's state are stored
     * separately.
     */
    private static final String KEY_SUPER_STATE = "KEY_SUPER_STATE";
    private static final String KEY_PRESENTER_STATE = "KEY_PRESENTER_STATE";

    private CheckBox mHeaderCheckBox;
    private TextView mHeaderTextView;
    private ArrayAdapter<ProjectAdapterItem> mAdapter;
    /**
     * Set with each list pushed by the presenter. While true, program expand arrows are made
     * INVISIBLE.
     */
    private boolean mIsFilterActive;

    private ProjectSelectorContract.Presenter mPresenter;

    public ProjectSelectorView(Context context) {
        this(context, null);
    }

    public ProjectSelectorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProjectSelectorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Android saves and restores view state only for views with an id. This fixed id allows
        // one such view per hierarchy.
        setId(R.id.project_multiselector_view);
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.view_multi_selector_list, this);

        // Set before any listener is attached, because every listener calls mPresenter. Because
        // createPresenter is called from the constructor, an override runs before the subclass's
        // fields are initialised.
        setPresenter(createPresenter());

        mHeaderCheckBox = (CheckBox) findViewById(R.id.checkbox);
        mHeaderTextView = (TextView) findViewById(R.id.text);
        findViewById(R.id.header).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the header checkbox is hidden (empty state), a header click does nothing.
                if (mHeaderCheckBox.getVisibility() == VISIBLE) {
                    // Sends the requested new state. The checkbox is redrawn only when the
                    // presenter calls back into showHeader.
                    mPresenter.onProjectsHeaderCheckboxCheckChanged(!mHeaderCheckBox.isChecked());
                }
            }
        });

        mAdapter = new ProjectsAdapter(getContext());
        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProjectAdapterItem item = mAdapter.getItem(position);
                // Every row is a ProgramItem or a ProjectItem. Any other item type would fail the
                // cast below.
                if (item instanceof ProgramItem) {
                    mPresenter.onProgramCheckChanged(((ProgramItem) item).getProgramId(), !item.isChecked());
                } else {
                    mPresenter.onProjectCheckChanged(((ProjectItem) item).getProjectId(), !item.isChecked());
                }
            }
        });

        // Makes sure onSaveInstanceState is called for this view.
        setSaveEnabled(true);
    }

    /**
     * Overridable factory. The default presenter receives this view to call back into.
     */
    protected ProjectSelectorContract.Presenter createPresenter() {
        return new ProjectSelectorPresenter(this);
    }

    public void setPresenter(ProjectSelectorContract.Presenter presenter) {
        mPresenter = presenter;
    }

    public void filter(String query) {
        mPresenter.filter(query);
    }

    @Override
    public void initData(List<Project> data, Set<Integer> selectedItems) {
        mPresenter.start(data, selectedItems);
        // Shown only after data is given, never before.
        setVisibility(VISIBLE);
    }

    @Override
    public List<Integer> getCurrentSelection() {
        return mPresenter.getCurrentSelectedProjectsIds();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setOnCheckStateChangedListener(OnCheckStateChangedListener listener) {
        mPresenter.setOnCheckStateChangedListener(listener);
    }

    @Override
    public void onProjectsListReady(ArrayList<ProjectAdapterItem> items, boolean isFilterActive) {
        // Stored before the adapter changes, because getView reads it while redrawing rows.
        mIsFilterActive = isFilterActive;
        mAdapter.clear();
        // ArrayAdapter notifies the list after clear and addAll, so the rows redraw with the new
        // items.
        mAdapter.addAll(items);
    }

    @Override
    public void showAllProjectsCheckBoxInHeader(int checkBoxState) {
        showHeader(checkBoxState, R.string.context_selector_all_projects);
    }

    @Override
    public void showFoundProjectsCheckBoxInHeader(int checkBoxState) {
        showHeader(checkBoxState, R.string.context_selector_found_projects);
    }

    @Override
    public void showNoProjectsFoundViewInHeader() {
        showHeader(CheckboxSelectorUtils.CHECKBOX_STATE_EMPTY, R.string.context_selector_no_projects_found);
    }

    private void showHeader(int checkBoxState, int textResId) {
        // The EMPTY state hides the checkbox. That also disables header clicks, because the click
        // handler checks visibility.
        mHeaderCheckBox.setVisibility(checkBoxState == CheckboxSelectorUtils.CHECKBOX_STATE_EMPTY ? GONE : VISIBLE);
        mHeaderCheckBox.setChecked(CheckboxSelectorUtils.isContainerCheckboxChecked(checkBoxState));
        mHeaderCheckBox.setButtonDrawable(CheckboxSelectorUtils.getContainerCheckboxResId(checkBoxState));
        mHeaderTextView.setText(textResId);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        // Super's state is nested under its own key so that onRestoreInstanceState can unwrap it
        // for super.
        state.putParcelable(KEY_SUPER_STATE, super.onSaveInstanceState());
        state.putSerializable(KEY_PRESENTER_STATE, mPresenter.getState());
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Assumes the Parcelable is the Bundle built by onSaveInstanceState.
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable(KEY_SUPER_STATE));
        ProjectSelectorPresenter.State presenterState = (ProjectSelectorPresenter.State) bundle.getSerializable(KEY_PRESENTER_STATE);
        // Without presenter state the presenter is not restored and visibility is left unchanged.
        if (presenterState != null) {
            mPresenter.restoreState(presenterState);
            setVisibility(VISIBLE);
        }
    }

    private class ProjectsAdapter extends ArrayAdapter<ProjectAdapterItem> {

        ProjectsAdapter(Context context) {
            super(context, R.layout.row_multiple_choice_project);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when one is given. Every field below is therefore reset on
            // each bind.
            View row = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.row_multiple_choice_project, parent, false);
            final ProjectAdapterItem item = getItem(position);
            boolean isProgram = item instanceof ProgramItem;
            CheckBox checkBox = (CheckBox) row.findViewById(R.id.checkbox);
            checkBox.setChecked(item.isChecked());
            // Programs use the tri-state container drawable from getCheckedState. Projects use the
            // two-state child drawable.
            checkBox.setButtonDrawable(isProgram
                    ? CheckboxSelectorUtils.getContainerCheckboxResId(((ProgramItem) item).getCheckedState())
                    : CheckboxSelectorUtils.getChildCheckboxResId(item.isChecked()));
            ((TextView) row.findViewById(R.id.text)).setText(item.getTitle());
            ImageView arrow = (ImageView) row.findViewById(R.id.arrow_icon);
            // INVISIBLE, not GONE, so the arrow keeps its space in the row.
            arrow.setVisibility(isProgram && !mIsFilterActive ? VISIBLE : INVISIBLE);
            arrow.setImageResource(isProgram && ((ProgramItem) item).isExpanded() ? R.drawable.ic_expand_less : R.drawable.ic_expand_more);
            // Reset on every bind and set to null for project rows, so a recycled row never keeps
            // a program's listener.
            arrow.setOnClickListener(!isProgram ? null : new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProgramItem program = (ProgramItem) item;
                    mPresenter.onProgramExpandStateChange(program.getProgramId(), !program.isExpanded());
                }
            });
            // Projects inside a program are indented by one cell dimension. Other rows are set
            // back to 0 because rows are recycled.
            row.setPaddingRelative(!isProgram && ((ProjectItem) item).hasParentProgram()
                    ? getResources().getDimensionPixelSize(R.dimen.cell) : 0, 0, 0, 0);
            return row;
        }
    }
}
