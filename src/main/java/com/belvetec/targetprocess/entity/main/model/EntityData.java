/*
 * Serializable holder for one entity, which is null until assigned after the no-argument
 * constructor.
 */
package com.belvetec.targetprocess.entity.main.model;

import com.belvetec.targetprocess.common.data.model.Entity;

import java.io.Serializable;

public class EntityData<ENTITY extends Entity> implements Serializable {

    public ENTITY entity;

    public EntityData() {
    }

}
