/*
 * Builds the base of an editor row for one field of a parent entity: a horizontal LinearLayout
 * that inflates a subclass layout and holds the field's value, title and flags. The constructor
 * calls findViews and then init, and subclasses override both, so their overrides run before the
 * subclass constructor body. Each fluent setter stores its state and then calls a hook method, so
 * a subclass can redraw when a value or flag changes. While the view is attached to a window, an
 * inner handler listens on the event bus and passes on EntityChangedEvents for this view's own
 * entity.
 */
package com.belvetec.targetprocess.entity.editor.base.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.analytics.Analytics;
import com.belvetec.targetprocess.common.data.model.General;
import com.belvetec.targetprocess.common.data.model.v2.CustomFieldValue;
import com.belvetec.targetprocess.common.event.BusProvider;
import com.belvetec.targetprocess.entity.main.event.EntityChangedEvent;

import org.greenrobot.eventbus.Subscribe;

public abstract class AbsFieldView<VALUE> extends LinearLayout {

    /**
     * A separate handler object lets the bus see only its onEvent method. It is registered in
     * onAttachedToWindow and unregistered in onDetachedFromWindow.
     */
    private final Object mInheritedEventsHandler = new EventsHandler();
    public class EventsHandler {
        @Subscribe
        public void onEvent(EntityChangedEvent event) {
            // getEntity throws IllegalStateException if entity(...) was never called, so an
            // attached view must have its entity set before any EntityChangedEvent arrives.
            if (event.entityId == getEntity().id) {
                handleEntityChangedEvent(event);
            }
        }
    }
    protected CustomFieldValue originalValue;
    protected VALUE value;
    protected String title;
    protected Callback callback;
    private General mEntity;
    private boolean mIsOpenable;
    private boolean mIsEditable;
    private boolean mIsRequired;
    private TextView mLabel;

    // CONSTRUCTORS ///////////////////////////////////////////////////////////
    public AbsFieldView(Context context) {
        super(context);
        // Views must exist before init, because init's openable/editable/required calls fire hooks
        // that subclasses use to update the inflated views.
        findViews();
        init();
    }

    // PUBLIC METHODS /////////////////////////////////////////////////////////
    public AbsFieldView<VALUE> originalValue(CustomFieldValue originalValue) {
        this.originalValue = originalValue;
        return this;
    }

    public AbsFieldView<VALUE> value(VALUE value) {
        this.value = value;
        // The hook fires on every call, including a null value or the same value again.
        onValueChanged(value);
        return this;
    }

    public AbsFieldView<VALUE> entity(General value) {
        this.mEntity = value;
        return this;
    }

    public AbsFieldView<VALUE> openable(boolean value) {
        mIsOpenable = value;
        onOpenablePreferenceChanged(value);
        return this;
    }

    public AbsFieldView<VALUE> editable(boolean value) {
        mIsEditable = value;
        onEditablePreferenceChanged(value);
        return this;
    }

    public AbsFieldView<VALUE> required(boolean value) {
        mIsRequired = value;
        onRequiredPreferenceChanged(value);
        return this;
    }

    public AbsFieldView<VALUE> title(String title) {
        this.title = title;
        this.mLabel.setText(title);
        return this;
    }

    public AbsFieldView<VALUE> title(@StringRes int titleResId) {
        // The title field keeps the resolved string while the label is set by resource id; both
        // show the same text.
        this.title = getContext().getString(titleResId);
        this.mLabel.setText(titleResId);
        return this;
    }

    public void callback(Callback value) {
        this.callback = value;
    }

    // PROTECTED METHODS //////////////////////////////////////////////////////
    @CallSuper
    protected void findViews() {
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.bg_interactive);

        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this as root attaches the layout as children of the row, so every
        // subclass layout must contain R.id.label for mLabel.
        inflater.inflate(getLayoutResId(), this);

        this.mLabel = (TextView) findViewById(R.id.label);
    }

    @CallSuper
    protected void init() {
        // Defaults are not openable, editable and not required. Each call also fires its hook, so
        // subclasses start from a consistent visual state.
        openable(false);
        editable(true);
        required(false);
    }

    @CallSuper
    protected void prefetch() {}

    @CallSuper
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        BusProvider.getInstance().register(mInheritedEventsHandler);
        // prefetch runs after bus registration, on every attach.
        prefetch();
    }

    @LayoutRes
    protected abstract int getLayoutResId();

    @CallSuper
    protected void onValueChanged(VALUE value) {}

    protected void onEditablePreferenceChanged(boolean enabled) {}

    protected void onOpenablePreferenceChanged(boolean openable) {}

    protected void onRequiredPreferenceChanged(boolean required) {}

    @NonNull
    protected General getEntity() {
        // Precondition: entity(...) must be set before any code reaches this getter.
        if (mEntity == null)
            throw new IllegalStateException("Parent entity was not initialized");
        return mEntity;
    }

    @CallSuper
    @Override
    protected void onDetachedFromWindow() {
        // Unregistering before super mirrors the registration order in onAttachedToWindow.
        BusProvider.getInstance().unregister(mInheritedEventsHandler);
        super.onDetachedFromWindow();
    }

    protected void handleEntityChangedEvent(EntityChangedEvent event) {}

    /// PUBLIC API ////////////////////////////////////////////////////////////////////////////////
    public boolean isOpenable() {
        return mIsOpenable;
    }

    public boolean isEditable() {
        return mIsEditable;
    }

    public boolean isRequired() {
        return mIsRequired;
    }

    /**
     * Lets the hosting screen act on behalf of the row: starting activities, showing fragments,
     * opening links and logging analytics.
     */
    public interface Callback {

        void startActivityForResult(Intent intent, int id);

        void showFragment(Fragment fragment);

        void onOpenLink(String url);

        void onAnalyticsEvent(Analytics.EventModel event);

    }

}
