/*
 * Entity field for picking a release: its selector is a release selector fragment given the field
 * id, the id of the current release (-1 when none) and the project id that QaEntityFieldView
 * tracks from project changes.
 */
package com.belvetec.targetprocess.quickadd.base.ui.view.field;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.belvetec.targetprocess.common.data.model.Release;
import com.belvetec.targetprocess.quickadd.base.ui.selector.QaBaseEntitySelectorFragment;
import com.belvetec.targetprocess.quickadd.base.ui.selector.QaReleaseSelectorFragment;

public class QaReleaseFieldView extends QaEntityFieldView {

    public QaReleaseFieldView(Context context) {
        super(context);
    }

    @Override
    protected Fragment getSelectorFragment() {
        QaBaseEntitySelectorFragment<Release> fragment = new QaReleaseSelectorFragment();
        // getValueId gives -1 when nothing is picked; projectId reflects the last "Project" change
        // event or setProjectId call.
        fragment.arguments(id, "ReleaseSelector", getValueId(), projectId);
        return fragment;
    }
}
