/*
 * Supplies the user story picker for a tap on an entity field. Each call builds a new
 * QaUserStorySelectorFragment and passes it the field id, the fixed UserStorySelector tag, the id
 * of the currently chosen value and the project id.
 */
package com.belvetec.targetprocess.quickadd.base.ui.view.field;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.belvetec.targetprocess.common.data.model.UserStory;
import com.belvetec.targetprocess.quickadd.base.ui.selector.QaBaseEntitySelectorFragment;
import com.belvetec.targetprocess.quickadd.base.ui.selector.QaUserStorySelectorFragment;

public class QaUserStoryFieldView extends QaEntityFieldView {

    public QaUserStoryFieldView(Context context) {
        super(context);
    }

    @Override
    protected Fragment getSelectorFragment() {
        QaBaseEntitySelectorFragment<UserStory> selectorFragment = new QaUserStorySelectorFragment();
        selectorFragment.arguments(id, "UserStorySelector", getValueId(), projectId);
        return selectorFragment;
    }
}
