/*
 * Returns the board's actual acid, or an empty string when that acid is null or empty.
 */
package com.belvetec.targetprocess.views.board.utils;

import com.belvetec.targetprocess.views.main.model.ViewsMenuItemData;

import org.apache.commons.lang3.StringUtils;

public class BoardUtils {

    public static String resolveAcidForBoard(ViewsMenuItemData boardData) {
        String acid = boardData.getActualAcid();
        return StringUtils.isEmpty(acid) ? "" : acid;
    }
}
