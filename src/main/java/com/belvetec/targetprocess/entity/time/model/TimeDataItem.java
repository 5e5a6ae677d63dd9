package com.belvetec.targetprocess.entity.time.model;

class TimeDataItem
{
  TimeDataItem(String name, String value, String dataSource){
  }
}
