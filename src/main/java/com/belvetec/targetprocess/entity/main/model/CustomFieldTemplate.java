/*
 * One custom field definition mapped from JSON by the Google HTTP client Key annotations;
 * EntityKind lands in entityType and Required in isRequired. Serializable so it can travel with
 * EntityContext.
 */
package com.belvetec.targetprocess.entity.main.model;

import com.google.api.client.util.Key;

import java.io.Serializable;

public class CustomFieldTemplate implements Serializable{

    @Key("Id")
    public int id;

    @Key("IsSystem")
    public boolean isSystem;

    @Key("Required")
    public boolean isRequired;

    @Key("Name")
    public String name;

    @Key("Value")
    public String value;

    @Key("EntityKind")
    public String entityType;

    @Key("Type")
    public String type;

    @Key("Units")
    public String units;

    @Key("CalculationModel")
    public String calculationModel;
}
