/*
 * Link custom field whose URL is built by putting the field value into a template at each "{0}".
 * Both template() and onValueChanged rebuild the URL, so the template can be set before or after
 * the value. The URL is stored through url() in UrlFieldView, which hands it on when the link is
 * opened.
 */
package com.belvetec.targetprocess.entity.editor.customfields.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.belvetec.targetprocess.entity.editor.customfields.dialog.EditTemplateUrlDialogFragment;

public class TemplateUrlFieldView extends UrlFieldView {

    public final static String DEFAULT_VALUE = "";

    private final static String TEMPLATE_PLACEHOLDER = "{0}";

    private String mTemplate;

    public TemplateUrlFieldView(Context context) {
        super(context);
    }

    @Override
    protected Fragment getEditFragment() {
        // Unlike the parent, no URL is passed to the dialog, because the URL here is derived from
        // the value.
        return EditTemplateUrlDialogFragment.newInstance(
                getEntity().id,
                getEntity().type.name,
                title, value, isRequired());
    }

    public TemplateUrlFieldView template(String template) {
        mTemplate = template;
        updateUrl();
        return this;
    }

    @Override
    protected void onValueChanged(String value) {
        super.onValueChanged(value);

        // The text view is disabled while the value is empty, so the link looks inactive.
        valueTextView.setEnabled(!isValueEmpty(value));
        updateUrl();
    }

    @Override
    protected boolean isValueEmpty(String value) {
        return TextUtils.isEmpty(value);
    }

    private void updateUrl() {
        if (isValueEmpty(value)) {
            return;
        }
        // replace swaps every occurrence, so the template "a/{0}/b" with the value "7" gives
        // "a/7/b". An empty value returns early and keeps the previously built URL.
        url(mTemplate.replace(TEMPLATE_PLACEHOLDER, value));
    }

    @Override
    protected Fragment getOpenFragment() {
        return null;
    }
}
