/*
 * Base for fields whose value is a single General entity chosen in a selector; the row shows the
 * entity's UI name beside a badge styled for that entity. An entity with id -1 counts as empty,
 * just like null. The field also listens for changes to the field with id "Project": it stores the
 * new project id for subclasses to pass to their selectors and clears its own value.
 */
package com.belvetec.targetprocess.quickadd.base.ui.view.field;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.General;
import com.belvetec.targetprocess.common.util.Utils;
import com.belvetec.targetprocess.entity.main.ui.view.EntityBadgeView;
import com.belvetec.targetprocess.quickadd.base.event.QuickAddFieldChangedEvent;

public abstract class QaEntityFieldView extends QaTextFieldView<General> {
    /**
     * Project the selector is scoped to; set by setProjectId or by a "Project" change event.
     */
    protected long projectId;
    private EntityBadgeView mBadgeView;

    public QaEntityFieldView(Context context) {
        super(context);
    }

    @Override
    protected void findViews() {
        super.findViews();
        mBadgeView = (EntityBadgeView) findViewById(R.id.badge_view);
    }

    @Override
    protected void onValueChanged(General value) {
        super.onValueChanged(value);
        if (isValueEmpty()) {
            // When empty, both badge and text are hidden.
            Utils.setViewsVisibility(View.GONE, mBadgeView, valueTextView);
        } else {
            valueTextView.setText(value.getNameForUi());
            mBadgeView.setStyle(EntityBadgeView.resolveBadgeStyle(value));
            mBadgeView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_quick_add_field_entity;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    @Nullable
    @Override
    protected String formatValue() {
        // Sends the id as a string; an empty value gives "-1".
        return String.valueOf(getValueId());
    }

    protected long getValueId() {
        return value != null ? value.id : -1;
    }

    @Override
    protected boolean isValueEmpty() {
        // Example: a General with id -1 is empty, so a required field holding it fails validation.
        return value == null || value.id == -1;
    }

    @Override
    protected void handleValueChangedEvent(QuickAddFieldChangedEvent event) {
        if (event.getFieldId().equalsIgnoreCase(id)) {
            value(event.getSelectedEntity());
        } else if (event.getFieldId().equalsIgnoreCase("Project")) {
            // A new project makes the current pick stale, so the value is reset to null, which
            // hides badge and text.
            setProjectId(event.getSelectedValueId());
            value(null);
        }
    }
}
