/*
 * Pairs a General entity with the EntityContext describing its processes and custom fields.
 */
package com.belvetec.targetprocess.entity.main.model;

import com.belvetec.targetprocess.common.data.model.General;

public class GeneralEntityData<ENTITY extends General> extends EntityData<ENTITY> {
    public EntityContext context;
}
