/*
 * Binds one user row. It finds the avatar and name views in a row inflated from the
 * multiple-choice user layout, then fills them from a User.
 */
package com.belvetec.targetprocess.common.controls.multiselector.user.view.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.User;
import com.belvetec.targetprocess.common.ui.Renderer;
import com.belvetec.targetprocess.common.util.ImageLoader;

public class UserRenderer implements Renderer<User> {

  private ImageView mAvatarView;
  private TextView mTextView;

  @Override
  public void initRenderer(View root) {
    // initRenderer must run on a row's root before initView, because initView uses the views
    // cached here.
    mAvatarView = (ImageView) root.findViewById(R.id.user_avatar);
    mTextView = (TextView) root.findViewById(R.id.user_name);
  }

  @Override
  public void initView(User user) {
    ImageLoader.loadAvatar(mAvatarView, user.avatarUri);
    mTextView.setText(user.getNameForUi());
  }

  @Override
  public int getLayoutResource() {
    return R.layout.row_multiple_choice_user;
  }
}
