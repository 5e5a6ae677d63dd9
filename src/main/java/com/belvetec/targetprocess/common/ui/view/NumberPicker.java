/*
 * Lets the user type or step a non-negative decimal number. The constructor lays out a minus
 * button, an EditText that takes the remaining width and a plus button, then shows 0. The field's
 * text is the only state: getValue parses it and setValue writes it. Button clicks also go through
 * getValue and setValue, so a listener added with setOnValueChangedListener hears clicks as well
 * as typing. SavedState carries the value across view recreation.
 */
package com.belvetec.targetprocess.common.ui.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.math.BigDecimal;

/**
 * Picker of a non-negative decimal value: a field between "-" and "+" buttons that step it by one.
 */
public class NumberPicker extends LinearLayout {

    private EditText mValueView;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER_VERTICAL);
        mValueView = new EditText(context);
        // Decimal input without the signed flag, so the keyboard offers no minus sign and typed
        // values stay non-negative.
        mValueView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mValueView.setGravity(Gravity.CENTER);
        addView(createStepButton("-", BigDecimal.ONE.negate()));
        // Zero width with weight 1 makes the field fill whatever space the two buttons leave.
        addView(mValueView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(createStepButton("+", BigDecimal.ONE));
        setValue(BigDecimal.ZERO);
    }

    private Button createStepButton(String text, final BigDecimal step) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clamps at zero: from 0.5 the minus button gives max(-0.5, 0) = 0, and from 2.5
                // it gives 1.5. Text that does not parse counts as 0, so plus turns it into 1.
                setValue(getValue().add(step).max(BigDecimal.ZERO));
            }
        });
        return button;
    }

    public BigDecimal getValue() {
        try {
            // Partial input such as a lone "." throws NumberFormatException and reads as zero
            // rather than failing.
            return new BigDecimal(mValueView.getText().toString());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    public void setValue(BigDecimal value) {
        // Drops trailing zeros and avoids exponent notation, so 3.00 shows as 3 and 1E+1 shows as
        // 10.
        mValueView.setText(value.stripTrailingZeros().toPlainString());
    }

    public void setOnValueChangedListener(final OnValueChangedListener listener) {
        // Each call adds one more watcher without removing earlier ones, so every registered
        // listener keeps receiving values.
        mValueView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every text change, including those made by setValue, and passes the
                // parsed value, which is 0 for unparsable text.
                listener.onValueChanged(getValue());
            }
        });
    }

    public interface OnValueChangedListener {
        void onValueChanged(BigDecimal value);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState ss = new SavedState(super.onSaveInstanceState());
        ss.value = getValue();
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast relies on the state having been produced by onSaveInstanceState above.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        setValue(ss.value);
    }

    public static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        BigDecimal value;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        protected SavedState(Parcel source) {
            super(source);
            // BigDecimal is Serializable, so it is read back in the same position where
            // writeToParcel put it, after the superclass state.
            value = (BigDecimal) source.readSerializable();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeSerializable(value);
        }
    }
}
