/*
 * Abstract dialog for entering time on an entity. Subclasses supply the title and button text, and
 * they must call setPresenter before onActivityCreated, which starts the presenter. The entity id
 * and type come from arguments built with createArguments. When the presenter calls
 * initWithDataResolver, the dialog shows only the fields the resolver allows, fills them, and
 * wires listeners that keep remaining hours in step with spent hours and report every edit through
 * onTimeDataChanged. Apply checks the required fields and passes a TimeData to the presenter.
 * Request callbacks toggle the progress view and the apply button, and the presenter state
 * survives re-creation through the instance state.
 */
package com.belvetec.targetprocess.entity.time.ui.dialog.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.analytics.Analytics;
import com.belvetec.targetprocess.common.ui.view.NumberPicker;
import com.belvetec.targetprocess.common.util.ErrorMessageManager;
import com.belvetec.targetprocess.common.util.ToastManager;
import com.belvetec.targetprocess.entity.editor.info.fragment.DatePickerDialogFragment;
import com.belvetec.targetprocess.entity.time.model.TimeData;
import com.belvetec.targetprocess.entity.time.model.TimeDialogPresenterState;
import com.belvetec.targetprocess.entity.time.ui.view.TimeDateSelectorView;
import com.belvetec.targetprocess.entity.time.ui.view.TimeRemainHoursView;
import com.belvetec.targetprocess.entity.time.ui.view.TimeRoleSelectorView;

import java.math.BigDecimal;
import java.util.Date;

import javax.inject.Inject;

/**
 * Dialog to add or edit a time record of an entity: spent and remaining hours, date, role and description.
 */
public abstract class BaseTimeDialogFragment<STATE extends TimeDialogPresenterState> extends DialogFragment
        implements BaseTimeDialogContract.View<STATE> {

    private static final String ARG_ENTITY_ID = "ARG_ENTITY_ID";
    private static final String ARG_ENTITY_TYPE = "ARG_ENTITY_TYPE";
    private static final String KEY_PRESENTER_STATE = "KEY_PRESENTER_STATE";

    /**
     * These are filled by injection, which has to happen before onStart, where requestManager is
     * first used.
     */
    @Inject
    protected SpiceManager requestManager;
    @Inject
    protected Analytics analytics;
    @Inject
    protected ToastManager toastManager;
    @Inject
    protected ErrorMessageManager errorMessageManager;

    /**
     * Read from arguments in onCreate. entityType also labels the analytics events for role and
     * date changes.
     */
    protected long entityId;
    protected String entityType;

    /**
     * Must be set through setPresenter before onActivityCreated, which calls start on it directly.
     */
    protected BaseTimeDialogContract.Presenter<STATE> presenter;
    protected Button applyButton;

    private NumberPicker mSpentHoursView;
    private TimeRemainHoursView mRemainHoursView;
    private TimeDateSelectorView mDateView;
    private TimeRoleSelectorView mRoleView;
    private EditText mDescriptionView;
    private View mProgressView;
    private View mFieldsView;

    protected static Bundle createArguments(long entityId, String entityType) {
        // Subclasses pass this Bundle to setArguments, and initWithArguments reads the same keys
        // back. A missing id reads back as 0 and a missing type as null.
        Bundle args = new Bundle();
        args.putLong(ARG_ENTITY_ID, entityId);
        args.putString(ARG_ENTITY_TYPE, entityType);
        return args;
    }

    protected abstract String getTitle();

    protected abstract String getButtonTitle();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // There is no window title because the layout has its own title view, which onCreateView
        // sets from getTitle.
        setStyle(STYLE_NO_TITLE, 0);
        // Expects the arguments from createArguments; with none set, the null Bundle makes
        // initWithArguments throw.
        initWithArguments(getArguments());
    }

    protected void initWithArguments(Bundle args) {
        entityId = args.getLong(ARG_ENTITY_ID);
        entityType = args.getString(ARG_ENTITY_TYPE);
    }

    public void setPresenter(BaseTimeDialogContract.Presenter<STATE> presenter) {
        this.presenter = presenter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_time, container, false);
        ((TextView) view.findViewById(R.id.dialog_time_title)).setText(getTitle());
        // The fields container is made visible later in initWithDataResolver, once it holds
        // values.
        mFieldsView = view.findViewById(R.id.dialog_time_fields);
        mSpentHoursView = (NumberPicker) view.findViewById(R.id.dialog_time_spent);
        mRemainHoursView = (TimeRemainHoursView) view.findViewById(R.id.dialog_time_remain);
        mDateView = (TimeDateSelectorView) view.findViewById(R.id.dialog_time_date);
        mRoleView = (TimeRoleSelectorView) view.findViewById(R.id.dialog_time_role);
        mDescriptionView = (EditText) view.findViewById(R.id.dialog_time_description);
        mProgressView = view.findViewById(R.id.dialog_time_progress);
        applyButton = (Button) view.findViewById(R.id.dialog_time_apply_button);
        applyButton.setText(getButtonTitle());
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyTime();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first creation the presenter gets null. After re-creation it gets the object saved in
        // onSaveInstanceState, and the unchecked cast assumes that object is of type STATE.
        presenter.start(savedInstanceState == null ? null : (STATE) savedInstanceState.getSerializable(KEY_PRESENTER_STATE));
    }

    @Override
    public void onStart() {
        super.onStart();
        // The request manager follows the dialog's visible lifetime: it starts here and is asked
        // to stop in onStop, before the superclass call.
        requestManager.start(getActivity());
    }

    @Override
    public void onStop() {
        requestManager.shouldStop();
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that onActivityCreated reads back.
        outState.putSerializable(KEY_PRESENTER_STATE, presenter.getPresenterState());
    }

    @Override
    public void initWithDataResolver(final TimeDataResolver resolver) {
        // Unavailable fields become GONE, so they take no space. For the description, the id is
        // the EditText itself rather than a container.
        setFieldVisibility(R.id.dialog_time_spent_container, resolver.isSpentHoursFieldAvailable());
        setFieldVisibility(R.id.dialog_time_remain_container, resolver.isRemainHoursFieldAvailable());
        setFieldVisibility(R.id.dialog_time_date_container, resolver.isDateFieldAvailable());
        setFieldVisibility(R.id.dialog_time_role_container, resolver.isRoleFieldAvailable());
        setFieldVisibility(R.id.dialog_time_description, resolver.isDescriptionFieldAvailable());

        // Values are set before any listener is attached below, so filling the fields fires no
        // change callbacks and no spent-hours subtraction.
        mSpentHoursView.setValue(resolver.getSpentHoursValue());
        mRemainHoursView.setDefaultValue(resolver.getDefaultRemainHoursValue());
        mRemainHoursView.setValue(resolver.getRemainHoursValue());
        mDateView.setSelectedDate(resolver.getDateValue());
        mRoleView.setRoleValues(resolver.getAvailableRoleValues());
        mRoleView.setSelectedRole(resolver.getSelectedRoleValue());
        mDescriptionView.setText(resolver.getDescriptionValue());
        mRoleView.setEnabled(resolver.isRoleSelectorEnabled());
        // Fields appear only now, after they hold the resolver's values.
        mFieldsView.setVisibility(View.VISIBLE);

        mSpentHoursView.setOnValueChangedListener(new NumberPicker.OnValueChangedListener() {
            @Override
            public void onValueChanged(BigDecimal value) {
                // Order matters: the presenter learns of the user edit first, then the remaining
                // field is updated from the new spent value. Only after that does
                // onTimeDataChanged run, so subclasses see both fields already updated.
                presenter.onSpentHoursModifiedByUser();
                mRemainHoursView.subtractValue(value);
                onTimeDataChanged();
            }
        });
        mRemainHoursView.setOnValueChangedListener(new NumberPicker.OnValueChangedListener() {
            @Override
            public void onValueChanged(BigDecimal value) {
                onTimeDataChanged();
            }
        });
        mRoleView.setOnRoleSelectListener(new TimeRoleSelectorView.OnRoleSelectListener() {
            @Override
            public void onRoleSelected(long roleId) {
                analytics.logChangeTimeRoleEvent(entityType);
                // A role change can change the default remaining hours, so the default is reset
                // for that role and the current spent value is subtracted again to keep remaining
                // in step with spent.
                mRemainHoursView.setDefaultValue(resolver.getDefaultRemainHoursValueForRole(roleId));
                mRemainHoursView.subtractValue(mSpentHoursView.getValue());
                onTimeDataChanged();
            }
        });
        mDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
        // Only afterTextChanged reports, so every edit, including deletions, counts as a change
        // once the text is updated.
        mDescriptionView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onTimeDataChanged();
            }
        });
    }

    private void setFieldVisibility(int id, boolean isAvailable) {
        // getView() is non-null only after onCreateView, so this works only once the layout
        // exists.
        getView().findViewById(id).setVisibility(isAvailable ? View.VISIBLE : View.GONE);
    }

    private void showDatePicker() {
        DatePickerDialogFragment fragment = DatePickerDialogFragment.newInstance(
                DatePickerDialogFragment.MODE_PICK_DATE, mDateView.getSelectedDate(), null, null, false);
        fragment.setOnDateSetListener(new DatePickerDialogFragment.OnDateSetListener() {
            @Override
            public void onDateSet(@Nullable Date selectedDate) {
                analytics.logChangeTimeDateEvent(entityType);
                mDateView.setSelectedDate(selectedDate);
                onTimeDataChanged();
            }
        });
        // Shown through the child fragment manager, so the picker belongs to this dialog.
        fragment.show(getChildFragmentManager(), "DatePickerDialogFragment");
    }

    private void applyTime() {
        TimeDataResolver resolver = presenter.getDataResolver();
        // When spent hours are required they must be strictly positive. For example, 0.00 has
        // signum 0, so it shows the toast and nothing is sent.
        if (resolver.isSpentHoursRequired() && mSpentHoursView.getValue().signum() <= 0) {
            toastManager.showShortToast(getActivity(), R.string.dialog_time_error_spent_required);
            return;
        }
        // Whitespace-only text counts as empty because of trim(). The error shows on the field
        // itself and the presenter is not called.
        if (resolver.isDescriptionRequired() && mDescriptionView.getText().toString().trim().isEmpty()) {
            mDescriptionView.setError(getString(R.string.error_custom_field_empty));
            return;
        }
        presenter.applyTime(buildCurrentTimeData());
    }

    protected TimeData buildCurrentTimeData() {
        // Built from the widgets' current values, with the description left untrimmed; the project
        // comes from the resolver, not from any field.
        return new TimeData(mSpentHoursView.getValue(), mRemainHoursView.getValue(),
                mDescriptionView.getText().toString(), mRoleView.getSelectedRole(), mDateView.getSelectedDate(),
                presenter.getDataResolver().getDefaultProjectValue(), entityId, entityType);
    }

    /**
     * Called when the user changes any value of the time record.
     */
    protected void onTimeDataChanged() {
    }

    @Override
    public void onRequestStart() {
        mProgressView.setVisibility(View.VISIBLE);
        // Apply stays disabled while a request runs, so the same time cannot be sent twice.
        applyButton.setEnabled(false);
    }

    @Override
    public void onRequestEnd() {
        mProgressView.setVisibility(View.GONE);
        // Progress hides and apply is re-enabled on every request end, whether it succeeded or
        // failed.
        releaseViews();
    }

    /**
     * Lets the user change the values and apply them again.
     */
    public void releaseViews() {
        applyButton.setEnabled(true);
    }

    @Override
    public void showError(@StringRes int errorMessage, SpiceException error) {
        // Errors that arrive after the dialog is detached are dropped, because getActivity and
        // getString need an attached fragment.
        if (isAdded()) {
            toastManager.showLongToast(getActivity(),
                    errorMessageManager.getErrorMessage(getActivity(), getString(errorMessage), error));
        }
    }
}
