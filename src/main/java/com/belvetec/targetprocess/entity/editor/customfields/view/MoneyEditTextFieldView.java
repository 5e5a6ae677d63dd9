/*
 * Edits a money custom field as a number with optional units, switching between two text forms.
 * Without focus the text is the display form from formatValue: units first, always two decimals.
 * With focus it is a plain number with up to two decimals and no units. parseCurrentValue reads
 * either form back, so updateCfValue can compare it with the original value and send changes
 * through EntityModel.CustomFields.
 */
package com.belvetec.targetprocess.entity.editor.customfields.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.util.HtmlCompat;
import com.belvetec.targetprocess.common.util.Utils;
import com.belvetec.targetprocess.entity.main.util.EntityModel;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MoneyEditTextFieldView extends NumberEditTextFieldView {

    private String mUnits;
    private final DecimalFormat mDecimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
    /**
     * "#.##" drops trailing zeros for editing, so 12.50 appears as "12.5" once the field is
     * focused.
     */
    private final DecimalFormat mDecimalEditFormat = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));

    public MoneyEditTextFieldView(Context context) {
        super(context);
    }

    public MoneyEditTextFieldView units(String units) {
        mUnits = units;

        // Re-renders the current value so the shown text picks up the new units.
        onValueChanged(value);

        return this;
    }

    @Override
    protected String formatValue(BigDecimal value) {
        if (value == null) {
            return "";
        } else if (TextUtils.isEmpty(mUnits)) {
            return mDecimalFormat.format(value);
        } else {
            // Here the units always precede the amount, e.g. units "$" and 12.5 give "$ 12.50".
            return String.format(Locale.US, "%s %s", HtmlCompat.fromHtml(mUnits), mDecimalFormat.format(value));
        }
    }

    @Override
    protected void updateCfValue() {
        final BigDecimal currentValue = parseCurrentValue();
        if (isRequired() && currentValue == null) {
            editText.setError(getContext().getString(R.string.error_custom_field_empty));
        } else {
            final BigDecimal originalBigDecimalValue = originalValue.value instanceof BigDecimal ?
                    (BigDecimal) originalValue.value : NumberEditTextFieldView.DEFAULT_VALUE;
            if (shouldUpdateCfValue(originalBigDecimalValue, currentValue)) {
                EntityModel.CustomFields.changeMoneyCF(getEntity().id, getEntity().type.name, title, currentValue);
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // On blur, super first hides the keyboard and saves from the plain text; only then is the
        // text switched back to display form, e.g. "12.5" becomes "$ 12.50".
        super.onFocusChange(v, hasFocus);
        if (hasFocus) {
            final BigDecimal currentValue = parseCurrentValue();
            if (currentValue == null) {
                updateTextIfChanged("");
            } else {
                updateTextIfChanged(mDecimalEditFormat.format(currentValue));
            }
        } else {
            updateTextIfChanged(formatValue(parseCurrentValue()));
        }
    }

    private BigDecimal parseCurrentValue() {
        final String currentText = editText.getText().toString();
        final BigDecimal value;
        if (TextUtils.isEmpty(mUnits)) {
            value = Utils.parseBigDecimal(currentText, NumberEditTextFieldView.DEFAULT_VALUE);
        } else {
            // strip the units exactly as formatValue renders them
            final String valueString = currentText.replace(HtmlCompat.fromHtml(mUnits).toString(), "").trim();
            value = Utils.parseBigDecimal(valueString, NumberEditTextFieldView.DEFAULT_VALUE);
        }

        return value;
    }

    private void updateTextIfChanged(String newText) {
        // Skipping an unchanged setText keeps the error set by a failed save, because setText
        // would fire onTextChanged and clear it; e.g. an empty required field stays "" and keeps
        // its error.
        if (!editText.getText().toString().equals(newText)) {
            editText.setText(newText);
        }
    }

}
