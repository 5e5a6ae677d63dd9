/*
 * Shows a list of UserV2 rows, each with an avatar and a display name. BaseAdapter gets a
 * MentionedUsersRenderer from createRenderer; the renderer caches its views in initRenderer and
 * fills them per item in initView.
 */
package com.belvetec.targetprocess.entity.comments.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.v2.UserV2;
import com.belvetec.targetprocess.common.ui.Renderer;
import com.belvetec.targetprocess.common.ui.adapter.BaseAdapter;
import com.belvetec.targetprocess.common.util.ImageLoader;

import java.util.List;

public class MentionedUsersAdapter extends BaseAdapter<UserV2> {
    public MentionedUsersAdapter(Context context, List<UserV2> items) {
        super(context, items);
    }

    @Override
    protected Renderer<UserV2> createRenderer() {
        return new MentionedUsersRenderer();
    }

    /**
     * The fields hold views from the last initRenderer call, so each row needs its own renderer
     * instance.
     */
    private static class MentionedUsersRenderer implements Renderer<UserV2> {
        ImageView avatar;
        TextView name;

        @Override
        public void initRenderer(View view) {
            avatar = view.findViewById(R.id.row_mention_avatar);
            name = view.findViewById(R.id.row_mention_name);
        }

        @Override
        public void initView(UserV2 item) {
            ImageLoader.loadAvatar(avatar, item.avatarUri);
            name.setText(item.getNameForUi());
        }

        @Override
        public int getLayoutResource() {
            // Reuses the mention row layout, so the avatar and name ids match those used in
            // initRenderer.
            return R.layout.row_mention;
        }
    }
}
