/*
 * Shows a read-only custom field whose value is rendered as text according to its runtime type.
 * formatValue returns an empty string for empty values and the localized not-available text for
 * sentinel values detected by isNa. Otherwise it formats numbers, dates, text or any other object.
 * Numbers use the optional units set by units(), which re-renders the current value so the
 * displayed text follows the latest units.
 */
package com.belvetec.targetprocess.entity.editor.customfields.view;

import android.content.Context;
import android.text.TextUtils;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.util.Formatter;
import com.belvetec.targetprocess.common.util.HtmlCompat;
import com.belvetec.targetprocess.entity.editor.base.view.TextFieldView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class CalculatedFieldView<VALUE> extends TextFieldView<VALUE> {

    /**
     * Values equal to these constants are shown as the not-available string instead of being
     * formatted; the date constant is first parsed through Formatter and then compared.
     */
    private static final String NA_DATE_VALUE = "/Date(-62135596800000)/";
    private static final String NA_NUMBER_VALUE = "-79228162514264337593543950335.0";
    private static final String NA_STRING_VALUE = "n/a ";
    private static final String NAN_STRING_VALUE = "NaN";

    /**
     * Units that exactly match an entry here go before the number with two fixed decimals; some
     * entries are HTML entities, which is why units pass through HtmlCompat.fromHtml before
     * display.
     */
    private static final String[] CURRENCIES = new String[]{"$", "€", "₡", "&#163;", "₪",
            "₹", "&#165;", "₩", "₦", "₱", "ł", "₲", "฿", "₴", "₫", "₤"};

    private String mUnits;

    /**
     * "#.##" prints up to two fraction digits and drops trailing zeros, while "0.00" always prints
     * two; Locale.US symbols keep the dot separator, e.g. 3.456 gives "3.46" and 2.5 gives "2.5"
     * versus "2.50".
     */
    private final DecimalFormat mNumberFormat = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
    private final DecimalFormat mMoneyFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));

    public CalculatedFieldView(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        editable(false);
    }

    public CalculatedFieldView<VALUE> units(String units) {
        mUnits = units;

        onValueChanged(value);

        return this;
    }

    @Override
    protected CharSequence formatValue(VALUE value) {
        if (isValueEmpty(value)) {
            return "";
        }
        if (isNa(value)) {
            return getResources().getString(R.string.not_available);
        }
        final CharSequence showValue;
        // Units decide the layout: no units gives the bare number, a currency symbol goes first
        // ("$ 2.50"), and any other unit follows the number ("2.5 h").
        if (value instanceof BigDecimal) {
            if (TextUtils.isEmpty(mUnits)) {
                showValue = mNumberFormat.format(value);
            } else if (isCurrencyUnit(mUnits)) {
                showValue = String.format(Locale.US, "%s %s", HtmlCompat.fromHtml(mUnits), mMoneyFormat.format(value));
            } else {
                showValue = String.format(Locale.US, "%s %s", mNumberFormat.format(value), HtmlCompat.fromHtml(mUnits));
            }
        } else if (value instanceof Date) {
            showValue = Formatter.getInstance().date((Date) value);
        } else if (value instanceof CharSequence) {
            showValue = (CharSequence) value;
        } else {
            showValue = value.toString();
        }
        return showValue;
    }

    private boolean isNa(VALUE value) {
        if (value == null) {
            return false;
        }
        if (value instanceof BigDecimal) {
            // BigDecimal.equals also compares scale, so only a value with the same scale as the
            // sentinel matches.
            return new BigDecimal(NA_NUMBER_VALUE).equals(value);
        } else if (value instanceof Date) {
            return Formatter.getInstance().dateWithTimeZone(NA_DATE_VALUE).equals(value);
        } else if (value instanceof String) {
            return NA_STRING_VALUE.equals(value) || NAN_STRING_VALUE.equals(value);
        } else {
            return false;
        }
    }

    private boolean isCurrencyUnit(String unit) {
        return Arrays.asList(CURRENCIES).contains(unit);
    }

}
