/*
 * Base for card parts that show an avatar. The overloads chain from a user, to a user plus a size,
 * to a uri plus a size, and the view is hidden whenever the user or the uri is missing.
 */
package com.belvetec.targetprocess.views.board.ui.item.part;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.belvetec.targetprocess.common.util.ImageLoader;
import com.belvetec.targetprocess.views.board.model.BoardItemData;

public abstract class Avatar implements CardPart {
    public static final int DEFAULT_AVATAR_SIZE = 64;

    /**
     * Uses DEFAULT_AVATAR_SIZE, so 64 is appended to the uri.
     */
    protected void loadAvatar(ImageView view, BoardItemData.BoardItemUser user) {
        loadAvatar(view, user, DEFAULT_AVATAR_SIZE);
    }

    protected void loadAvatar(ImageView view, BoardItemData.BoardItemUser user, int size) {
        if (user == null) {
            view.setVisibility(View.GONE);
        } else {
            loadAvatar(view, user.avatarUri, size);
        }
    }

    public void loadAvatar(ImageView view, String avatarUri, int size) {
        if (TextUtils.isEmpty(avatarUri)) {
            view.setVisibility(View.GONE);
        } else {
            // a non-zero size is appended to the avatar uri
            ImageLoader.loadAvatar(view,
                    size != 0 ? (avatarUri + size) : avatarUri);
            // Set back to visible because an earlier call on this view may have hidden it.
            view.setVisibility(View.VISIBLE);
        }
    }
}
