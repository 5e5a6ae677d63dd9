/*
 * Wraps the General entity produced by a conversion; listeners read it through getConvertedEntity,
 * and the reference is fixed.
 */
package com.belvetec.targetprocess.entity.main.event;

import com.belvetec.targetprocess.common.data.model.General;

public class EntityConvertedEvent {

    private final General mConvertedEntity;

    public EntityConvertedEvent(General convertedEntity) {
        mConvertedEntity = convertedEntity;
    }

    public General getConvertedEntity() {
        return mConvertedEntity;
    }
}
