/*
 * Edits a numeric custom field as decimal text and sends changes through EntityModel.CustomFields.
 * updateCfValue parses the text and rejects an empty required field with an inline error. It uses
 * shouldUpdateCfValue so that only real changes are sent. Subclasses reuse that check.
 */
package com.belvetec.targetprocess.entity.editor.customfields.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.InputType;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.util.Utils;
import com.belvetec.targetprocess.entity.main.util.EntityModel;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class NumberEditTextFieldView extends EditTextFieldView<BigDecimal> {

    public static final BigDecimal DEFAULT_VALUE = null;

    private final DecimalFormat mDecimalFormat = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));

    public NumberEditTextFieldView(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        // Runs after super.init and replaces its text input type with a signed decimal keyboard.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                | InputType.TYPE_NUMBER_FLAG_SIGNED);
        openable(false);
    }

    @Override
    protected String formatValue(BigDecimal value) {
        if (value == null) {
            return "";
        }

        // Prints up to two fraction digits with US symbols, so 3.456 shows as "3.46" and 4.0 as
        // "4".
        return mDecimalFormat.format(value);
    }

    @Override
    protected void updateCfValue() {
        final BigDecimal currentNumberValue = Utils.parseBigDecimal(editText.getText().toString(), DEFAULT_VALUE);
        if (isRequired() && currentNumberValue == null) {
            editText.setError(getContext().getString(R.string.error_custom_field_empty));
        } else {
            final BigDecimal originalBigDecimalValue = originalValue.value instanceof BigDecimal ?
                    (BigDecimal) originalValue.value : DEFAULT_VALUE;
            if (shouldUpdateCfValue(originalBigDecimalValue, currentNumberValue)) {
                EntityModel.CustomFields.changeNumberCF(getEntity().id, getEntity().type.name, title, currentNumberValue);
            }
        }
    }

    /**
     * compareTo ignores scale, so 1.5 and 1.50 count as equal and nothing is sent. Going from null
     * to 5 or from 5 to null counts as a change; null to null does not.
     */
    protected boolean shouldUpdateCfValue(@Nullable BigDecimal originalBigDecimal, @Nullable BigDecimal currentBigDecimal) {
        if (originalBigDecimal == null) {
            return currentBigDecimal != null;
        } else {
            return currentBigDecimal == null || originalBigDecimal.compareTo(currentBigDecimal) != 0;
        }
    }

}
