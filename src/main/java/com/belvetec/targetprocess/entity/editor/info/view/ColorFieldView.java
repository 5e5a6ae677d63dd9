/*
 * A read-only field that shows a string colour value as a filled badge. It can't be opened or
 * edited, and an empty value hides the badge.
 */
package com.belvetec.targetprocess.entity.editor.info.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.util.Utils;
import com.belvetec.targetprocess.entity.editor.base.view.AbsFieldView;
import com.belvetec.targetprocess.entity.main.ui.view.EntityBadgeView;

public class ColorFieldView
        extends AbsFieldView<String> {

    private EntityBadgeView mColorView;

    public ColorFieldView(Context context) {
        super(context);
    }

    @Override
    protected void findViews() {
        super.findViews();
        mColorView = (EntityBadgeView) findViewById(R.id.color_view);
    }

    @Override
    protected void init() {
        super.init();
        openable(false);
        editable(false);
    }

    @Override
    protected void onValueChanged(String value) {
        super.onValueChanged(value);
        // A null or empty value hides the badge with GONE, so it takes no layout space, and the
        // parse step is skipped.
        if (TextUtils.isEmpty(value)) {
            mColorView.setVisibility(View.GONE);
            return;
        }
        // The badge is made visible again here, because an earlier empty value may have hidden it.
        mColorView.setVisibility(View.VISIBLE);

        // Parse input color.
        int color = Utils.parseColor(value, Color.TRANSPARENT);

        // The fill comes from Utils.parseColor, with Color.TRANSPARENT passed as its default
        // argument.
        mColorView.setFillColor(color);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_field_color;
    }

}
