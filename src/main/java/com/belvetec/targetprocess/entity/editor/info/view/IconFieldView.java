/*
 * A read-only field that shows a string icon value in a TextView. It can't be opened or edited.
 */
package com.belvetec.targetprocess.entity.editor.info.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.util.TeamIcons;
import com.belvetec.targetprocess.entity.editor.base.view.AbsFieldView;

public class IconFieldView
        extends AbsFieldView<String> {

    private TextView mIconView;

    public IconFieldView(Context context) {
        super(context);
    }

    @Override
    protected void findViews() {
        super.findViews();
        mIconView = (TextView) findViewById(R.id.icon_view);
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
        // There is no empty check here. The icon view is always made visible, and
        // TeamIcons.setIconWithFallback receives the value as it is, null and empty included.
        mIconView.setVisibility(View.VISIBLE);
        TeamIcons.setIconWithFallback(mIconView, value);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_field_icon;
    }

}
