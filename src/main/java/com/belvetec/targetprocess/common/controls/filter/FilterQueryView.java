/*
 * Clearable text field used as a filter input: it hides the soft keyboard on any editor action and
 * reports the trimmed text to a listener on every change.
 */
package com.belvetec.targetprocess.common.controls.filter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.TextView;

import com.belvetec.targetprocess.common.util.Utils;

import org.droidparts.widget.ClearableEditText;

/**
 * Text input used as a filter query view.
 */
public class FilterQueryView extends ClearableEditText implements IFilterView {

    public FilterQueryView(Context context) {
        this(context, null);
    }

    public FilterQueryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterQueryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Utils.hideSoftKeyboard(getContext(), v);
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs after the keyboard is hidden.
                return false;
            }
        });
    }

    @Override
    public void setOnFilterChangedListener(final OnFilterChangedListener listener) {
        // Each call adds another watcher without removing earlier ones, so calling this twice
        // makes both listeners fire on every change.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every text change even when the trimmed value is unchanged, e.g. typing
                // a trailing space after "bug" reports "bug" again.
                listener.onFilterChanged(s.toString().trim());
            }
        });
    }

    @Override
    public String getFilterValue() {
        // Trims like the change callback, so "  bug " yields "bug" and whitespace-only text yields
        // an empty string.
        return getText().toString().trim();
    }

}
