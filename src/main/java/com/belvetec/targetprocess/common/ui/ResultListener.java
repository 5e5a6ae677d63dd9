package com.belvetec.targetprocess.common.ui;

import android.content.Intent;

/**
 * A screen that gives a result to the activity holding it.
 */
public interface ResultListener {

    int getResult();

    Intent getResultData();
}
