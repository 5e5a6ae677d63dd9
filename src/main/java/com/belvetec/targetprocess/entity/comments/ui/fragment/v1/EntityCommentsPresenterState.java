package com.belvetec.targetprocess.entity.comments.ui.fragment.v1;

import com.belvetec.targetprocess.common.data.model.v2.UserV2;
import com.belvetec.targetprocess.entity.comments.ui.fragment.base.BaseEntityCommentsPresenterState;

import java.util.HashSet;

/**
 * State of the v1 presenter; adds the set of users whose names become mentions.
 */
public class EntityCommentsPresenterState extends BaseEntityCommentsPresenterState {

    // All mentioned users; their names are replaced with HTML span tags when the comment is formatted.
    public HashSet<UserV2> mentionedUsers = new HashSet<>();

}
