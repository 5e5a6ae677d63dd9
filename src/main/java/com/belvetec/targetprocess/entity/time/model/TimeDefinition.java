package com.belvetec.targetprocess.entity.time.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

class TimeDefinition
{
  @SerializedName("templateTypesFilter")
  private List<String> mTemplateTypesFilter = new ArrayList< String >(  );

  TimeDefinition(long entityId, String entityType){
    mTemplateTypesFilter.add( "time" );
  }
}
