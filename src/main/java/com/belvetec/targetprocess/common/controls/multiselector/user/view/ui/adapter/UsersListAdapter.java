/*
 * Adapts a list of users to rows drawn by UserRenderer and hands the list to the shared base
 * adapter.
 */
package com.belvetec.targetprocess.common.controls.multiselector.user.view.ui.adapter;

import android.content.Context;

import com.belvetec.targetprocess.common.data.model.User;
import com.belvetec.targetprocess.common.ui.Renderer;
import com.belvetec.targetprocess.common.ui.adapter.BaseAdapter;

import java.util.List;

public class UsersListAdapter extends BaseAdapter<User> {
  public UsersListAdapter(Context context, List<User> objectsList) {
    super(context, objectsList);
  }

  @Override
  protected Renderer<User> createRenderer() {
    // Returns a new renderer on every call, so each renderer keeps its own cached views.
    return new UserRenderer();
  }
}
