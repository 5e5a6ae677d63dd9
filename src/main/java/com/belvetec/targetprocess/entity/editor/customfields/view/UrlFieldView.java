/*
 * Text field that shows its value underlined like a link and keeps a separate URL. A tap to open
 * sends the stored URL to the callback's onOpenLink instead of opening a fragment. Editing opens
 * EditUrlDialogFragment with both the label value and the URL. Opening is allowed only while the
 * value is non-empty.
 */
package com.belvetec.targetprocess.entity.editor.customfields.view;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.entity.editor.base.view.TextFieldView;
import com.belvetec.targetprocess.entity.editor.customfields.dialog.EditUrlDialogFragment;

public class UrlFieldView extends TextFieldView<String> {

    public static final String KEY_URL = "url";
    public static final String KEY_LABEL = "label";

    public static final String DEFAULT_URL = "";
    public static final String DEFAULT_LABEL = "";

    /**
     * Starts as "" rather than null until url() is called.
     */
    private String mUrl = "";

    public UrlFieldView(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();

        openable(true);
        editable(true);

        //add underline to simulate link behavior
        valueTextView.setPaintFlags(valueTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Returns this so calls can be chained. Only the stored URL changes, and the displayed text
     * still comes from the value.
     */
    public TextFieldView<String> url(String url) {
        mUrl = url;
        return this;
    }

    @Override
    protected Fragment getEditFragment() {
        return EditUrlDialogFragment.newInstance(
                getEntity().id,
                getEntity().type.name,
                title, value, mUrl, isRequired());
    }

    @Override
    protected void onOpenClicked() {
        super.onOpenClicked();

        if (callback != null) {
            // Without a callback the tap does nothing beyond the base handling.
            callback.onOpenLink(mUrl);
        }
    }

    @Override
    protected void onValueChanged(String value) {
        super.onValueChanged(value);
        // init first sets openable(true), and each value change then recomputes it: "" gives
        // openable(false), and "Docs" gives openable(true).
        openable(!isValueEmpty(value));
    }

    @Override
    protected boolean isValueEmpty(String value) {
        return TextUtils.isEmpty(value);
    }

    @Override
    protected Fragment getOpenFragment() {
        return null;
    }

    @Override
    public int getDefaultTextColor() {
        // Returns a color resource id, not a resolved color value.
        return R.color.colorAccent;
    }
}
