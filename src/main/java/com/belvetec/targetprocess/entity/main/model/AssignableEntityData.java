/*
 * Extends GeneralEntityData for Assignable entities with a list of Role values, which starts empty
 * rather than null.
 */
package com.belvetec.targetprocess.entity.main.model;

import com.belvetec.targetprocess.common.data.model.Assignable;
import com.belvetec.targetprocess.common.data.model.Role;

import java.util.ArrayList;

public class AssignableEntityData<ENTITY extends Assignable> extends GeneralEntityData<ENTITY> {
    public ArrayList<Role> availableRoles = new ArrayList<>();
}
