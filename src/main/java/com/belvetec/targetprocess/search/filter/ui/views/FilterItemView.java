/*
 * Base chip for one search filter, shown as a horizontal row with a title and a clear button.
 * Subclasses supply an empty filter, a validity test and an edit dialog. A tap opens that dialog
 * through the Callback, and the chosen value comes back through onValueSelected. That method
 * validates it with setValue, refreshes the title, selected state, clear button and paddings, then
 * tells every FilterChangedCallback. The filter is also saved into and restored from the view's
 * instance state, with listeners told the value was restored.
 */
package com.belvetec.targetprocess.search.filter.ui.views;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.analytics.Analytics;
import com.belvetec.targetprocess.search.filter.model.Filter;
import com.belvetec.targetprocess.search.filter.ui.selectors.FilterSelectDialogFragment;

import java.util.ArrayList;
import java.util.List;

abstract public class FilterItemView<T extends Filter> extends LinearLayout implements View.OnClickListener, FilterSelectDialogFragment.OnValueSelectedCallback<T> {

    protected T filter;

    /**
     * Optional host link for showing dialogs and logging. While it is null, taps open nothing and
     * the shown subclasses skip analytics.
     */
    protected Callback callback;
    protected List<FilterChangedCallback> filterChangedCallbacks = new ArrayList<>();


    private TextView mTitleTextView;
    private ImageButton mClearButton;

    public FilterItemView(Context context) {
        super(context);
        init();
    }

    public FilterItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layout is inflated into this view first, because the title and clear button are
        // looked up in it right after.
        LayoutInflater.from(getContext()).inflate(getLayoutResId(), this);

        mTitleTextView = (TextView) findViewById(R.id.title_text_view);

        mClearButton = (ImageButton) findViewById(R.id.clear_button);
        // The hook runs before clearing, so subclasses still see the old filter.
        mClearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClearFilterButtonClick();
                clearFilter();
            }
        });

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        setOnClickListener(this);
        setBackgroundResource(R.drawable.bg_search_filter);

        updatePaddings(false);

        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                getResources().getDimensionPixelSize(R.dimen.search_v2_filter_item_height));
        params.setMargins(
                getResources().getDimensionPixelSize(R.dimen.padding_small),
                getResources().getDimensionPixelSize(R.dimen.padding),
                getResources().getDimensionPixelSize(R.dimen.padding_small),
                getResources().getDimensionPixelSize(R.dimen.padding));
        setLayoutParams(params);

        // This runs during construction, so subclass overrides of createFilter and isFilterValid
        // are called before the subclass's own field initialisers have run. The listener list
        // already exists here but is still empty.
        clearFilter();

        // The id comes from the class's simple name, so it stays the same across recreation and
        // Android can match saved state to the view. Two items of the same class would share one
        // id.
        setId(getClass().getSimpleName().hashCode());
    }

    /**
     * Unset chips get equal side padding plus vertical padding. Set chips drop the vertical
     * padding and use a smaller right padding next to the clear button, which updateView shows
     * only when set.
     */
    private void updatePaddings(boolean isSet) {
        if (isSet) {
            setPadding(
                    getResources().getDimensionPixelSize(R.dimen.padding_big),
                    0,
                    getResources().getDimensionPixelSize(R.dimen.padding_small),
                    0);
        } else {
            setPadding(
                    getResources().getDimensionPixelSize(R.dimen.padding_big),
                    getResources().getDimensionPixelSize(R.dimen.padding),
                    getResources().getDimensionPixelSize(R.dimen.padding_big),
                    getResources().getDimensionPixelSize(R.dimen.padding));
        }

    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void addFilterChangedCallback(FilterChangedCallback callback) {
        filterChangedCallbacks.add(callback);
    }

    protected void onClearFilterButtonClick() {

    }

    @LayoutRes
    protected int getLayoutResId() {
        return R.layout.view_filter_item;
    }

    /**
     * Clearing goes through onValueSelected, so listeners hear about the empty filter just as they
     * would for a user choice.
     */
    private void clearFilter() {
        onValueSelected(createFilter());
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mTitleTextView.setEnabled(enabled);
        mClearButton.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        // Only taps on the chip itself open the editor, and nothing happens without a host
        // callback.
        if (v == this && callback != null) {
            FilterSelectDialogFragment<T> dialog = getEditFragment();
            dialog.setOnValueSelectedCallback(this);
            dialog.setFilterItemCallback(callback);
            callback.showFragment(dialog);
        }
    }

    abstract public FilterSelectDialogFragment<T> getEditFragment();

    abstract protected T createFilter();

    abstract protected boolean isFilterValid(T filter);

    /**
     * An invalid filter is replaced by a new empty one from createFilter. The stored value has
     * therefore either passed validation or is freshly created.
     */
    protected void setValue(T filter) {
        this.filter = isFilterValid(filter) ? filter : createFilter();
        updateView();
    }

    @Override
    public void onValueSelected(T val) {
        setValue(val);
        // Listeners get the stored filter, which differs from val when validation replaced it.
        for (FilterChangedCallback callback : filterChangedCallbacks) {
            callback.onFilterChanged(filter, false);
        }
    }


    private void updateView() {
        mTitleTextView.setText(filter.getTitle());
        boolean isSelected = filter.isSet();
        mClearButton.setVisibility(isSelected ? VISIBLE : GONE);
        setSelected(isSelected);
        updatePaddings(isSelected);
    }

    public T getFilter() {
        return filter;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState<T> savedState = new SavedState<>(superState);
        savedState.filter = filter;
        return savedState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState<T> savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Listeners here receive the saved filter itself rather than the value setValue kept, and
        // the true flag tells them it came from state restore.
        setValue(savedState.filter);
        for (FilterChangedCallback callback : filterChangedCallbacks) {
            callback.onFilterChanged(savedState.filter, true);
        }
    }

    /**
     * Carries the filter through the parcel with writeSerializable, so Filter types must be
     * Serializable. The parcel-reading constructor must read fields in the same order that
     * writeToParcel writes them.
     */
    static class SavedState<T extends Filter> extends BaseSavedState {
        T filter;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            //noinspection unchecked
            filter = (T) in.readSerializable();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeSerializable(filter);
        }

        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    public interface Callback {
        void showFragment(Fragment fragment);

        void onAnalyticsEvent(Analytics.EventModel eventModel);
    }

    public interface FilterChangedCallback {
        void onFilterChanged(Filter filter, boolean isRestored);
    }
}
