/*
 * Binds a list of EntityType to single-choice radio rows through the shared BaseAdapter and
 * Renderer pattern. Each row uses the row_single_choice_radio layout and shows the type's name
 * passed through EntityUtils.resolveEntityTypeName in the standard text1 view. The synthetic "all"
 * entry passes through the same resolver, since only its name is set.
 */
package com.belvetec.targetprocess.search.filter.ui.selectors;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.EntityType;
import com.belvetec.targetprocess.common.ui.Renderer;
import com.belvetec.targetprocess.common.ui.adapter.BaseAdapter;
import com.belvetec.targetprocess.entity.main.util.EntityUtils;

import java.util.List;

class SimpleEntityTypeSingleChoiceAdapter extends BaseAdapter<EntityType>
{
    SimpleEntityTypeSingleChoiceAdapter(Context context, List<EntityType> entityTypes)
    {
        super(context, entityTypes);
    }

    @Override
    protected Renderer<EntityType> createRenderer()
    {
        return new SimpleEntitySingleChoiceRenderer();
    }

    private static class SimpleEntitySingleChoiceRenderer implements Renderer<EntityType>
    {
        /**
         * Set in initRenderer, which must run before initView uses it.
         */
        private TextView mTextView;

        @Override
        public void initRenderer(View root)
        {
            mTextView = (TextView) root.findViewById(android.R.id.text1);
        }

        @Override
        public void initView(EntityType model)
        {
            mTextView.setText(EntityUtils.resolveEntityTypeName(mTextView.getContext(), model.name));
        }

        @Override
        public int getLayoutResource()
        {
            return R.layout.row_single_choice_radio;
        }
    }
}
