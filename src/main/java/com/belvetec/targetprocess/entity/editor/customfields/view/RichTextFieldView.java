/*
 * Shows a rich-text custom field as either a rendered viewer or an empty placeholder, and opens a
 * separate screen to view or edit it. Once the base class has run findViews and init, each value
 * change decides which of the two is visible and loads any non-empty text into the viewer. A tap
 * on the overlay or the placeholder asks the callback to start CustomFieldRichTextActivity for a
 * result, tagged with REQUEST_CODE_UPDATE_RICH_TEXT_CF. This view does not read that result
 * itself.
 */
package com.belvetec.targetprocess.entity.editor.customfields.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.util.Utils;
import com.belvetec.targetprocess.entity.editor.base.richtext.view.RichTextViewerView;
import com.belvetec.targetprocess.entity.editor.base.view.AbsFieldView;
import com.belvetec.targetprocess.entity.editor.customfields.activity.CustomFieldRichTextActivity;

public class RichTextFieldView extends AbsFieldView<String> implements View.OnClickListener {

    public static final String DEFAULT_VALUE = "";
    /**
     * Request code sent with the launch intent so the returned result can be matched to this kind
     * of field.
     */
    public static final int REQUEST_CODE_UPDATE_RICH_TEXT_CF = 0;

    private TextView mEmptyView;
    private RichTextViewerView mRichTextViewerView;
    /**
     * Layer shown and hidden together with the viewer. Taps on this layer, not on the viewer, open
     * the editing screen.
     */
    private View mWebViewOverlay;

    public RichTextFieldView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_field_rich_text;
    }

    @Override
    protected void findViews() {
        super.findViews();
        // Orientation is set after the base lookup, so the field's child views stack vertically.
        setOrientation(LinearLayout.VERTICAL);
        mEmptyView = (TextView) findViewById(R.id.empty);
        mRichTextViewerView = (RichTextViewerView) findViewById(R.id.ck_viewer_view);
        mWebViewOverlay = findViewById(R.id.webview_overlay);
    }

    @Override
    protected void init() {
        super.init();
        openable(true);

        mWebViewOverlay.setOnClickListener(this);
        mEmptyView.setOnClickListener(this);
    }

    @Override
    public boolean isRequired() {
        // Always reports not required, whatever the field's own configuration says.
        return false;
    }

    @Override
    protected void onValueChanged(String value) {

        boolean isEmpty = TextUtils.isEmpty(value);

        // TextUtils.isEmpty is true for both null and "", so either value shows only the
        // placeholder. A value such as "<p>x</p>" shows the viewer and the overlay instead.
        Utils.setViewsVisibility(isEmpty ? GONE : VISIBLE, mWebViewOverlay, mRichTextViewerView.getView());
        mEmptyView.setVisibility(isEmpty ? VISIBLE : GONE);

        if (!isEmpty) {
            // The viewer is only initialised with real content. An empty value skips init and
            // leaves the viewer hidden with whatever it held before.
            mRichTextViewerView.init(value);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.webview_overlay:
            case R.id.empty:
                onViewContentClicked();
                break;
        }
    }

    private void onViewContentClicked() {
        if (callback != null) {
            // Nothing happens without a callback. The intent carries the entity id and type name,
            // the field title, the current value and whether the field may be edited.
            callback.startActivityForResult(CustomFieldRichTextActivity.createIntent(getContext(),
                    getEntity().id, getEntity().type.name, title, value, isEditable()),
                    REQUEST_CODE_UPDATE_RICH_TEXT_CF
            );
        }
    }
}
