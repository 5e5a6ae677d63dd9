/*
 * Shows one date of an entity and lets the user change it through a DatePickerDialogFragment. One
 * of five configuring methods (startDate, endDate, buildDate, plannedStartDate or plannedEndDate)
 * must run first. Each one sets mMode, the shown value, the dialog's initial date, its min and max
 * bounds, whether the date may be cleared, and whether the field is editable. getEditFragment
 * builds the dialog from that state, and the dialog's callback sends the chosen date to the
 * EntityModel change method for the current mode. A related EntityChangedEvent re-runs the
 * configuring method with the event's values, so the bounds and flags follow the other date.
 */
package com.belvetec.targetprocess.entity.editor.info.view;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.belvetec.targetprocess.common.analytics.Analytics;
import com.belvetec.targetprocess.common.data.model.EntityState;
import com.belvetec.targetprocess.common.util.Formatter;
import com.belvetec.targetprocess.entity.editor.base.view.TextFieldView;
import com.belvetec.targetprocess.entity.editor.info.fragment.DatePickerDialogFragment;
import com.belvetec.targetprocess.entity.main.event.EntityChangedEvent;
import com.belvetec.targetprocess.entity.main.util.EntityModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;

import timber.log.Timber;

public class DateTimePickerView
        extends TextFieldView<Date> {

    private static final String TAG = DateTimePickerView.class.getSimpleName();

    /**
     * These are the view's own modes, one per kind of date. getDatePickerMode maps them to the
     * dialog's mode codes.
     */
    private static final int MODE_PICK_START_DATE = 1;
    private static final int MODE_PICK_END_DATE = 2;
    private static final int MODE_PICK_BUILD_DATE_TIME = 3;
    private static final int MODE_PICK_PLANNED_START_DATE = 4;
    private static final int MODE_PICK_PLANNED_END_DATE = 5;

    // Interface definition
    // --------------------------------------------------------------------------------------------

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({MODE_PICK_START_DATE, MODE_PICK_END_DATE, MODE_PICK_BUILD_DATE_TIME,
            MODE_PICK_PLANNED_START_DATE, MODE_PICK_PLANNED_END_DATE})
    public @interface Mode {
    }

    // --------------------------------------------------------------------------------------------

    private DatePickerDialogFragment.OnDateSetListener mOnDateSetListener =
            new DatePickerDialogFragment.OnDateSetListener() {
                // A null date is passed on unchanged. The start and end date changes also pass
                // whether an entity state was supplied, and the other three do not. If no case
                // matches, for example when mMode is still 0, nothing is changed.
                @Override
                public void onDateSet(@Nullable Date date) {
                    switch (mMode) {
                        case MODE_PICK_START_DATE:
                            EntityModel.changeStartDate(
                                    getEntity().id, getEntity().type.name, date,
                                    mEntityState != null);
                            break;
                        case MODE_PICK_END_DATE:
                            EntityModel.changeEndDate(
                                    getEntity().id, getEntity().type.name, date,
                                    mEntityState != null);
                            break;
                        case MODE_PICK_BUILD_DATE_TIME:
                            EntityModel.changeBuildDate(
                                    getEntity().id, getEntity().type.name, date);
                            break;
                        case MODE_PICK_PLANNED_START_DATE:
                            EntityModel.changePlannedStartDate(
                                    getEntity().id, getEntity().type.name, date);
                            break;
                        case MODE_PICK_PLANNED_END_DATE:
                            EntityModel.changePlannedEndDate(
                                    getEntity().id, getEntity().type.name, date);
                            break;
                    }
                }
            };

    /**
     * Controls whether the dialog offers to clear the date. Every configuring method recomputes
     * it, and onRequiredPreferenceChanged can raise it.
     */
    private boolean mCanClearDate;
    private int mMode;
    /**
     * Only the start and end date modes set this state and read it.
     */
    private @Nullable EntityState mEntityState;
    /**
     * Handed to the dialog as its starting date. It always equals the value given to the last
     * configuring method.
     */
    private @Nullable Date mInitialDate;
    /**
     * The dialog's bounds. A null bound leaves that side open.
     */
    private @Nullable Date mMinDate;
    private @Nullable Date mMaxDate;

    public DateTimePickerView(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        // Fields start out required, so in start and end date modes clearing depends on the state
        // rules below.
        required(true);
    }

    public DateTimePickerView startDate(@Nullable Date selectedDate,
                                        @Nullable Date endDate,
                                        @Nullable EntityState state) {
        // The end date is passed as the maximum. Clearing is allowed when the field isn't required
        // or a state is given, and editing is always on.
        mMode = MODE_PICK_START_DATE;
        mEntityState = state;
        mInitialDate = selectedDate;
        value(selectedDate);
        mMinDate = null;
        mMaxDate = endDate;
        mCanClearDate = !isRequired() || state != null;
        editable(true);
        openable(false);
        return this;
    }

    public DateTimePickerView endDate(@Nullable Date startDate,
                                      @Nullable Date selectedDate,
                                      @Nullable EntityState state) {
        // The start date is passed as the minimum. With a state that isn't final, the field is not
        // editable, and it is clearable only when not required. With no state it is editable, but
        // a required field can't be cleared.
        mMode = MODE_PICK_END_DATE;
        mEntityState = state;
        mInitialDate = selectedDate;
        value(selectedDate);
        mMinDate = startDate;
        mMaxDate = null;
        mCanClearDate = !isRequired() || (state != null && state.isFinal);
        editable(state == null || state.isFinal);
        openable(false);
        return this;
    }

    public DateTimePickerView buildDate(@Nullable Date buildDate) {
        // The build date has no bounds and can never be cleared. It is the only mode that uses the
        // date-and-time picker.
        mMode = MODE_PICK_BUILD_DATE_TIME;
        mInitialDate = buildDate;
        value(buildDate);
        mMinDate = null;
        mMaxDate = null;
        mCanClearDate = false;
        editable(true);
        openable(false);
        return this;
    }

    public DateTimePickerView plannedStartDate(@Nullable Date selectedDate,
                                               @Nullable Date endDate) {
        // The planned dates are always editable and clearable. Like the start and end dates, each
        // one is bounded by the other.
        mMode = MODE_PICK_PLANNED_START_DATE;
        mInitialDate = selectedDate;
        value(selectedDate);
        mMinDate = null;
        mMaxDate = endDate;
        mCanClearDate = true;
        editable(true);
        openable(false);
        return this;
    }

    public DateTimePickerView plannedEndDate(@Nullable Date startDate,
                                             @Nullable Date selectedDate) {
        mMode = MODE_PICK_PLANNED_END_DATE;
        mInitialDate = selectedDate;
        value(selectedDate);
        mMinDate = startDate;
        mMaxDate = null;
        mCanClearDate = true;
        editable(true);
        openable(false);
        return this;
    }

    @Override
    protected void onRequiredPreferenceChanged(boolean required) {
        super.onRequiredPreferenceChanged(required);
        // This is a non-short-circuit OR. Turning required off makes the date clearable, while
        // turning it on keeps the current flag until a configuring method recomputes it. For
        // example, a false flag with required false becomes true, and a true flag with required
        // true stays true.
        mCanClearDate = !required | mCanClearDate;
    }

    @Override
    protected Fragment getEditFragment() {
        DatePickerDialogFragment fragment = DatePickerDialogFragment
                .newInstance(getDatePickerMode(mMode), mInitialDate, mMinDate, mMaxDate,
                        mCanClearDate);
        // The listener reads mMode and getEntity() only at the moment a date is set, not when the
        // dialog is built.
        fragment.setOnDateSetListener(mOnDateSetListener);
        return fragment;
    }

    @Override
    protected void handleEntityChangedEvent(EntityChangedEvent event) {
        // A START_DATE or an END_DATE event reconfigures either picker, because each date bounds
        // the other. For example, an END_DATE event gives the start picker a new maximum. The
        // planned pair works the same way, while the build date reacts only to its own event.
        if (mMode == MODE_PICK_START_DATE && shouldUpdatePickStartEndDateEvent(event)) {
            startDate(event.startDate, event.endDate, event.state);
        }
        if (mMode == MODE_PICK_END_DATE && shouldUpdatePickStartEndDateEvent(event)) {
            endDate(event.startDate, event.endDate, event.state);
        }
        if (mMode == MODE_PICK_BUILD_DATE_TIME && shouldUpdateBuildDateEvent(event)) {
            buildDate(event.buildDate);
        }
        if (mMode == MODE_PICK_PLANNED_START_DATE && shouldUpdatePlannedStartEndDateEvent(event)) {
            plannedStartDate(event.plannedStartDate, event.plannedEndDate);
        }
        if (mMode == MODE_PICK_PLANNED_END_DATE && shouldUpdatePlannedStartEndDateEvent(event)) {
            plannedEndDate(event.plannedStartDate, event.plannedEndDate);
        }
    }

    @Override
    protected String formatValue(Date value) {
        // 1 - date only picker mode, 3 - date and time picker mode
        switch (getDatePickerMode(mMode)) {
            case 1:
                return Formatter.getInstance().date(value);
            case 3:
                return Formatter.getInstance().dateTime(value);
        }
        // Returned for any picker mode code other than 1 or 3.
        return "";
    }

    private boolean shouldUpdatePickStartEndDateEvent(EntityChangedEvent event) {
        return event.what == EntityChangedEvent.What.START_DATE
                || event.what == EntityChangedEvent.What.END_DATE;
    }

    private boolean shouldUpdateBuildDateEvent(EntityChangedEvent event) {
        return event.what == EntityChangedEvent.What.BUILD_DATE;
    }

    private boolean shouldUpdatePlannedStartEndDateEvent(EntityChangedEvent event) {
        return event.what == EntityChangedEvent.What.PLANNED_START_DATE
                || event.what == EntityChangedEvent.What.PLANNED_END_DATE;
    }

    @Override
    protected void onEditClicked() {
        // Log analytic event
        if (callback == null) {
            return;
        }
        // Each mode logs its own event, built from the entity type name. The build date is the
        // exception and logs a fixed event name with no type.
        switch (mMode) {
            case MODE_PICK_START_DATE:
                callback.onAnalyticsEvent(Analytics.buildChangeStartDateEvent(getEntity().type.name));
                break;
            case MODE_PICK_END_DATE:
                callback.onAnalyticsEvent(Analytics.buildChangeEndDateEvent(getEntity().type.name));
                break;
            case MODE_PICK_BUILD_DATE_TIME:
                callback.onAnalyticsEvent(new Analytics.EventModel("Action: change build date", null));
                break;
            case MODE_PICK_PLANNED_START_DATE:
                callback.onAnalyticsEvent(Analytics.buildChangePlannedStartDateEvent(getEntity().type.name));
                break;
            case MODE_PICK_PLANNED_END_DATE:
                callback.onAnalyticsEvent(Analytics.buildChangePlannedEndDateEvent(getEntity().type.name));
                break;
            // Reached when no configuring method has run yet, since mMode then keeps its default
            // of 0.
            default:
                Timber.tag(TAG).w("Unknown DateTimePicker mode");
        }
    }

    // Maps this view's mode to the picker dialog mode: 3 picks date and time, 1 picks date only.
    private int getDatePickerMode(@Mode int mode) {
        switch (mode) {
            case MODE_PICK_BUILD_DATE_TIME:
                return 3;
            default:
                return 1;
        }
    }

}
