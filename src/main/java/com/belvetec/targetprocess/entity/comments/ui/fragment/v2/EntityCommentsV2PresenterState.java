/*
 * Adds no fields, so the V2 presenter keeps only the base state.
 */
package com.belvetec.targetprocess.entity.comments.ui.fragment.v2;

import com.belvetec.targetprocess.entity.comments.ui.fragment.base.BaseEntityCommentsPresenterState;

public class EntityCommentsV2PresenterState extends BaseEntityCommentsPresenterState {
}
