/*
 * Lists plain strings, one per row, in the same row layout as entity rows, filling only its name
 * text; BaseAdapter obtains the renderer for each row from createRenderer.
 */
package com.belvetec.targetprocess.entity.main.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.ui.Renderer;
import com.belvetec.targetprocess.common.ui.adapter.BaseAdapter;

import java.util.List;

/**
 * Adapter for values of the request source
 */
public class RequestSourceAdapter extends BaseAdapter<String> {

    public RequestSourceAdapter(Context context, List<String> objects) {
        super(context, objects);
    }

    @Override
    protected Renderer<String> createRenderer() {
        return new RequestSourceRenderer();
    }

    public static class RequestSourceRenderer implements Renderer<String> {
        TextView name;

        @Override
        public void initView(String item) {
            name.setText(item);
        }

        @Override
        public void initRenderer(View v) {
            // Other views of row_entity, such as avatar and badge, are left as the layout defines
            // them.
            name = (TextView) v.findViewById(R.id.row_entity_name);
        }

        @Override
        public int getLayoutResource() {
            return R.layout.row_entity;
        }
    }
}
