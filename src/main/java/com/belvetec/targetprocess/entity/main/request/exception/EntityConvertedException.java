/*
 * Signals, as a RoboSpice request failure, that an entity was converted, and carries the resulting
 * General entity so a failure listener can read it through getConvertedEntity.
 */
package com.belvetec.targetprocess.entity.main.request.exception;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.belvetec.targetprocess.common.data.model.General;

public class EntityConvertedException extends SpiceException {
    private final General mConvertedEntity;

    public EntityConvertedException(General convertedEntity) {
        super("");
        mConvertedEntity = convertedEntity;
    }

    public General getConvertedEntity() {
        return mConvertedEntity;
    }
}
