/*
 * One name, value and dataSource triple that Gson writes under those JSON keys; FullTimeData
 * builds its item list from these.
 */
package com.belvetec.targetprocess.entity.time.model;

import com.google.gson.annotations.SerializedName;

class TimeDataItem
{
  @SerializedName("name")
  private String mName;

  @SerializedName("value")
  private String mValue;

  @SerializedName("dataSource")
  private String mDataSource;

  TimeDataItem(String name, String value, String dataSource){
    mName = name;
    mValue = value;
    mDataSource = dataSource;
  }
}
