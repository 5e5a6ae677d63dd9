/*
 * Describes one search result: its related General, its Entity, and a text, built with a Context,
 * that tells where the match was found.
 */
package com.belvetec.targetprocess.search.base.model;

import android.content.Context;

import com.belvetec.targetprocess.common.data.model.Entity;
import com.belvetec.targetprocess.common.data.model.General;

public interface SearchItemData {
    General getRelatedGeneral();

    Entity getEntity();

    String getFoundInText(Context context);

}
