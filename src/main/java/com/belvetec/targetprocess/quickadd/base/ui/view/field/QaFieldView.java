/*
 * Base view for one quick-add form field: a horizontal LinearLayout with a label, holding a typed
 * value plus the id, type, title and required flag, which are set through chained builder methods.
 * The constructor runs findViews and then init, which subclasses override to inflate their layout
 * and wire widgets. These overrides therefore run before the subclass constructor body. Each value
 * change goes through onValueChanged, which clears the error state; validate checks the required
 * flag and marks the label on failure. getFormattedValue builds the JSON for the field, and
 * getFieldState/restoreState carry the value across recreation. While attached to a window, the
 * view receives QuickAddFieldChangedEvent posts from the bus.
 */
package com.belvetec.targetprocess.quickadd.base.ui.view.field;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.event.BusProvider;
import com.belvetec.targetprocess.common.util.AnimationUtils;
import com.belvetec.targetprocess.quickadd.base.event.QuickAddFieldChangedEvent;

import java.io.Serializable;

import org.greenrobot.eventbus.Subscribe;

public abstract class QaFieldView<VALUE> extends LinearLayout {
    protected String id;
    protected String type;
    protected String title;
    protected VALUE value;
    /**
     * Host that displays fragments on the field's behalf, such as selectors; set through
     * callback().
     */
    protected Callback callback;
    protected TextView label;
    private boolean mIsRequired;
    /**
     * Changed only through setEditable, which also swaps the background.
     */
    private boolean mIsEditable;

    /*
     * Receives field change events from the bus while the view is attached
     * and forwards them to handleValueChangedEvent.
     * */
    private final Object mInheritedEventsHandler = new EventsHandler();
    public class EventsHandler {
        /**
         * Sticky delivery means the last posted event arrives at once on register, so a view
         * attached after a selection still receives it.
         */
        @SuppressWarnings("unused")
        @Subscribe(sticky = true)
        public void onEvent(QuickAddFieldChangedEvent event) {
            handleValueChangedEvent(event);
        }
    }

    public QaFieldView(Context context) {
        // findViews must come before init, because init and setEditable use the label and subclass
        // widgets.
        super(context);
        findViews();
        init();
    }

    @SuppressWarnings("unchecked")
    public QaFieldView<VALUE> fieldId(String id) {
        this.id = id;
        return (QaFieldView<VALUE>) this;
    }

    @SuppressWarnings("unchecked")
    public QaFieldView<VALUE> type(String type) {
        this.type = type;
        return (QaFieldView<VALUE>) this;
    }

    @SuppressWarnings("unchecked")
    public QaFieldView<VALUE> value(VALUE value) {
        // The base version accepts any value, null included; subclasses override it to filter.
        this.value = value;
        onValueChanged(value);
        return (QaFieldView<VALUE>) this;
    }

    @SuppressWarnings("unchecked")
    public QaFieldView<VALUE> title(String title) {
        this.title = title;
        label.setText(title);
        // Hook for subclasses that reuse the title elsewhere, such as an EditText hint.
        onTitleChanged(title);
        return (QaFieldView<VALUE>) this;
    }

    @SuppressWarnings("unchecked")
    public QaFieldView<VALUE> required(boolean isRequired) {
        mIsRequired = isRequired;
        return (QaFieldView<VALUE>) this;
    }

    public String getFieldId() {
        return id;
    }

    public String getFieldType() {
        return type;
    }

    public FieldState getFieldState() {
        // Wraps the current value so restoreState can reapply it later.
        return new FieldState<>(value);
    }

    public JsonObject getFormattedValue() {
        JsonObject object = new JsonObject();
        object.addProperty("id", id);
        object.addProperty("type", type);
        // A null from formatValue leaves out the "value" property, so the JSON then carries only
        // id and type.
        String modifiedValue = formatValue();
        if (modifiedValue != null) {
            object.addProperty("value", modifiedValue);
        }
        return object;
    }

    public boolean validate() {
        // Example: a required field with a null value gives isValid false, so the label turns the
        // error color and shakes, and false is returned.
        final boolean isValid = isValid();
        if (!isValid) showError();
        return isValid;
    }

    protected boolean isValid() {
        // Fields that are not required are always valid; required ones are valid when isValueEmpty
        // is false.
        return !mIsRequired || !isValueEmpty();
    }

    @Nullable
    protected abstract String formatValue();

    protected boolean isValueEmpty() {
        return value == null;
    }

    protected void showError() {
        label.setTextColor(ContextCompat.getColor(getContext(), R.color.field_text_error));
        AnimationUtils.shake(label);
    }

    protected void clearError() {
        label.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_light));
    }

    public void callback(Callback callback) {
        this.callback = callback;
    }

    public void restoreState(FieldState<VALUE> state) {
        // A saved null is skipped, so restoring never clears a value that is already set.
        if (state.getValue() != null) {
            value(state.getValue());
        }
    }

    public void setEditable(boolean editable) {
        mIsEditable = editable;
        onEditablePreferenceChanged(mIsEditable);
    }

    public boolean isEditable() {
        return mIsEditable;
    }

    protected void handleValueChangedEvent(QuickAddFieldChangedEvent event) {
    }

    protected void onValueChanged(VALUE value) {
        clearError();
    }

    protected void onTitleChanged(String title) {
    }

    @CallSuper
    protected void onEditablePreferenceChanged(boolean isEditable) {
        // Subclasses must call super so the background keeps tracking the editable state.
        setBackgroundResource(isEditable ?
                getDefaultBackgroundResource()
                : getDisabledBackgroundResource());
    }

    @DrawableRes
    protected int getDefaultBackgroundResource() {
        return R.drawable.bg_interactive;
    }

    @DrawableRes
    protected int getDisabledBackgroundResource() {
        return android.R.color.transparent;
    }

    @CallSuper
    protected void findViews() {
        setOrientation(HORIZONTAL);
        setBackgroundResource(getDefaultBackgroundResource());
        LayoutInflater.from(getContext()).inflate(getLayoutResId(), this);
        label = (TextView) findViewById(R.id.label);
    }

    @CallSuper
    protected void init() {
        // Defaults: not required and editable; setEditable already calls
        // onEditablePreferenceChanged here, so subclass overrides run during construction.
        required(false);
        setEditable(true);
        setPadding(getResources().getDimensionPixelSize(R.dimen.padding), 0, 0, 0);
    }

    @LayoutRes
    protected abstract int getLayoutResId();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Events are handled only between attach and detach, so a detached view does not update.
        BusProvider.getInstance().register(mInheritedEventsHandler);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters before the superclass detach runs, so no event reaches the view once
        // detaching starts.
        BusProvider.getInstance().unregister(mInheritedEventsHandler);
        super.onDetachedFromWindow();
    }

    public static class FieldState<VALUE> implements Serializable {
        private final VALUE mValue;

        public FieldState(VALUE value) {
            mValue = value;
        }

        public VALUE getValue() {
            return mValue;
        }

        @SuppressWarnings({"unchecked", "RedundantIfStatement"})
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Requires the exact class, not instanceof.
            if (o == null || FieldState.class != o.getClass()) return false;

            FieldState<VALUE> that = (FieldState<VALUE>) o;

            // Two states are equal when both values are null or the values are equal.
            if (mValue != null ? !mValue.equals(that.mValue) : that.mValue != null) return false;

            return true;
        }

        @Override
        public int hashCode() {
            // Matches equals: a null value hashes to 0.
            return mValue != null ? mValue.hashCode() : 0;
        }
    }

    public interface Callback {
        /**
         * Receives a fragment the field wants displayed, such as its selector.
         */
        void showFragment(Fragment fragment);
    }
}
