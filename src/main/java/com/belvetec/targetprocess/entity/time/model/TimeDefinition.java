/*
 * Names the entity that a FullTimeData payload targets, serialized by Gson as entityId, entityType
 * and a templateTypesFilter list.
 */
package com.belvetec.targetprocess.entity.time.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

class TimeDefinition
{
  @SerializedName("templateTypesFilter")
  private List<String> mTemplateTypesFilter = new ArrayList< String >(  );

  @SerializedName("entityId")
  private long mEntityId;

  @SerializedName("entityType")
  private String mEntityType;

  TimeDefinition(long entityId, String entityType){
    mEntityId = entityId;
    mEntityType = entityType;
    // Each instance's filter holds exactly one entry, time.
    mTemplateTypesFilter.add( "time" );
  }
}
